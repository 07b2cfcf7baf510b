// Stand-in for the Facebook SDK 3 Session: no login happens here, opening a session ends closed (login failed); only a test's own call (openForTest) opens one.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class Session {
	private static Session activeSession;
	/**
	 * One static list is shared by every session, so a callback hears every session's changes; in
	 * the Facebook SDK each session keeps its own callbacks.
	 */
	private static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private List<String> permissions = new ArrayList<String>();

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	static void addCallback(StatusCallback callback) {
		callbacks.add(callback);
	}

	static void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
	}

	/**
	 * Never logs in; it only posts a move to CLOSED_LOGIN_FAILED to the main looper.
	 */
	public void open() {
		if (state != SessionState.CREATED)
			return;
		state = SessionState.OPENING;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException());
			}
		});
	}

	// test-only: puts this session in the opened state with the given permissions
	public void openForTest(List<String> permissions) {
		this.permissions = permissions;
		setState(SessionState.OPENED, null);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}

		public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
		}
	}
}
