/*
 * Base activity for game screens: it forwards lifecycle calls to the Facebook UiLifecycleHelper,
 * restores the login flag, user name and id from private preferences, and tops up lives from
 * elapsed time. On resume, setlives turns the time since the stored last-life date into earned
 * lives and restarts the shared mUpdateTimeTask countdown. GetDomainAsync checks the device clock
 * against server data, runs the same lives arithmetic and passes the data to the subclass. In a
 * LevelsActivity the positive button queues a share that is posted at once or after login.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.Beans.TaniosBean;
import com.belvarex.Utilities.GlobalFuction;
import com.belvarex.facebook.LoginButton;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Subclasses get the fetched bean through MyFunction only after the server clock check passes.
 */
abstract class MainClass extends MyAnimatedActivity implements View.OnClickListener {
	private UiLifecycleHelper uiHelper;
	private boolean wasPaused=false;
	/**
	 * Alias of this; the instanceof tests on it select per-screen behavior.
	 */
	private Activity activity = this;
	private SharedPreferences preferences;
	private static final String PENDING_PUBLISH_KEY = StringDecoder.decode(
			"");
	private static final List<String> PERMISSIONS = Arrays
			.asList(StringDecoder.decode(""));
	private boolean FacebookLogin = false;
	private String FacebookID = "";
	private String FacebookName = "";
	 private String link=StringDecoder.decode("");
	 private String picture=StringDecoder.decode("");
	 /**
	  * Non-null while a share waits; set in onClick, cleared once a post is queued, and checked in
	  * the session callback so a login started for sharing ends in a post.
	  */
	 private String PendingAction=null;
	private boolean pendingPublishReauthorization=true;

	public abstract void MyFunction(TaniosBean TempBean);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// callback is a field initializer, so it already exists when the helper is built here.
		uiHelper = new UiLifecycleHelper(activity, callback);
		
		uiHelper.onCreate(savedInstanceState);

