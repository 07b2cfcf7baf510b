// Stand-in for the old Facebook Android SDK FacebookError.
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
