/*
 * Builds the launcher screen as an empty RelativeLayout, creates the shared AdViewClass held in a
 * static field, wires its four download events to log lines and hands it the layout and both
 * network ids. onResume and onStop then forward to that same static instance, so onCreate must
 * have run before either of them.
 */
package net.norratia.getaplus;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

// Launcher activity: a plain layout with the ad banner along the bottom
public class AdMobTestActivity extends Activity {
	private static final String LOGTAG = "AdMobTest";
	// Placeholder ids for the two ad networks
	public static final String DAUM_CLIENT_ID = "daum-client-id";
	public static final String ADMOB_AD_UNIT_ID = "admob-ad-unit-id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout rl = new RelativeLayout(this);
		setContentView(rl);

		// The listeners are assigned before initAdView so they are already in place when it starts
		// the ad requests.
		AdViewClass.m_adViewClass = new AdViewClass();
		AdViewClass.m_adViewClass.onDaumDidDownloadEventListener = logger("Daum ad loaded");
		AdViewClass.m_adViewClass.onDaumFailedDownloadEventListener = logger("Daum ad failed");
		AdViewClass.m_adViewClass.onAdMobDidDownloadEventListener = logger("AdMob ad loaded");
		AdViewClass.m_adViewClass.onAdMobFailedDownloadEventListener = logger("AdMob ad failed");
		AdViewClass.m_adViewClass.initAdView(this, rl, false, DAUM_CLIENT_ID, ADMOB_AD_UNIT_ID);
	}

	/**
	 * Each listener ignores the View it is given and only logs its fixed text at info level under
	 * LOGTAG.
	 */
	private View.OnClickListener logger(final String strEvent) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(LOGTAG, strEvent);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdViewClass.m_adViewClass.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdViewClass.m_adViewClass.onStop();
	}
}
