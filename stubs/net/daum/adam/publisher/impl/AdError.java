// Stand-in for the Daum banner SDK (not served by any registry): why an ad failed.
package net.daum.adam.publisher.impl;

public enum AdError {
	INVALID_CLIENT_ID
}
