// Stand-in for the AdMob banner SDK (not served by any registry): a request for one ad.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}
}
