/*
 * Identifies which banner network view is currently attached, or none.
 */
package net.norratia.getaplus;

enum AD_TYPE {
	NONE,
	DAUM_AD,
	ADMOB_AD,
	iAD_AD,
	CAULY_AD
}
