/*
 * Launches AdMobTestActivity under Robolectric and inspects the static AdViewClass that it
 * creates. Each test goes through start, which runs the activity up to resumed, waits for the
 * instance's m_thread and then drains the main looper so that the banner choice made on that
 * thread has been applied. The checks cover where the bottom house banner sits, its size and first
 * image, hiding and showing, moving the banner to another layout, and the Daum banner's state
 * after a pause and resume. pixel reads the top-left colour of a bitmap drawable, so each
 * assertion compares a solid colour.
 */
package net.norratia.getaplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdMobTestActivityTest {
	private ActivityController<AdMobTestActivity> m_controller;

	// The app's start; once the network choice has run, its own AdViewClass
	private AdViewClass start() throws Exception {
		m_controller = Robolectric.buildActivity(AdMobTestActivity.class).setup();
		// The join must come before the idle; otherwise work posted from the thread could arrive
		// after the looper was drained, and the asserts would see the layout before the choice.
		AdViewClass.m_adViewClass.m_thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		return AdViewClass.m_adViewClass;
	}

	static int pixel(Drawable d) {
		// The cast throws for any drawable that is not a BitmapDrawable, and only pixel (0, 0) is
		// read.
		return ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
	}

	@Test
	public void startShowsHouseBannerAlongTheBottomAndRequestsAdMob() throws Exception {
		AdViewClass ad = start();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ad.m_flNorratiaAd.getLayoutParams();
		DisplayMetrics dm = m_controller.get().getResources().getDisplayMetrics();
		assertSame(ad.m_rl, ad.m_flNorratiaAd.getParent());
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// The height is 48 dp rounded to pixels; at density 1.5 that is 72.
		assertEquals(Math.round(48 * dm.density), lp.height);
		assertEquals(dm.widthPixels, lp.width);
		assertEquals(0xffd32f2f, pixel(ad.m_mgvNorratiaAd.getDrawable()));
		assertEquals(0xffffeb3b, pixel(ad.m_flNorratiaAd.getBackground()));
		// With the launcher's ids and default tables, the AdMob banner is the one placed in m_rl.
		assertSame(ad.m_rl, AdViewClass.adAdmob.getParent());
	}

	@Test
	public void showAndHideAdViewSetsTheCurrentBanner() throws Exception {
		AdViewClass ad = start();
		ad.ShowAndhideAdView(View.GONE);
		assertEquals(View.GONE, AdViewClass.adAdmob.getVisibility());
		assertFalse(ad.m_bShowAD);
		ad.ShowAndhideAdView(View.VISIBLE);
		assertEquals(View.VISIBLE, AdViewClass.adAdmob.getVisibility());
		assertTrue(ad.m_bShowAD);
	}

	@Test
	public void onAdViewMovesTheBannerToAnotherLayout() throws Exception {
		AdViewClass ad = start();
		RelativeLayout other = new RelativeLayout(m_controller.get());
		ad.onAdView(m_controller.get(), other);
		assertSame(other, AdViewClass.adAdmob.getParent());
		// indexOfChild returning -1 shows the banner was taken out of the old layout, not only
		// added to the new one.
		assertEquals(-1, ad.m_rl.indexOfChild(AdViewClass.adAdmob));
	}

	@Test
	public void resumeEnablesAndShowsTheDaumBanner() throws Exception {
		start();
		AdViewClass.adViewDaum.setEnabled(false);
		AdViewClass.adViewDaum.setVisibility(View.GONE);
		// Pausing and then resuming runs onResume again after the flags were cleared by hand, so
		// only the resume can restore them.
		m_controller.pause().resume();
		assertTrue(AdViewClass.adViewDaum.isEnabled());
		assertEquals(View.VISIBLE, AdViewClass.adViewDaum.getVisibility());
	}
}
