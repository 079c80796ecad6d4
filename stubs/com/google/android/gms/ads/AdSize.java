package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize. The app names the banner size only through the
 * obfuscated field a; this stand-in keeps that name and gives it no meaning beyond a size.
 */
public final class AdSize {
	/**
	 * No width or height, unlike the real AdSize.
	 */
	public static final AdSize a = new AdSize();
}
