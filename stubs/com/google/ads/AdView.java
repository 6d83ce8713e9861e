// Stand-in for the AdMob banner SDK (not served by any registry). No network: each loadAd answers
// once after a second, received for a non-empty ad unit id (a plain solid banner of the size's
// height), failed with INVALID_REQUEST otherwise.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
	static final long ANSWER_DELAY = 1000;

	private final AdSize m_size;
	private final String m_strAdUnitId;
	private AdListener m_listener;
	private boolean m_bLoaded = false;

	public AdView(Activity activity, AdSize size, String strAdUnitId) {
		super(activity);
		m_size = size;
		m_strAdUnitId = strAdUnitId;
	}

	public void setAdListener(AdListener listener) {
		m_listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				// The listener set when the answer comes hears it; none set, the answer is dropped
				AdListener listener = m_listener;
				if(m_strAdUnitId == null || m_strAdUnitId.length() == 0) {
					if(listener != null)	listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
					return;
				}
				m_bLoaded = true;
				setBackgroundColor(Color.rgb(0x3f, 0x51, 0xb5));
				requestLayout();
				if(listener != null)	listener.onReceiveAd(AdView.this);
			}
		}, ANSWER_DELAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int nHeight = m_bLoaded ? (int)(m_size.m_nHeight * density + 0.5f) : 0;
		setMeasuredDimension(getDefaultSize((int)(m_size.m_nWidth * density + 0.5f), widthMeasureSpec), resolveSize(nHeight, heightMeasureSpec));
	}
}
