// Stand-in for the Facebook SDK 3 FacebookRequestError.
package com.facebook;

public class FacebookRequestError {
	public String getErrorMessage() {
		return "Facebook cannot be reached here";
	}
}
