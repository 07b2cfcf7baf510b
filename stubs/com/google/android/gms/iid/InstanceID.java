// Stand-in for Google Play services InstanceID: no token can be had here.
package com.google.android.gms.iid;

import java.io.IOException;

import android.content.Context;
import android.os.Bundle;

public class InstanceID {
	private InstanceID() {
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID();
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		throw new IOException("No push token can be had here");
	}
}
