/*
 * Drives the game's start screen: when GlobalFuction.ShowTutorials says so it opens
 * TutorialActivity and finishes; otherwise it seeds the level table, grants a one-time gift, wires
 * the menu buttons and starts GetDomainAsync to fetch a TaniosBean. Button clicks carry that bean
 * to other screens, and when the bean is still empty a click re-runs the fetch, whose
 * onPostExecute then opens the pending intent. A fetch that yields a non-empty bean stores some of
 * its values in preferences and launches GetAdds, which posts a form, downloads an image and
 * overlays a dismissible ad; onPostExecute may then show a dated coin reward. Separately,
 * SetUpPush posts the device identifier and push token from a background thread.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarex.Beans.Fixesbean;
import com.belvarex.Beans.TaniosBean;
import com.belvarex.Handlers.AddHandler;
import com.belvarex.Utilities.DataHelper;
import com.belvarex.Utilities.GlobalFuction;
import com.google.android.gms.iid.InstanceID;
import com.madx.updatechecker.lib.UpdateRunnable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Calendar;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.codechimp.apprater.AppRater;

public class MainActivity extends MainClass implements View.OnClickListener {
	/**
	 * Kept so anonymous listeners and the inner task can pass this activity as a Context.
	 */
	private Activity activity = this;
	/**
	 * Most recent fetch task; each click that finds an empty bean replaces it with a new one.
	 */
	private MainActivity.GetDomainAsync async;
	/**
	 * Loaded from preferences in onCreate, flipped by the sound button, and passed to both
	 * PlaySound calls here.
	 */
	private boolean Sound = true;
	/**
	 * Last navigation target chosen in onClick; stays null until a button builds one, so the first
	 * fetch from onCreate opens nothing.
	 */
	private Intent intent = null;
	private TaniosBean bean;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * When true, onCreate finishes before SqlDatabase and preferences are set, so onResume has to
	 * skip the work that needs them.
	 */
	private boolean ShowTutorials = false;
	public static final String VERSION_GIFT_KEY = StringDecoder.decode("");
	/**
	 * Set by a success result and cleared once the pending intent is started, so one fetch opens
	 * the screen at most once.
	 */
	private boolean Flag = false;
	/**
	 * Written by the ad thread in GetAdds; Link is read again when the ad view is clicked.
	 */
	private String Imageslink = null, Link = null;
	private DataHelper SqlDatabase;
	int EarnedCoins = 0;
	
	InstanceID instanceID ;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failed InstanceID lookup is only logged and instanceID stays null.
		try{
			instanceID = InstanceID.getInstance(activity);
			 
		}catch (Exception e) {
			e.printStackTrace();
		}
		bean = new TaniosBean(activity);
		ShowTutorials = GlobalFuction.ShowTutorials(activity);
		if (ShowTutorials) {
			startActivity(new Intent(activity, TutorialActivity.class));
			activity.finish();
		} else {
			setContentView(R.layout.main_layout);
			SqlDatabase = new DataHelper(activity);
			// A count of zero means a fresh table: rows 1 to LevelsActivity.Count are inserted,
			// and only row 1 gets false as its last flag, so with a Count of 3 rows 2 and 3 get
			// true.
			int LevelCount = SqlDatabase.getLevelsCount();

			if (LevelCount == 0) {
				for (int i = 1; i <= LevelsActivity.Count; i++) {
					if (i == 1)
						SqlDatabase.insert_Level(i + "", false, false, false);
					else
						SqlDatabase.insert_Level(i + "", false, false, true);
				}
			}
			 SqlDatabase.insertdata();
			// preferences must exist before addgift reads it and before editor is taken from it.
			preferences = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
			 // Runs after setContentView because IncrementData writes the new total into the score
			 // view.
			 addgift();
			editor = preferences.edit();
			Sound = preferences.getBoolean(
					StringDecoder.decode(""), true);
			setUpView();
			// intent is still null here, so success only stores data, loads the ad and may show
			// the reward.
			async = new GetDomainAsync();
			async.execute();
		 
			
			SetUpPush();
			 
			new UpdateRunnable(activity, new Handler())
					.force(true).start();
			
			AppRater.app_launched(activity);
		}
	}

	private void setUpView() {
		View.OnClickListener listener = this;
		View v = findViewById(R.id.play);
		v.setOnClickListener(listener);
		v = findViewById(R.id.sound);
		v.setOnClickListener(listener);
		if (!Sound)
			((ImageView) v).setImageResource(R.drawable.sound_off);
		v = findViewById(R.id.sharing);
		v.setOnClickListener(listener);
		v = findViewById(R.id.heart);
		v.setOnClickListener(listener);
		v = findViewById(R.id.BuyCoin);
		v.setOnClickListener(listener);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Play, heart, BuyCoin and sharing follow one pattern: the intent is stored in the field
		// first, so that if the bean is still empty the refetch can open it once it succeeds.
		case R.id.play:
			intent = new Intent(activity, LevelsActivity.class);
			intent.putExtra(StringCipher.decrypt(""), bean);
			if (bean.isNull()) {
				async = new GetDomainAsync();
				async.execute();
			} else
				startActivity(intent);
			break;
		case R.id.sound:
			ImageView sound = (ImageView) findViewById(R.id.sound);
			// The new state is committed at once, so it survives even if the activity is killed
			// right after.
			if (Sound) {
				Sound = false;
				editor.putBoolean(StringCipher.decrypt(""), false);
				editor.commit();
				sound.setImageResource(R.drawable.sound_off);
			} else {
				sound.setImageResource(R.drawable.sound_on);
				Sound = true;
				editor.putBoolean(StringCipher.decrypt(""), true);
				editor.commit();
			}
			// Plays with the new state, so turning sound off taps silently.
			GlobalFuction.PlaySound(activity, R.raw.letter_tap, Sound);
			break;
		
		case R.id.heart:
			intent = new Intent(activity, LifeTimerActivity.class);
			intent.putExtra(StringCipher.decrypt(""), bean);
			if (bean.isNull()) {
				async = new GetDomainAsync();
				async.execute();
			} else
				startActivity(intent);
			break;
		case R.id.BuyCoin:
			GlobalFuction.PlaySound(activity, R.raw.coins_tap, Sound);

			intent = new Intent(activity, BuyCoinActivity.class);
			intent.putExtra(StringCipher.decrypt(""), bean);
			if (bean.isNull()) {
				async = new GetDomainAsync();
				async.execute();

			} else
				startActivity(intent);

			break;
		case R.id.sharing:
			intent = new Intent(activity, EarnLivesActivity.class);
			intent.putExtra(StringCipher.decrypt(""), bean);
			if (bean.isNull()) {
				async = new GetDomainAsync();
				async.execute();
			} else
				startActivity(intent);
			break;
		case R.id.adds:
			try {
				// Link comes from GetAdds; if building or starting this intent throws, the ad's
				// container is hidden instead.
				startActivity(new Intent(
						StringCipher.decrypt(""),
						Uri.parse(Link)));
			} catch (Exception e) {
				e.printStackTrace();
				((View) findViewById(R.id.adds).getParent())
						.setVisibility(View.GONE);
			}
			break;
		case R.id.closeadd:
			((View) findViewById(R.id.adds).getParent())
					.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Callback declared by MainClass; it does nothing in this activity.
	 */
	@Override
	public void MyFunction(TaniosBean bean) {

	}

	/***************************** Push Notification *************************/

	private void SetUpPush() {
		try {
			 Thread t  = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Stays blank when getToken throws, and the blank token is still posted.
					String token = "";
					try {
						// get token
						token = instanceID.getToken(StringDecoder.decode(""),
										StringDecoder.decode(""), null);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					// SystemClock.currentThreadTimeMillis is the thread's CPU time in
					// milliseconds, appended to make the address vary between calls.
					String uploadUrl = StringDecoder.decode("") + SystemClock.currentThreadTimeMillis();
					TelephonyManager tManager = (TelephonyManager) getSystemService(StringDecoder.decode(""));
					String uuid = tManager.getDeviceId();
					// Falls back to a Settings.Secure value when the telephony manager gives no
					// device id.
					if (uuid == null) {
						uuid = Settings.Secure.getString(activity.getContentResolver(),StringDecoder.decode(""));
					}
					MultipartEntity reqEntity = new MultipartEntity();
					try {
						reqEntity.addPart(StringDecoder.decode(""), new StringBody(uuid));
						reqEntity.addPart(StringDecoder.decode(""), new StringBody(StringDecoder.decode("")));
						reqEntity.addPart(StringDecoder.decode(""), new StringBody(token));
						URL url = new URL(uploadUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						// Both timeouts are 25 seconds, so a stalled server costs this thread up
						// to 50 seconds.
						conn.setReadTimeout(25000);
						conn.setConnectTimeout(25000);
						conn.setRequestMethod(StringDecoder.decode(""));
						conn.setUseCaches(false);
						conn.setDoInput(true);
						conn.setDoOutput(true);
						conn.setRequestProperty(StringDecoder.decode(""),StringDecoder.decode(""));
						// Content-Length is taken from the multipart entity so it matches the body
						// written below.
						conn.addRequestProperty(StringDecoder.decode(""),""+ reqEntity.getContentLength());
						conn.addRequestProperty(reqEntity.getContentType().getName(), reqEntity.getContentType().getValue());
						OutputStream os = conn.getOutputStream();
						reqEntity.writeTo(os);
						os.close();
						conn.connect();
						// Reading the response code forces the exchange to complete; the code
						// itself is ignored.
						conn.getResponseCode();
						conn.disconnect();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			});
			 t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the reward-window marker that showreward compares against before granting coins.
	 */
	private void saveLastDate(String date) {
		String REWARD_KEY = StringDecoder.decode(""),
				DATE_KEY = StringDecoder.decode("");
		SharedPreferences.Editor spe = activity.getSharedPreferences(
				REWARD_KEY, Context.MODE_PRIVATE).edit();
		spe.putString(DATE_KEY, date);
		spe.commit();
	}

	private String getLasDate() {
		String REWARD_KEY = StringCipher.decrypt(""),
				DATE_KEY = StringCipher.decrypt("");
		SharedPreferences spe = activity.getSharedPreferences(REWARD_KEY,
				Context.MODE_PRIVATE);
		// Defaults to an empty string when no marker has been stored yet.
		return spe.getString(DATE_KEY, "");
	}

	private void showreward() {
		// Proceeds only when the bean carries reward data and the stored marker differs,
		// case-insensitively, from the reward's start date joined with its end date.
		if (bean != null && bean.getRewardbean() != null
				&& !getLasDate().equalsIgnoreCase(
						bean.getRewardbean().getDate()
								+ bean.getRewardbean().getEndDate())) {
			// Start, today and end are all cut to local midnight, so the window covers whole days:
			// a reward from day 3 to day 5 shows at any hour of days 3, 4 or 5.
			long startdate = setTimeToZero(GlobalFuction.GetTimeZone(
					GlobalFuction.GetString(bean.getRewardbean().getDate()))
					.getTimeInMillis());
			long Mydate = setTimeToZero(System.currentTimeMillis());
			long EndDate = setTimeToZero(GlobalFuction.GetTimeZone(
					GlobalFuction.GetString(bean.getRewardbean().getEndDate()))
					.getTimeInMillis());
			if (Mydate <= EndDate && Mydate >= startdate) {
				int x = 0;
				// A value that does not parse is logged and x stays 0, yet the dialog still opens
				// and the marker is still saved.
				try {
					x = Integer.parseInt(GlobalFuction.GetString(bean
							.getRewardbean().getValue().trim()));
					saveData(x);
					GlobalFuction.UpdateInterface(activity,
							GlobalFuction.GetCurrentLevel(SqlDatabase));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Dialog RewardDialog = new Dialog(activity);
				RewardDialog.setCancelable(false);
				RewardDialog.setCanceledOnTouchOutside(false);
				RewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				RewardDialog.setContentView(R.layout.congrats_dialog_layout);
				RewardDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				((TextView) RewardDialog.findViewById(R.id.numberofcoins))
						.setText(StringCipher.decrypt("")
								+ x);
				RewardDialog.findViewById(R.id.positive).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								RewardDialog.dismiss();
							}
						});
				RewardDialog.show();
				// The marker is saved after the dialog opens, so the same start/end pair grants
				// its coins only once.
				saveLastDate(bean.getRewardbean().getDate()
						+ bean.getRewardbean().getEndDate());
			}
		}
	}

	/**
	 * Adds value to the total read by loadData and stores it through SetScore: a total of 200 and
	 * a value of 25 store the encoded form of 225.
	 */
	void saveData(int value) {
		String SCORE_KEY = StringCipher.decrypt("");
		String SCORE = StringCipher.decrypt(""); 
		SharedPreferences.Editor spe = activity.getSharedPreferences(
				SCORE_KEY, Context.MODE_PRIVATE).edit();
		spe.putString(SCORE, GlobalFuction.SetScore((GlobalFuction
				.loadData(activity) + value) + ""));
		spe.commit();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drawables are unbound before super.onDestroy tears the activity down.
		unbindDrawables(findViewById(android.R.id.content),activity);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (!ShowTutorials) {
			GlobalFuction.SendView(activity, StringDecoder.decode(""));
			GlobalFuction.UpdateInterface(activity, GlobalFuction.GetCurrentLevel(SqlDatabase));
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// The database is closed after super.onBackPressed has started finishing the activity.
		SqlDatabase.Close();
	}

	
	/**
	 * The range is 5*60*2*1000 = 600000 ms, so a device clock within ten minutes either side of
	 * ServerDate, exclusive, counts as correct.
	 */
	public static boolean isTimeCorrect(long ServerDate) {
		long Mytime = System.currentTimeMillis(), range = (5 * 60 * 2 * 1000);
		return (Mytime < (ServerDate + range) && Mytime > (ServerDate - range));
	}

	/***************************** Connection *******************************/
	class GetDomainAsync extends AsyncTask<String, String, String> {
		/**
		 * Progress dialog shown for the life of this task and dismissed in onPostExecute.
		 */
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				dialog = GlobalFuction.ProgressDialog(activity, this);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Runs on the worker thread and replaces the bean field the click handlers read.
				bean = GlobalFuction.GetTanios(activity);
				/*FIXES code */
				for (Fixesbean f : bean.getFixesbeans()) {
					if(bean!=null)
						SqlDatabase.fixQuestion(f);
				} 
				// Only a bean with content is stored in preferences and triggers GetAdds, which
				// starts its own thread and returns at once.
				if (!bean.isNull()) {
					setTaniosBean();
					try {
						GetAdds();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return StringDecoder.decode("");
				}
			} catch (Exception e) {
				e.printStackTrace(); 
				if (bean != null && !bean.isNull()) 
					return StringDecoder.decode("");  
			}
			return StringDecoder.decode("");

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
				// The success branch marks time as correct, may show the reward, then starts any
				// pending intent.
				if (result.equalsIgnoreCase(StringCipher.decrypt(""))) {
					Flag = true; 
					mUpdateTimeTask.TIME_IS_CORRECT = true;
					try {
						showreward();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (intent != null) {
						// The pending intent held the bean from before the fetch, so it is given
						// the new one before starting.
						intent.putExtra(StringCipher.decrypt(""), bean);
						if (Flag) {
							startActivity(intent);
							Flag = false;
						}
					}
				} else if (result
						.equalsIgnoreCase(StringCipher.decrypt(""))) {
					GlobalFuction.Nointernet(activity);
				} else if (intent != null) { 
					intent.putExtra(StringCipher.decrypt(""), bean);
					if (Flag) {
						startActivity(intent);
						Flag = false;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds the value decoded from CurrentScore by GetScore to the stored total; a value that does
	 * not parse counts as 0, so a total of 100 and a value of 50 store the encoded form of 150.
	 */
	private void IncrementData(Activity activity, String CurrentScore) {
		int x = GlobalFuction.loadData(activity), y = 0;
		try {
			y = Integer.parseInt(GlobalFuction.GetScore(CurrentScore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor spe = activity.getSharedPreferences(
				StringDecoder.decode(""), MODE_PRIVATE).edit();
		spe.putString(
				StringDecoder.decode(""),
				GlobalFuction.SetScore((x + y) + ""));
		spe.commit();

		final TextView textView = (TextView) activity.findViewById(R.id.score);
		// The score view may be absent from the current layout, so the text is set only when
		// found.
		if (textView != null) {
			String strScore = GlobalFuction.numberToArabic((x + y) + "")
					.toString();
			textView.setText(strScore);
		}

	}

	/**
	 * Runs on the worker thread; commit writes synchronously, so the values are on disk before
	 * doInBackground returns.
	 */
	private void setTaniosBean() {
		// Local editor shadows the field and is built from preferences, which onCreate has already
		// set.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(StringCipher.decrypt(""), bean.getRabi3());
		editor.putString(StringCipher.decrypt(""), bean.getRami());
		editor.putString(StringCipher.decrypt(""), bean.getRoula());
		editor.putString(StringCipher.decrypt(""),  bean.getServerDateTime());
		  editor.commit();
	}

	 

	/**
	 * Truncates a timestamp to midnight in the default time zone, so any moment of one local day
	 * maps to the same value.
	 */
	private long setTimeToZero(long t) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(t);

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTimeInMillis();
	}

	/**
	 * One-time gift guarded by a boolean preference that is set right after crediting, so it is
	 * not granted again on later launches.
	 */
	private void addgift() {
		if (!preferences.getBoolean(StringCipher.decrypt(""), false)) {
			IncrementData(activity, StringCipher.decrypt(""));
			preferences.edit().putBoolean(StringCipher.decrypt(""), true).commit();
			final Dialog GiftDialog = new Dialog(activity);
			GiftDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			GiftDialog.setContentView(R.layout.congrats_dialog_layout);
			GiftDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			((TextView) GiftDialog.findViewById(R.id.numberofcoins))
					.setText(StringCipher.decrypt(""));
			GiftDialog.show();
			GiftDialog.findViewById(R.id.positive).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							GiftDialog.dismiss();
						}
					});
		}

	}
	
	/**
	 * Loads the ad off the UI thread; any failure in request, parsing or image download is logged
	 * and no ad is shown.
	 */
	public void GetAdds(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				String Responce = null;
				try {
					String param[] = {StringCipher.decrypt(""),
							StringCipher.decrypt("") };
					String value[] = { StringCipher.decrypt(""),
							StringCipher.decrypt("") };
					// Posts the two paired fields through Get_Stream and parses the XML reply with
					// AddHandler for a link and an image address.
					Responce = Get_Stream(param, value, GlobalFuction
							.GetString(StringCipher.decrypt("")));
					AddHandler addhandler = new AddHandler();
					Xml.parse(Responce, addhandler);
					Link = GlobalFuction.GetString(addhandler.Link);
					Imageslink = GlobalFuction.GetString(addhandler.ImageUrl); 
					
					URL url = new URL(Imageslink); 
					// The image is decoded fully before the stream is closed and before any UI
					// work is posted.
					InputStream imageStream = url.openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
					imageStream.close();
					// The overlay goes into the content view of mUpdateTimeTask.activity, and the
					// view changes run on that activity's UI thread.
					final ViewGroup androidd = ((ViewGroup) mUpdateTimeTask.activity.getWindow().getDecorView()
			                .findViewById(android.R.id.content));
					mUpdateTimeTask.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							View view = ((LayoutInflater) mUpdateTimeTask.activity.getSystemService(StringDecoder.decode(""))).inflate(R.layout.addlayout, null);
					        ImageView img = (ImageView) view.findViewById(R.id.adds);
					        img.setImageBitmap(bitmap);
							androidd.addView(view); 
							view.setVisibility(View.VISIBLE);
							view.startAnimation(AnimationUtils.loadAnimation(mUpdateTimeTask.activity, R.anim.images_add));
							view.setTag(img);
							view.findViewById(R.id.closeadd).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The close button removes its own parent, the inflated ad
									// layout, from the content view.
									androidd.removeView((ViewGroup) v.getParent());
									
								}
							});
							// The link is stored as the image's tag so the click listener below
							// can read it back from the view.
							img.setTag(Link);
							img.findViewById(R.id.adds).setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											try {
												// The ad is removed before the link is opened; a
												// failure to open is only logged.
												androidd.removeView((ViewGroup) v.getParent());
												
												 mUpdateTimeTask.activity.startActivity(new Intent(
															StringCipher.decrypt(""),
															Uri.parse((String) v.getTag())));
											} catch (Exception e) {
												e.printStackTrace();
											}
											
										}
									});
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
				
			
	}
	/**
	 * Sends a multipart POST where param[i] names value[i], so value needs at least as many
	 * entries as param; returns the body only on HTTP 200.
	 */
	public String Get_Stream(String param[], String value[], String Extension) throws Exception {
		int size = param.length;
		MultipartEntity reqEntity = new MultipartEntity();
		for (int i = 0; i < size; i++) {
			reqEntity.addPart(param[i], new StringBody(value[i],
					Charset.forName(StringDecoder.decode(""))));
		}
		URL url = new URL(Extension);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(25000);
		conn.setConnectTimeout(25000);
		conn.setRequestMethod(StringDecoder.decode(""));
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
		conn.addRequestProperty(StringDecoder.decode(""), ""
				+ reqEntity.getContentLength());
		conn.addRequestProperty(reqEntity.getContentType().getName(),
				reqEntity.getContentType().getValue());
		OutputStream os = conn.getOutputStream();
		reqEntity.writeTo(os);
		os.close();
		conn.connect();
		int responseCode = conn.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) { // Only Allows 200
			return PrintStream(conn.getInputStream());
		} else {
			// Any status other than 200 returns this decoded fallback instead of throwing.
			return StringDecoder.decode("");
		}
	}

	/**
	 * Joins all lines without separators, so a body of "<a>" and "<b>" on two lines returns
	 * "<a><b>"; the reader is closed at the end.
	 */
	public static String PrintStream(InputStream in) throws Exception {
		InputStreamReader isr = new InputStreamReader(in,
				StringDecoder.decode(""));
		BufferedReader buffer = new BufferedReader(isr);
		String str;
		StringBuilder strbuild = new StringBuilder();
		while ((str = buffer.readLine()) != null)
			strbuild.append(str);
		buffer.close();
		return strbuild.toString();
	}
}
