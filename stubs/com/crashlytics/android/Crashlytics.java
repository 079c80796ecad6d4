package com.crashlytics.android;

/**
 * Stand-in for the crash-reporting kit that Myapplication hands to a.a.a.a.c.with: it reports
 * nothing.
 */
public class Crashlytics {
}
