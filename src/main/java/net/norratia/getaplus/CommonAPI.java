package net.norratia.getaplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Screen size, dp conversion and asset helpers for the ad banners.
 */
public class CommonAPI {
	// Screen width in dp, so that getPixel(ct, getScreenWidth(ct)) is the full width in pixels
	public static double getScreenWidth(Context ct) {
		return ct.getResources().getDisplayMetrics().widthPixels / ct.getResources().getDisplayMetrics().density;
	}

	public static int getPixel(Context ct, double dp) {
		return (int)(dp * ct.getResources().getDisplayMetrics().density + 0.5);
	}

	// null when the asset cannot be read
	public static Bitmap loadAssetsBitmap(String strName, Context ct) {
		try {
			InputStream is = ct.getAssets().open(strName);
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch(Exception e) {
			return null;
		}
	}

	public static Drawable convertBitmapToDrawable(Bitmap bm) {
		return new BitmapDrawable(bm);
	}
}
