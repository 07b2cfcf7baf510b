// Stand-in for the old Facebook Android SDK DialogError.
package com.facebook.android;

public class DialogError extends Throwable {
}
