/*
 * Drives a fresh AdViewClass on a plain activity, outside the launcher, so that each test can
 * choose the tables and ids itself. start sets m_nK and m_nW before initAdView, records every
 * download event in m_events, waits for the choice thread and drains the looper. In these tests,
 * tables 0 and 2 put the Daum banner up first and tables 1 and 3 put up AdMob; an empty id makes
 * that network's answer a failure. The banners answer one second after they ask, so idleFor(1000)
 * is the step that delivers a load or a failure.
 */
package net.norratia.getaplus;

import static net.norratia.getaplus.AdMobTestActivityTest.pixel;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdViewClassTest {
	private StringBuilder m_events;
	private Activity m_activity;
	private RelativeLayout m_rl;

	// Joins an AdViewClass to an activity as AdMobTestActivity does, with the given tables and ids
	private AdViewClass start(int nK, int nW, String strDaumKey, String strAdMobKey) throws Exception {
		// The activity, layout and content view mirror what AdMobTestActivity builds, so the class
		// sees the same setup.
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		m_rl = new RelativeLayout(m_activity);
		m_activity.setContentView(m_rl);
		AdViewClass ad = new AdViewClass();
		ad.m_nK = nK;
		ad.m_nW = nW;
		m_events = new StringBuilder();
		ad.onDaumDidDownloadEventListener = event("daum loaded;");
		ad.onDaumFailedDownloadEventListener = event("daum failed;");
		ad.onAdMobDidDownloadEventListener = event("admob loaded;");
		ad.onAdMobFailedDownloadEventListener = event("admob failed;");
		// LOADED_ADS is static, so an earlier start or test may have left it true; it is reset
		// before each init.
		AdViewClass.LOADED_ADS = false;
		ad.initAdView(m_activity, m_rl, false, strDaumKey, strAdMobKey);
		ad.m_thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		return ad;
	}

	// Each start hears only its own AdViewClass
	private View.OnClickListener event(final String strEvent) {
		// The current builder is captured here, so a listener left over from an earlier start
		// appends to its own builder, not to the one the current test reads.
		final StringBuilder events = m_events;
		return new View.OnClickListener() {
			public void onClick(View v) {
				events.append(strEvent);
			}
		};
	}

	/**
	 * Advances the main looper clock, running every delayed message that falls due within that
	 * span.
	 */
	private static void idleFor(long nMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(nMillis));
	}

	@Test
	public void houseBannerAlternatesEveryTenSeconds() throws Exception {
		// After one change period the second image and background are showing; after a second
		// period the first pair is back.
		AdViewClass ad = start(1, 1, "daum", "");
		idleFor(AdViewClass.NORRATIA_AD_CHANGE_TIME);
		assertEquals(0xff1976d2, pixel(ad.m_mgvNorratiaAd.getDrawable()));
		assertEquals(0xff212121, pixel(ad.m_flNorratiaAd.getBackground()));
		idleFor(AdViewClass.NORRATIA_AD_CHANGE_TIME);
		assertEquals(0xffd32f2f, pixel(ad.m_mgvNorratiaAd.getDrawable()));
		assertEquals(0xffffeb3b, pixel(ad.m_flNorratiaAd.getBackground()));
	}

	@Test
	public void houseBannerClickOpensTheAdUrl() throws Exception {
		AdViewClass ad = start(1, 1, "daum", "admob");
		ad.m_flNorratiaAd.performClick();
		Intent it = shadowOf(m_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(Uri.parse(AdViewClass.NORRATIA_AD_URL), it.getData());
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanReadsTheKTable() throws Exception {
		// The "ko" qualifier sets a Korean locale, and m_nK (2) differs from m_nW (1), so a Daum
		// banner with no AdMob parent shows that the K table was read.
		start(2, 1, "daum", "admob");
		assertSame(m_rl, AdViewClass.adViewDaum.getParent());
		assertNull(AdViewClass.adAdmob.getParent());
	}

	@Test
	public void otherLanguagesReadTheWTable() throws Exception {
		// In the default locale m_nW (3) is read; reading m_nK (0) would have put Daum up instead.
		start(0, 3, "daum", "admob");
		assertSame(m_rl, AdViewClass.adAdmob.getParent());
		assertNull(AdViewClass.adViewDaum.getParent());
	}

	@Test
	public void loadedBannerHidesHouseBannerAndStopsRotation() throws Exception {
		assertLoadHidesHouseBanner(1, "admob loaded;");
		assertLoadHidesHouseBanner(0, "daum loaded;");
	}

	private void assertLoadHidesHouseBanner(int nTable, String strEvent) throws Exception {
		AdViewClass ad = start(nTable, nTable, "daum", "admob");
		// Waiting one second lets the chosen banner answer with a load.
		idleFor(1000);
		assertEquals(View.INVISIBLE, ad.m_flNorratiaAd.getVisibility());
		assertTrue(AdViewClass.LOADED_ADS);
		assertEquals(strEvent, m_events.toString());
		idleFor(AdViewClass.NORRATIA_AD_CHANGE_TIME);
		// After a further full period neither message 0 nor message 1 is queued on handler, so the
		// rotation was not rescheduled.
		assertFalse(ad.handler.hasMessages(0) || ad.handler.hasMessages(1));
	}

	@Test
	public void failedDaumFallsBackToAdMob() throws Exception {
		// The empty Daum id makes its answer a failure, after which the Daum view is removed and
		// AdMob takes its place in m_rl.
		start(2, 2, "", "admob");
		assertSame(m_rl, AdViewClass.adViewDaum.getParent());
		idleFor(1000);
		assertEquals("daum failed;", m_events.toString());
		assertNull(AdViewClass.adViewDaum.getParent());
		assertSame(m_rl, AdViewClass.adAdmob.getParent());
	}

	@Test
	public void failedAdMobFallsBackToDaumAndShowsHouseBannerWhileAdsAreShown() throws Exception {
		// Both show states run in one test; each pass calls start again, which resets m_events and
		// LOADED_ADS.
		for(boolean bShow : new boolean[] { true, false }) {
			AdViewClass ad = start(3, 3, "daum", "");
			ad.ShowAndhideAdView(bShow ? View.VISIBLE : View.GONE);
			// The house banner is forced invisible first, so the last assert shows whether the
			// fallback made it visible: VISIBLE while ads are shown, still INVISIBLE after
			// ShowAndhideAdView(GONE).
			ad.m_flNorratiaAd.setVisibility(View.INVISIBLE);
			idleFor(1000);
			assertEquals("admob failed;", m_events.toString());
			assertNull(AdViewClass.adAdmob.getParent());
			assertSame(m_rl, AdViewClass.adViewDaum.getParent());
			assertEquals(bShow ? View.VISIBLE : View.INVISIBLE, ad.m_flNorratiaAd.getVisibility());
		}
	}
}
