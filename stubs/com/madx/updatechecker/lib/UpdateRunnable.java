// Stand-in for the app-store update checker: there is no store to ask, so it finds no newer version.
package com.madx.updatechecker.lib;

import android.content.Context;
import android.os.Handler;

public class UpdateRunnable {
	public UpdateRunnable(Context context, Handler handler) {
	}

	public UpdateRunnable force(boolean force) {
		return this;
	}

	public void start() {
	}
}
