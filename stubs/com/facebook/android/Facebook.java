// Stand-in for the old Facebook Android SDK Facebook class: nothing is shown, a dialog completes cancelled.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

public class Facebook {
	public Facebook(String appId) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onCancel();
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
