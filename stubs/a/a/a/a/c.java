package a.a.a.a;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash-reporting entry point under its obfuscated name, which Myapplication
 * calls as c.with(Context, kits). It keeps the kits it was started with and sends nothing.
 */
public class c {
	static Crashlytics[] kits;

	public static void with(Context context, Crashlytics... startedKits) {
		kits = startedKits;
	}
}
