// Stand-in for the Daum banner SDK (not served by any registry). No network: attached to a window it
// requests one ad, answered after a second unless detached first: loaded for a non-empty client id
// (a plain solid colour), failed with INVALID_CLIENT_ID otherwise.
package net.daum.adam.publisher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends View {
	static final long ANSWER_DELAY = 1000;

	public enum AnimationType {
		NONE
	}

	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String msg);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String url);
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	private String m_strClientId;
	private OnAdFailedListener m_failedListener;
	private OnAdLoadedListener m_loadedListener;

	private final Runnable m_answer = new Runnable() {
		public void run() {
			if(m_strClientId == null || m_strClientId.length() == 0) {
				if(m_failedListener != null)	m_failedListener.OnAdFailed(AdError.INVALID_CLIENT_ID, "no client id");
				return;
			}
			setBackgroundColor(Color.rgb(0xff, 0x98, 0x00));
			if(m_loadedListener != null)	m_loadedListener.OnAdLoaded();
		}
	};

	public AdView(Context context) {
		super(context);
	}

	public void setClientId(String strClientId) {
		m_strClientId = strClientId;
	}

	// One request per attach here: no refresh, no animation, no clicks or closing
	public void setRequestInterval(int nSeconds) {
	}

	public void setAnimationType(AnimationType type) {
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		m_failedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		m_loadedListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(m_answer, ANSWER_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(m_answer);
		super.onDetachedFromWindow();
	}
}