		preferences = activity.getSharedPreferences(
				StringCipher
						.decrypt(""),
				Context.MODE_PRIVATE);
		FacebookLogin = preferences.getBoolean(StringCipher
				.decrypt(""), false);
		FacebookID = preferences.getString(StringCipher
				.decrypt(""), "");
		FacebookName = preferences.getString(StringCipher
				.decrypt(""), "");
		// The server check runs only on a LifeTimerActivity, only while the static clock flag is
		// still false, and only with network access.
		if (activity instanceof LifeTimerActivity
				&& !mUpdateTimeTask.TIME_IS_CORRECT
				&& GlobalFuction.CheckNetwork(activity)) {
			new GetDomainAsync().execute();
		}
		setupview();

	}

	private void setupview() {

	}

	@Override
	protected void onPause() {
		uiHelper.onPause();

		super.onPause();

	}

	@Override
	protected void onResume() {
		setlives();
		uiHelper.onResume();
		// Points the shared timer's static activity field at this screen.
		mUpdateTimeTask.activity = this;

		wasPaused = false;
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		uiHelper.onDestroy();
		super.onDestroy();
	}

	private void setlives() {

		mUpdateTimeTask UpdateTimeTask = mUpdateTimeTask.getInstance();
		int x = GlobalFuction.loadLives(activity);
		// Lives are recomputed only below MAX and while the timer is not already running.
		if (x < mUpdateTimeTask.MAX && !mUpdateTimeTask.Running) {
			long LASTIME = GlobalFuction.loadLivesLastdate(activity);
			if (LASTIME != 0
					&& !GlobalFuction.loadIfTimeWAsWrong(activity)) {

				long difference = System.currentTimeMillis() - LASTIME;
				// A negative gap, as from the device clock moving back, counts as no time passed.
				if (difference <= 0) {
					difference = 0;
				}

				// With an interval of 10 minutes and 25 minutes elapsed: 2 lives earned, a 5
				// minute remainder, a 5 minute wait.
				long LivesEarned = difference / mUpdateTimeTask.LIFE_INTERVAL;
				long TimeToWait = difference
						- (LivesEarned * mUpdateTimeTask.LIFE_INTERVAL);
				if (TimeToWait <= mUpdateTimeTask.LIFE_INTERVAL) {
					TimeToWait = mUpdateTimeTask.LIFE_INTERVAL - TimeToWait;
				} else {
					TimeToWait = mUpdateTimeTask.LIFE_INTERVAL
							- (TimeToWait % mUpdateTimeTask.LIFE_INTERVAL);
				}
				// Advancing the date by whole intervals only keeps the remainder for the next
				// count.
				GlobalFuction.SetLivesLastdate(activity, LASTIME
						+ (LivesEarned * mUpdateTimeTask.LIFE_INTERVAL));
				String Value = "";
				// When lives would reach MAX they are set to a fixed decoded value and no timer is
				// started.
				if (LivesEarned >= mUpdateTimeTask.MAX || x + LivesEarned >= mUpdateTimeTask.MAX) {
					Value = StringDecoder.decode("");
					GlobalFuction
							.SetLives(
									activity,
									GlobalFuction
											.SetScore(StringDecoder
													.decode("")));
				} else if (x + LivesEarned < mUpdateTimeTask.MAX) {
					Value = String.valueOf(x + LivesEarned);
					GlobalFuction.SetLives(
							activity,
							GlobalFuction.SetScore(String.valueOf(x + LivesEarned)));
					if (TimeToWait <= 0) {
						TimeToWait = 0;
					}
					UpdateTimeTask.RunTimer(TimeToWait);
				}
				if (activity.findViewById(R.id.lives) != null) {
					TextView textView = (TextView) activity
							.findViewById(R.id.lives);
					String livesStr = GlobalFuction.numberToArabic(
							String.valueOf(Value)).toString();
					textView.setText(livesStr);
					
				}

			} else {
				GlobalFuction.SetIfTimeWAsWrong(activity, false);
				GlobalFuction.SetLivesLastdate(activity,
						System.currentTimeMillis());
				UpdateTimeTask.RunTimer();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		uiHelper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		uiHelper.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, final SessionState state,
				final Exception exception) {
			onSessionStateChange(session, state, exception);

		}
	};

	private boolean isTimeCorrect(long ServerDate) {
		long Mytime = System.currentTimeMillis();
		long range = 10 * 60 * 1000;
		// Both bounds are exclusive: a device 9 minutes 59 seconds ahead of the server passes;
		// exactly 10 minutes fails.
		if (Mytime < (ServerDate + range) && Mytime > (ServerDate - range)) {
			return true;
		} else {
			return false;
		}
	}



	private void onSessionStateChange(final Session session,
			SessionState state, final Exception exception) {
		// Session changes are acted on only in a LevelsActivity.
		if (activity instanceof LevelsActivity) {

			if (state.isOpened()) {
				FacebookLogin = true;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(StringCipher
						.decrypt(""), true);
				editor.commit();
				// Posts at once when the name is already stored; otherwise it fetches the user
				// first, and the callback posts after saving.
				if (PendingAction != null
						&& !FacebookName.equalsIgnoreCase("")) {
					publishStory();

				} else {
					Request.executeMeRequestAsync(session,
							new Request.GraphUserCallback() {

								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									if (user != null) {
										FacebookName = user.getFirstName()
												+ StringDecoder.decode("")
												+ user.getLastName();
										FacebookID = user.getId();
										SharedPreferences.Editor editor = preferences.edit();
										editor.putString(
												StringDecoder.decode(""),
												FacebookName);
										editor.putString(
												StringDecoder.decode(""),
												FacebookID);
										editor.commit();
										// post only for a share that the user asked for
										if (PendingAction != null)
											publishStory();
									}

								}
							});

				}
			} else if (state.isClosed()) {

			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	public boolean isApplicationBroughtToBackground(final Activity activity) {
		ActivityManager am = (ActivityManager) activity
				.getSystemService(StringCipher.decrypt(""));
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			// Reports background when the top task of the running tasks belongs to another
			// package.
			if (!topActivity.getPackageName().equals(activity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.positive) {

			if (activity instanceof LevelsActivity) {

				if (!GlobalFuction.CheckNetwork(activity)) {
					GlobalFuction.showToast(
							activity,
							getResources().getString(
									R.string.No_internet_conn_En));
				} else {
					Dialog dialog = ((LevelsActivity) activity).TypeLevelisComplete;
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					// Set before any login so the session callback can finish the share.
					PendingAction = StringDecoder.decode("");
					if (FacebookLogin) {
						publishStory();
					} else {
						
						// Starts login by clicking a LoginButton that is never shown; the result
						// arrives through callback.
						LoginButton button = new LoginButton(activity);
						button.performClick();
						
					}
				}
			}
		}
	}

	private void publishStory() {
		Session session = Session.getActiveSession();
		
		if (session != null) {
			String description = GlobalFuction
					.GetString(((LevelsActivity) activity).bean.getRoula());

			// Check for publish permissions
			List<String> permissions = session.getPermissions();

			// Without publish permission it asks for it and returns, leaving PendingAction set so
			// the share runs when the session reports again.
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						this, PERMISSIONS);

				session.requestNewPublishPermissions(newPermissionsRequest);

				return;
			}
			Bundle postParams = new Bundle();
			postParams.putString(StringCipher
					.decrypt(""), GetSyntax());
			postParams.putString(StringCipher
					.decrypt(""), description);
			postParams.putString(StringCipher
					.decrypt(""), link);
			postParams.putString(StringCipher
					.decrypt(""), picture);

			

			Request.Callback callback = new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					// Shows the error message or a success toast; failures while showing are
					// ignored.
					try {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Toast.makeText(
									activity.getApplicationContext(),
									error.getErrorMessage(),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									activity.getApplicationContext(),
									activity.getResources().getString(
											R.string.Posted_Successfully),
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
				}
			};

			Request request = new Request(session,
					StringCipher.decrypt(""),
					postParams, HttpMethod.POST, callback);

			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
			// Cleared as soon as the request is queued, whatever its outcome.
			PendingAction = null;
		}

	}



	private String GetSyntax() {
		String Name ="";
		if (activity instanceof LevelsActivity) {
			int x = ((LevelsActivity) activity).LevelToShare; 
			
			// LevelToShare 1 to 6 picks the message, with the user name given twice as format
			// arguments; any other value leaves it empty.
			switch (x) {
			case 1:
				Name = activity.getResources().getString(
						R.string.easy_completed, FacebookName,FacebookName);
				break;
			case 2:
				Name = activity.getResources().getString(
						R.string.easy_medium, FacebookName,FacebookName);
				break;
			case 3:
				Name = activity.getResources().getString(
						R.string.easy_smart, FacebookName,FacebookName);
				break;
			case 4:
				Name = activity.getResources().getString(
						R.string.easy_master, FacebookName,FacebookName);
				break;
			case 5:
				Name = activity.getResources().getString(
						R.string.easy_genius, FacebookName,FacebookName);
				break;
			case 6:
				Name = activity.getResources().getString(
						R.string.easy_genius_plus, FacebookName,FacebookName);
			default:
				break;
			}
		}
		return Name;
	}

	private boolean isSubsetOf(Collection<String> subset,
			Collection<String> superset) {
		// An empty subset yields true.
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}



	class GetDomainAsync extends AsyncTask<String, String, String> {

		private ProgressDialog dialog;
		private TaniosBean TempBean;

		private LifeTimerActivity lifeActivity = null;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			try {
				dialog = GlobalFuction.ProgressDialog(activity, this);

				if (activity instanceof LifeTimerActivity) {
					lifeActivity = ((LifeTimerActivity) activity);
					// Stops the screen's pending runnable while the check runs.
					if (lifeActivity.handler != null
							&& lifeActivity.runnable != null) {
						lifeActivity.handler.removeCallbacks(lifeActivity.runnable);
					}
					// With full lives, cancel(true) here means onPostExecute is not called;
					// AsyncTask calls onCancelled instead.
					if (GlobalFuction.loadLives(activity) >= mUpdateTimeTask.MAX) {
						lifeActivity.MakeItFullLife(false);
						dialog.dismiss();
						cancel(true);
					} else {
						((TextView) lifeActivity.findViewById(R.id.minutes))
								.setText("");
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				TempBean = GlobalFuction.GetTanios(activity);
				if (TempBean.isNull()) {
					return StringDecoder.decode("");

				}
			} catch (Exception e) {
				e.printStackTrace();
				return StringDecoder.decode("");

			}

			return StringDecoder.decode("");

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
				mUpdateTimeTask UpdateTimeTask = mUpdateTimeTask.getInstance();
				// A result that differs from the decoded marker takes the failure path: a notice,
				// and the timer stops.
				if (!result.equalsIgnoreCase(StringDecoder.decode(""))) {
					if (lifeActivity != null) {
						((TextView) lifeActivity.findViewById(R.id.minutes))
								.setText(activity.getResources().getString(
										R.string.PleaseCheck));

					} else {
						GlobalFuction.Nointernet(activity);
					}

					UpdateTimeTask.StopTimer();

				} else {
					long ServerDate = GlobalFuction.GetTimeZone(
							GlobalFuction.GetString(TempBean.getServerDateTime()))
							.getTimeInMillis();
					// On a wrong clock the last date is reset to now and flagged, so setlives also
					// restarts from now later.
					if (!isTimeCorrect(ServerDate)) {
						GlobalFuction.SetLivesLastdate(activity,
								System.currentTimeMillis());
						GlobalFuction.SetIfTimeWAsWrong(activity, true);
						GlobalFuction.showToast(
								activity,
								activity.getResources().getString(
										R.string.Wrong_Datet));

						UpdateTimeTask.RunTimer();

					} else {
						// Static, so onCreate skips the check for later screens.
						mUpdateTimeTask.TIME_IS_CORRECT = true;
						int x = GlobalFuction.loadLives(activity);
						if (x < mUpdateTimeTask.MAX) {
							boolean Cheated = GlobalFuction
									.loadIfTimeWAsWrong(activity);
							// A clock flagged wrong earlier grants nothing: it clears the flag,
							// restarts a full interval, then calls MyFunction.
							if (Cheated) {
								GlobalFuction.SetIfTimeWAsWrong(activity,
										false);
								GlobalFuction.SetLivesLastdate(activity,
										System.currentTimeMillis());
								UpdateTimeTask.RunTimer();
								MyFunction(TempBean);
								return;
							}
							long LASTIME = GlobalFuction
									.loadLivesLastdate(activity);
							// With no saved date it stores now and returns without calling
							// MyFunction.
							if (LASTIME == 0) {
								GlobalFuction.SetLivesLastdate(activity,
										System.currentTimeMillis());
								return;
							}
							long TimeToWait = System.currentTimeMillis()
									- LASTIME;
							if (TimeToWait <= 0) {
								TimeToWait = 0;
							}
							if (TimeToWait <= mUpdateTimeTask.LIFE_INTERVAL) {
								TimeToWait = mUpdateTimeTask.LIFE_INTERVAL
										- TimeToWait;
								// Equal to the interval only when no time has passed; the count
								// then restarts from now and MyFunction is not called.
								if (TimeToWait == mUpdateTimeTask.LIFE_INTERVAL) {
									GlobalFuction.SetLivesLastdate(activity,
											System.currentTimeMillis());
									UpdateTimeTask.RunTimer();
									return;

								}
							} else {
								TimeToWait = mUpdateTimeTask.LIFE_INTERVAL
										- (TimeToWait % mUpdateTimeTask.LIFE_INTERVAL);
							}
							long difference = System.currentTimeMillis()
									- LASTIME;
							if (difference <= 0) {
								difference = 0;
							}

							// Same arithmetic as setlives: whole intervals become lives and the
							// date advances by them.
							long LivesEarned = difference
									/ mUpdateTimeTask.LIFE_INTERVAL;
							if (LivesEarned <= 0) {
								LivesEarned = 0;
							}
							GlobalFuction
									.SetLivesLastdate(
											activity,
											LASTIME
													+ (LivesEarned * mUpdateTimeTask.LIFE_INTERVAL));

							String Value = "";
							if (LivesEarned >= mUpdateTimeTask.MAX || x + LivesEarned >= mUpdateTimeTask.MAX) {

								Value = StringDecoder.decode("");
								GlobalFuction.SetLives(activity, GlobalFuction
										.SetScore(StringDecoder.decode("")));
							} else if (x + LivesEarned < mUpdateTimeTask.MAX) {
								Value = String.valueOf(x + LivesEarned);
								GlobalFuction.SetLives(activity, GlobalFuction
										.SetScore(String.valueOf(x + LivesEarned)));

								if (TimeToWait <= 0) {
									TimeToWait = 0;
								}
								UpdateTimeTask.RunTimer(TimeToWait);
							}
							if (activity.findViewById(R.id.lives) != null) {
								TextView textView = (TextView) activity
										.findViewById(R.id.lives);
								String livesStr = GlobalFuction.numberToArabic(
										String.valueOf(Value)).toString();
								textView.setText(livesStr);
								
							}
						}

						MyFunction(TempBean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Recursively detaches each view's background drawable callback and empties every group after
	 * its children; exceptions are swallowed.
	 */
	public static final void unbindDrawables(View view, Activity activity) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i), activity);

				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}

}
