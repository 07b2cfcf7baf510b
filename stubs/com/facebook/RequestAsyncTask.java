// Stand-in for the Facebook SDK 3 RequestAsyncTask: completes the request with an error response.
package com.facebook;

import android.os.AsyncTask;

public class RequestAsyncTask extends AsyncTask<Void, Void, Response> {
	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	@Override
	protected Response doInBackground(Void... params) {
		return new Response(new FacebookRequestError());
	}

	@Override
	protected void onPostExecute(Response response) {
		if (request.callback != null)
			request.callback.onCompleted(response);
	}
}
