// Stand-in for Crashlytics: reports nothing anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
