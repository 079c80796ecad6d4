package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest: an empty request, built by its Builder.
 */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			// Always an empty request; the real Builder also adds keywords and extras.
			return new AdRequest();
		}
	}
}
