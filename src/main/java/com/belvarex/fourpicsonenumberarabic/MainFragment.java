/*
 * Runs the earn-lives screen, which logs the player into Facebook and rewards a story share, a
 * friend invite or a store rating with an extra life or extra score. onCreate reads the bean from
 * the activity intent, loads saved flags and truncates the server time to midnight. SetUpView
 * compares that midnight with the stored last-share and last-request stamps to decide whether
 * today's reward is already used. Session callbacks reach onSessionStateChange, which saves the
 * login, replays an action deferred until login, and retries a publish once new permissions
 * arrive. The static helpers build and read Graph requests for user data.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.Beans.TaniosBean;
import com.belvarex.Utilities.GlobalFuction;
import com.belvarex.facebook.LoginButton;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends Fragment implements android.view.View.OnClickListener {
	public static final String STRING = StringDecoder.decode("");

	// Facebook
	private static final String PENDING_PUBLISH_KEY = StringDecoder.decode("");

	/**
	 * Permissions publishStory requires; if the session lacks any of them, they are requested as
	 * publish permissions before anything is posted.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("");
	/**
	 * Set when publishStory had to request permissions; onSessionStateChange publishes once the
	 * token is updated, and onSaveInstanceState keeps the flag across recreation.
	 */
	private boolean pendingPublishReauthorization = false;
	/**
	 * name and description are replaced in onCreate by the app name and the bean's text, and all
	 * four are posted with the story.
	 */
	private String name = "";
	private String description = StringDecoder.decode("");
	private String link = StringDecoder.decode("");
	private String picture = StringDecoder.decode("");

	/**
	 * Mirrors a saved flag: true once a session opens, false once it closes. Share and invite read
	 * it to choose between acting now and logging in first.
	 */
	private boolean FacebookLogin = false;
	/**
	 * Action chosen before login finished; onSessionStateChange runs publishStory when it matches
	 * the share marker, otherwise sendRequestDialog, then clears it.
	 */
	private String PendingAction = null;
	/**
	 * Cleared as soon as a share is attempted, or when SetUpView finds today's share already
	 * stamped; nothing in this fragment sets it back to true.
	 */
	private boolean CanShare = true;
	/**
	 * Set on every completion of the requests dialog and cleared only by a rewarded invite or by
	 * reopening the dialog. A canceled, failed or too-small invite can therefore be retried even
	 * after CansendRequest is false.
	 */
	private boolean HoldRequest = false;
	private boolean CansendRequest = true;
	/**
	 * Persisted in preferences, so the rating bonus is granted at most once across launches.
	 */
	private boolean CanRate = true;
	private UiLifecycleHelper uiHelper;
	private LoginButton authButton;

	private TaniosBean bean;
	private SharedPreferences preferences;
	/**
	 * Server date at midnight. Its millisecond value is stored as the day of the last share or
	 * invite and compared by equality, so all rewards on one server day stamp the same value.
	 */
	private Calendar calendar;

	private long ShareLastDate;
	private long RequestLastDate;
	private ImageView shareStoryButton;
	private ImageView sendRequestButton;
	private ImageView rateAppButton;

	/**
	 * Each dialog is built on first use and then reused.
	 */
	Dialog MaxDialog;
	Dialog CanShareOne;
	Dialog CanRateOnce;
	private Dialog TwentyFiveDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper relays lifecycle events to the Facebook session and calls callback on state
		// changes; every lifecycle override below forwards to it.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);

		// The activity must be started with this serializable extra; the bean also supplies the
		// story description and the server time.
		bean = (TaniosBean) getActivity().getIntent().getExtras().getSerializable(StringDecoder.decode(""));
		name = getActivity().getResources().getString(R.string.app_name);
		description = GlobalFuction.GetString(bean.getRoula());

		preferences = getActivity().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		// Defaults mean not logged in, rating still allowed, and 0 stamps that never match a
		// midnight, so share and invite start as available.
		FacebookLogin = preferences.getBoolean(StringDecoder.decode(""), false);
		CanRate = preferences.getBoolean(StringDecoder.decode(""), true);
		ShareLastDate = preferences.getLong(StringDecoder.decode(""), 0);
		RequestLastDate = preferences.getLong(StringDecoder.decode(""), 0);

		// Example: a server time of 15:42:10.250 becomes 00:00:00.000 of the same day in the
		// calendar GetTimeZone returns.
		calendar = GlobalFuction.GetTimeZone(GlobalFuction.GetString(bean.getServerDateTime()));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Binds the button listeners and locks share or invite if their stored stamp equals today's
	 * midnight. It needs calendar, so it must run after onCreate.
	 */
	private void SetUpView(View view) {
		sendRequestButton = (ImageView) view.findViewById(R.id.invite);
		sendRequestButton.setOnClickListener(this);

		rateAppButton = (ImageView) view.findViewById(R.id.rate);
		rateAppButton.setOnClickListener(this);

		shareStoryButton = (ImageView) view.findViewById(R.id.share);
		shareStoryButton.setOnClickListener(this);
		// A stamp from an earlier day differs from today's midnight and leaves sharing allowed.
		if (ShareLastDate == calendar.getTimeInMillis())
			CanShare = false;

		if (RequestLastDate == calendar.getTimeInMillis())
			CansendRequest = false;

		view.findViewById(R.id.scoreboard).setOnClickListener(this);
		view.findViewById(R.id.BuyCoin).setOnClickListener(this);
		view.findViewById(R.id.heart).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restores the pending-publish flag so a permission request that was running during
		// recreation still ends in a post.
		if (savedInstanceState != null) {
			pendingPublishReauthorization = savedInstanceState.getBoolean(StringCipher.decrypt(""), false);
		}

		View view = inflater.inflate(R.layout.earnlives_layout, container, false);

		authButton = (LoginButton) view.findViewById(R.id.authButton);
		authButton.setBackgroundResource(R.drawable.facebook);
		// Read permissions requested when the login button opens a session.
		authButton.setReadPermissions(Arrays.asList(
				StringCipher.decrypt("")

				, StringCipher.decrypt(""), StringCipher.decrypt("")));
		authButton.setFragment(this);

		// Starts login by itself when no login was saved.
		if (!FacebookLogin)
			authButton.performClick();

		SetUpView(view);

		return view;
	}

	/**
	 * Handles every session state the helper reports, and is also called from onResume with the
	 * current state.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			FacebookLogin = true;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(StringCipher.decrypt(""), true);
			editor.commit();
			// Replays the share or invite the user tapped before login, so one tap covers both
			// login and action.
			if (PendingAction != null) {
				if (PendingAction.equalsIgnoreCase(StringCipher.decrypt(""))) {
					publishStory();
				} else {
					sendRequestDialog();
				}
			}
			PendingAction = null;

			// The me request runs only while nothing is stored under that key, so the user's name
			// and id are fetched once and then kept.
			if (preferences.getString(StringCipher.decrypt(""), "").equalsIgnoreCase("")) {
				Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						if (user != null) {
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString(StringDecoder.decode(""), user.getFirstName() + StringDecoder.decode("") + user.getLastName());
							editor.putString(StringDecoder.decode(""), user.getId());
							editor.commit();
						}
					}
				});
			}

			sendRequestButton.setVisibility(View.VISIBLE);

			// Only a token update finishes a pending publish, meaning the permission request in
			// publishStory was granted.
			if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
				pendingPublishReauthorization = false;
				publishStory();
			}
		} else if (state.isClosed()) {
			FacebookLogin = false;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(StringCipher.decrypt(""), false);
			editor.commit();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Syncs with a session that was already opened or closed before this fragment resumed, so
		// the flags match it without waiting for a callback.
		Session session = Session.getActiveSession();
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChange(session, session.getState(), null);
		}

		uiHelper.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets the login and permission screens finish opening or updating
		// the session.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(StringDecoder.decode(""), pendingPublishReauthorization);
		uiHelper.onSaveInstanceState(outState);
	}

	/**
	 * Opens Facebook's requests dialog with description as its message; the completion listener
	 * decides whether the invite earns a life.
	 */
	private void sendRequestDialog() {
		Bundle params = new Bundle();
		params.putString(StringCipher.decrypt(""), description);
		WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(getActivity(), Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				try {
					// Set before any branch, so every completion that does not reach the reward
					// branch leaves the invite open for another try.
					HoldRequest = true;
					if (error != null) {
						if (error instanceof FacebookOperationCanceledException) {
							Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.Request_Canceled), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.Network_Error), Toast.LENGTH_SHORT).show();
						}
					} else {
						final String requestId = values.getString(StringCipher.decrypt(""));
						if (requestId != null) {

							Set<String> keyset = values.keySet();

							// Rewards only when the result bundle has at least 26 keys. Example:
							// 25 keys shows the twenty-five dialog and grants nothing, while 26
							// keys grants one life.
							if (keyset.size() >= 26) {
								CansendRequest = false;
								HoldRequest = false;
								int CurrentLives = GlobalFuction.loadLives(getActivity());
								SharedPreferences.Editor editor = preferences.edit();
								// Stamps today's midnight so SetUpView locks the invite until the
								// server day changes.
								editor.putLong(StringCipher.decrypt(""), calendar.getTimeInMillis());

								CurrentLives = CurrentLives + 1;
								// Lives are stored through SetScore, and the lives counter shown
								// by the activity is updated directly.
								GlobalFuction.SetLives(getActivity(), GlobalFuction.SetScore(CurrentLives + ""));
								((TextView) getActivity().findViewById(R.id.lives)).setText(CurrentLives + "");
								// Reaching the maximum stops the life refill timer.
								if (CurrentLives == mUpdateTimeTask.MAX) {
									mUpdateTimeTask.getInstance().StopTimer();
								}
								editor.commit();
								Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.Request_sent), Toast.LENGTH_SHORT).show();
							} else {
								ShowtwentyFiveDialog();
							}
						} else {
							Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.Request_Canceled), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// Any failure inside the listener, such as a detached fragment, is printed and
					// the reward is skipped.
					e.printStackTrace();
				}

			}
		}).build();
		requestsDialog.show();
	}

	/**
	 * Posts the story if the session has every permission in PERMISSIONS; otherwise it requests
	 * them and lets onSessionStateChange call back here. Without an active session it does
	 * nothing.
	 */
	private void publishStory() {
		Session session = Session.getActiveSession();

		if (session != null) {
			List<String> permissions = session.getPermissions();
			if (!isSubsetOf(PERMISSIONS, permissions)) {
				pendingPublishReauthorization = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, PERMISSIONS);
				session.requestNewPublishPermissions(newPermissionsRequest);
			} else {
				Bundle postParams = new Bundle();
				postParams.putString(StringCipher.decrypt(""), name);
				postParams.putString(StringCipher.decrypt(""), description);
				postParams.putString(StringCipher.decrypt(""), link);
				postParams.putString(StringCipher.decrypt(""), picture);
				Request.Callback callback = new Request.Callback() {

					@Override
					public void onCompleted(Response response) {
						FacebookRequestError error = response.getError();
						if (error != null) {
							Toast.makeText(getActivity().getApplicationContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
						} else {
							// A successful post grants one life and stamps today, just as a
							// rewarded invite does; an error only shows the message.
							int CurrentLives = GlobalFuction.loadLives(getActivity());
							CanShare = false;
							SharedPreferences.Editor editor = preferences.edit();
							editor.putLong(StringDecoder.decode(""), calendar.getTimeInMillis());

							CurrentLives = CurrentLives + 1;
							GlobalFuction.SetLives(getActivity(), GlobalFuction.SetScore(CurrentLives + ""));
							((TextView) getActivity().findViewById(R.id.lives)).setText(CurrentLives + "");
							if (CurrentLives == mUpdateTimeTask.MAX) {
								mUpdateTimeTask.getInstance().StopTimer();
							}
							editor.commit();
							Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.Share_Add_life_EN), Toast.LENGTH_LONG).show();
						}
					}
				};

				// The post runs on a background task, and the callback above handles its response.
				Request request = new Request(session, StringCipher.decrypt(""), postParams, HttpMethod.POST, callback);

				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();
			}
		}
	}

	/**
	 * Checks each element with contains; an empty subset returns true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.policy:
			getActivity().startActivity(new Intent(getActivity(), PolicyActivity.class));
			break;
		case R.id.about:
			getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.rate:
			if (GlobalFuction.CheckNetwork(getActivity())) {
				// The bonus is added after trying to open the store page, even when no activity
				// handles it, because that exception is caught and ignored.
				if (CanRate) {
					CanRate = false;
					try {
						Uri uri = Uri.parse(StringCipher.decrypt("") + getActivity().getPackageName());
						Intent goToMarket = new Intent(StringCipher.decrypt(""), uri);
						getActivity().startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
					}
					int x = GlobalFuction.loadData(getActivity());
					// The bonus amount comes from GetScore, is parsed as an integer and added to
					// the stored score.
					int y = Integer.parseInt(GlobalFuction.GetScore(StringCipher.decrypt("")));
					GlobalFuction.setData(getActivity(), GlobalFuction.SetScore((x + y) + ""));
					TextView textView = (TextView) getActivity().findViewById(R.id.score);
					textView.setText((x + y) + "");
					CanRate = false;
					SharedPreferences.Editor editor = preferences.edit();
					// Saving false keeps the rating locked after restarts, because onCreate reads
					// CanRate from this entry.
					editor.putBoolean(StringCipher.decrypt(""), false);
					editor.commit();
				} else {
					ShowCanRateOnceDialog();
				}
			} else {
				GlobalFuction.showToast(getActivity(), getResources().getString(R.string.No_internet_conn_En));
			}
			break;
		case R.id.share:

			int lives = GlobalFuction.loadLives(getActivity());
			if (GlobalFuction.CheckNetwork(getActivity())) {

				// With full lives no share is offered; the max-life dialog is shown instead.
				if (lives == mUpdateTimeTask.MAX) {
					ShowMaxLifeDialog("");
				} else {
					if (FacebookLogin) {
						if (CanShare) {
							// Cleared before posting, so a failed post also blocks another share
							// until the fragment is recreated on a new day.
							CanShare = false;
							publishStory();
						} else {
							ShowCanshareOneDialog();
						}
					} else {
						// Login first; the recorded action is replayed by onSessionStateChange
						// once the session opens.
						authButton.performClick();
						PendingAction = StringCipher.decrypt("");
					}

				}
			} else {
				GlobalFuction.showToast(getActivity(), getResources().getString(R.string.No_internet_conn_En));
			}

			break;
		case R.id.invite:
			if (GlobalFuction.CheckNetwork(getActivity())) {
				int lives2 = GlobalFuction.loadLives(getActivity());

				if (lives2 == mUpdateTimeTask.MAX) {
					ShowMaxLifeDialog("");
				} else {
					if (FacebookLogin) {
						// Allowed when today's invite is unused, or when the last dialog ended
						// without a reward.
						if (CansendRequest || HoldRequest) {
							HoldRequest = false;
							sendRequestDialog();
						} else {
							ShowCanshareOneDialog();
						}
					} else {
						authButton.performClick();
						PendingAction = StringCipher.decrypt("");
					}

				}
			} else {
				GlobalFuction.showToast(getActivity(), getResources().getString(R.string.No_internet_conn_En));
			}
			break;
		case R.id.scoreboard:
			if (GlobalFuction.CheckNetwork(getActivity())) {
				Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
				// Forwards the bean from the starting intent to the scoreboard.
				intent.putExtra(StringCipher.decrypt(""),
						(TaniosBean) getActivity().getIntent().getExtras().getSerializable(StringCipher.decrypt("")));
				getActivity().startActivity(intent);
			} else {
				GlobalFuction.Nointernet(getActivity());
			}
			break;
		case R.id.BuyCoin:
			Intent intent = new Intent(getActivity(), BuyCoinActivity.class);
			intent.putExtra(StringCipher.decrypt(""), bean);
			getActivity().startActivity(intent);
			break;
		case R.id.heart:
			Intent intent1 = new Intent(getActivity(), LifeTimerActivity.class);
			intent1.putExtra(StringCipher.decrypt(""), bean);
			getActivity().startActivity(intent1);
			break;
		}
	}

	/**
	 * Field initializers run before onCreate, so this callback already exists when the helper is
	 * built there.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Joins formatted name, id, birthday, location, one more property and any language names into
	 * one string. It reads location and the language array without null checks, so the user must
	 * carry them.
	 */
	public static String buildUserInfoDisplay(GraphUser user) {
		StringBuilder userInfo = new StringBuilder("");

		userInfo.append(String.format(StringDecoder.decode(""), user.getFirstName() + StringDecoder.decode("") + user.getLastName()));

		userInfo.append(String.format(StringDecoder.decode(""), user.getId()));

		userInfo.append(String.format(StringDecoder.decode(""), user.getBirthday()));

		userInfo.append(String.format(StringDecoder.decode(""), user.getLocation().getProperty(StringDecoder.decode(""))));

		userInfo.append(String.format(StringDecoder.decode(""), user.getProperty(StringDecoder.decode(""))));

		JSONArray languages = (JSONArray) user.getProperty(StringDecoder.decode(""));
		if (languages.length() > 0) {
			ArrayList<String> languageNames = new ArrayList<String>();
			// Collects each language's name field into a list, which is appended in its toString
			// form.
			for (int i = 0; i < languages.length(); i++) {
				JSONObject language = languages.optJSONObject(i);

				languageNames.add(language.optString(StringDecoder.decode("")));
			}
			userInfo.append(String.format(StringDecoder.decode(""), languageNames.toString()));
		}

		return userInfo.toString();
	}

	/**
	 * Builds a Graph path request whose field parameter is the four required fields joined; a
	 * HashSet is used, so their order is not fixed.
	 */
	public static Request createRequest(Session session) {
		Request request = Request.newGraphPathRequest(session, StringDecoder.decode(""), null);

		Set<String> fields = new HashSet<String>();
		String[] requiredFields = new String[] { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
		fields.addAll(Arrays.asList(requiredFields));

		Bundle parameters = request.getParameters();
		parameters.putString(StringDecoder.decode(""), TextUtils.join(StringDecoder.decode(""), fields));
		request.setParameters(parameters);

		return request;
	}

	/**
	 * Sends createRequest's request asynchronously; the callback takes no action on the response.
	 */
	public static void requestMyAppFacebookFriends(Session session) {
		Request friendsRequest = createRequest(session);
		friendsRequest.setCallback(new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
			}
		});

		friendsRequest.executeAsync();
	}

	/**
	 * Reads the response's data list as GraphUser objects; a response without a graph object fails
	 * here.
	 */
	public static List<GraphUser> getResults(Response response) {
		GraphMultiResult multiResult = response.getGraphObjectAs(GraphMultiResult.class);
		GraphObjectList<GraphObject> data = multiResult.getData();
		return data.castToListOf(GraphUser.class);
	}

	/**
	 * Shown when an invite returns too few keys; it cannot be canceled and closes only through its
	 * positive button.
	 */
	private void ShowtwentyFiveDialog() {
		if (TwentyFiveDialog == null) {
			TwentyFiveDialog = new Dialog(getActivity());
			TwentyFiveDialog.setCancelable(false);
			TwentyFiveDialog.setCanceledOnTouchOutside(false);
			TwentyFiveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			TwentyFiveDialog.setContentView(R.layout.twentyfive);
			TwentyFiveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			TwentyFiveDialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TwentyFiveDialog.dismiss();
				}
			});
		}
		TwentyFiveDialog.show();
	}

	/**
	 * The name argument is not read; the dialog has fixed content.
	 */
	private void ShowMaxLifeDialog(String name) {
		if (MaxDialog == null) {
			MaxDialog = new Dialog(getActivity());
			MaxDialog.setCancelable(false);
			MaxDialog.setCanceledOnTouchOutside(false);
			MaxDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			MaxDialog.setContentView(R.layout.maxlifetwentyfive);
			MaxDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			MaxDialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MaxDialog.dismiss();
				}

			});
		}
		MaxDialog.show();
	}

	/**
	 * Shared by share and invite whenever today's reward is already used.
	 */
	private void ShowCanshareOneDialog() {
		if (CanShareOne == null) {
			CanShareOne = new Dialog(getActivity());
			CanShareOne.setCancelable(false);
			CanShareOne.setCanceledOnTouchOutside(false);
			CanShareOne.requestWindowFeature(Window.FEATURE_NO_TITLE);
			CanShareOne.setContentView(R.layout.canshareone);
			CanShareOne.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			CanShareOne.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CanShareOne.dismiss();
				}

			});

		}
		CanShareOne.show();
	}

	/**
	 * Shown when the rating bonus has already been granted.
	 */
	private void ShowCanRateOnceDialog() {
		if (CanRateOnce == null) {
			CanRateOnce = new Dialog(getActivity());
			CanRateOnce.setCancelable(false);
			CanRateOnce.setCanceledOnTouchOutside(false);
			CanRateOnce.requestWindowFeature(Window.FEATURE_NO_TITLE);
			CanRateOnce.setContentView(R.layout.canrateonece);
			CanRateOnce.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			CanRateOnce.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CanRateOnce.dismiss();
				}

			});

		}
		CanRateOnce.show();
	}

}
