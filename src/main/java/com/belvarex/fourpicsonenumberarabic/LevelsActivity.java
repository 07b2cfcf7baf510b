/*
 * Shows the 24-level selection screen: it reads level state from DataHelper, paints unlocked
 * levels with one of four repeating images, highlights the last unlocked one and slides the six
 * level-group rows in one after another. A tap on a locked level opens a notice dialog. A tap on
 * an open level whose content is not yet filled starts a background fill before play. Otherwise
 * the lives count decides between QuestionsActivity and LifeTimerActivity. A broadcast receiver,
 * active only between onResume and onPause, unlocks single levels on request. Finished level types
 * come back through onActivityResult and show a completion popup once per type.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarex.Beans.LevelsBean;
import com.belvarex.Beans.TaniosBean;
import com.belvarex.Utilities.DataHelper;
import com.belvarex.Utilities.GlobalFuction;

/**
 * The activity itself is the click listener for the header buttons and for both dialogs' buttons,
 * so every one of them is routed through onClick.
 */
public class LevelsActivity extends MainClass implements OnClickListener {
	public TaniosBean bean;
	private DataHelper SqlDatabase;
	private ImageView Levels[];
	private boolean Sound = true;
	private Activity activity = this;
	private TranslateAnimation translate;
	private Handler mHandler;
	private Runnable mAnimationTask;
	/**
	 * Replaced wholesale in DrawLevels by what GetLevels returns; the drawing loop reads indexes 0
	 * to Count-1, so that array must hold at least Count entries.
	 */
	private LevelsBean beans[] = new LevelsBean[Count];
	private TextView Lives;
	/**
	 * Ends as the id of the last completed level seen by DrawLevels' loop, and is passed on to the
	 * scoreboard; it stays null when no level is completed.
	 */
	private String LevelID = null;
	/**
	 * True only until the first onResume, so that onResume skips DrawLevels right after onCreate
	 * has already drawn.
	 */
	private boolean OnCreate = true;
	public int LevelToShare = 0;
	public static final int Count = 24;
	public Dialog TypeLevelisComplete;
	private Dialog dialog;
	private IntentFilter intentFilter;
	private BroadcastReceiver broadcastReceiver;
	private getLevelByid mythread;
	/**
	 * Cached lives count, reloaded in onCreate and onResume and checked before a level is opened.
	 */
	private int livesint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.levels_layout);
		livesint = GlobalFuction.loadLives(activity);

		SharedPreferences SoundPref = this.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
		Sound = SoundPref.getBoolean(StringDecryptor.decrypt(""), true);

		// get the tanios
		bean = (TaniosBean) getIntent().getExtras().getSerializable(StringDecryptor.decrypt(""));
		// initialize SqlDatabase
		SqlDatabase = new DataHelper(activity);
		// array of 24 image views, one per level
		Levels = new ImageView[Count];

		// Must run before DrawLevels, because the level click listeners use dialog and Lives,
		// which are set up here.
		setUpView(); // intialize the view
		// see if is onResume or onCreate
		if (OnCreate) {
			DrawLevels(); // Make the levels
			// start animation
			mHandler = new Handler();
			// Slides a row from one parent width to the left into its place in 150 ms; the same
			// animation object is reused for every group row.
			translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
			translate.setDuration(150);
			// The first reveal step runs 400 ms after creation, and animate keeps rescheduling
			// itself from there.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					animate();
				}
			}, 400);
		}
		try {
			intentFilter = new IntentFilter();
			// The action is the activity's simple class name, so a sender reaches this screen by
			// broadcasting that name.
			intentFilter.addAction(activity.getClass().getSimpleName());
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int FunctionID = intent.getIntExtra(StringCipher.decrypt(""), 0);
					// The interface is refreshed on every broadcast, whatever its function id.
					GlobalFuction.UpdateInterface(activity, GlobalFuction.GetCurrentLevel(SqlDatabase));
					if (FunctionID == 1) { // Update Levels
						int LevelID = intent.getIntExtra(StringCipher.decrypt(""), 0);
						// The bounds and null checks drop ids outside the drawn levels; for
						// example id 5 unlocks beans[5] and shows GetImages(5), which is leveltwo.
						if (LevelID >= 0 && LevelID < Count && Levels[LevelID] != null) {
							LevelsBean bean = beans[LevelID];
							bean.setLocked(false);
							beans[LevelID] = bean;
							Levels[LevelID].setImageResource(GetImages(LevelID));
						}
					}
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setUpView() {

		View policy = findViewById(R.id.policy);
		policy.setOnClickListener(this);
		View view = findViewById(R.id.about);
		view.setOnClickListener(this);
		view = findViewById(R.id.scoreboard);
		view.setOnClickListener(this);
		view = findViewById(R.id.heart);
		view.setOnClickListener(this);
		view = findViewById(R.id.BuyCoin);
		view.setOnClickListener(this);

		// Set Up the dialog
		SetUpDialog();

		Lives = (TextView) findViewById(R.id.lives);
	}

	private void SetUpDialog() {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View positive = dialog.findViewById(R.id.positive);
		positive.setVisibility(View.GONE);
		View view = dialog.findViewById(R.id.negative);
		view.setOnClickListener(this);

		// SetUp dialog
		TypeLevelisComplete = new Dialog(activity);
		TypeLevelisComplete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TypeLevelisComplete.setContentView(R.layout.type_level_completed);
		TypeLevelisComplete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		view = TypeLevelisComplete.findViewById(R.id.positive);
		view.setOnClickListener(this);
		view = TypeLevelisComplete.findViewById(R.id.negative);
		view.setOnClickListener(this);

	}

	// Make the levels
	private void DrawLevels() {

		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.parent);
		// get the levels from SqlDatabase
		beans = SqlDatabase.GetLevels();
		String HightLight = "";
		for (int z = 0; z < Count; z++) {
			if (beans[z].isCompleted())
				LevelID = beans[z].getId();
			// Level images are found by their tag, which is the 1-based level number as text, so z
			// = 0 maps to tag "1".
			ImageView Levelimage = (ImageView) linearlayout.findViewWithTag(String.valueOf((z + 1)));
			if (!beans[z].isLocked()) {
				// After the loop this holds the tag of the highest unlocked level, which gets the
				// highlighted image below.
				HightLight = String.valueOf((z + 1));
				Levelimage.setImageResource(GetImages(z));
			}
			Levels[z] = Levelimage;
			Levelimage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					int ID = GlobalFuction.parseint(tag);
					// The tag is 1-based, so level "1" maps to beans[0].
					LevelsBean bean = beans[ID - 1];

					if (bean.isLocked()) {
						dialog.show();
					}
					else {

						// A level without filled content is fetched in the background first; the
						// task then opens the level itself.
						if (!bean.isFilled()) {
							mythread = new getLevelByid(bean, v);
							mythread.execute();

						}
						else { // check Lives
							// Compares the lives label with a decrypted text; a match sends the
							// player to the life timer with both beans instead of into the level.
							if (Lives.getText().equals(StringDecryptor.decrypt(""))) {
								Intent intent = new Intent(activity, LifeTimerActivity.class);
								intent.putExtra(StringDecryptor.decrypt(""), bean);
								intent.putExtra(StringDecryptor.decrypt(""), LevelsActivity.this.bean);
								startActivity(intent);

							}
							else if (livesint <= 0) {
								Intent intent = new Intent(activity, LifeTimerActivity.class);
								intent.putExtra(StringDecryptor.decrypt(""), LevelsActivity.this.bean);
								startActivity(intent);
							}
							else {
								Intent intent = new Intent(activity, QuestionsActivity.class);
								intent.putExtra(StringDecryptor.decrypt(""), bean);
								intent.putExtra(StringDecryptor.decrypt(""), LevelsActivity.this.bean);
								startActivityForResult(intent, 0);

							}

						}
					}
				}
			});

		}
		// Picks the highlight image in the same cycle of four as GetImages; for example tag "7"
		// gives 7 % 4 = 3, which is level3highlited, and tag "8" gives 0, which is
		// level4highlited. A parse failure leaves mod at 0.
		int mod = 0;
		try {
			mod = Integer.parseInt(HightLight);
			mod = mod % 4;
		} catch (Exception e) {
		}
		int level;
		if (mod == 1)
			level = R.drawable.level1highlited;
		else if (mod == 2)
			level = R.drawable.level2highlited;
		else if (mod == 3)
			level = R.drawable.level3highlited;
		else if (mod == 0)
			level = R.drawable.level4highlited;
		else
			level = R.drawable.level1highlited;
		ImageView Levelimage = (ImageView) linearlayout.findViewWithTag(HightLight);
		Levelimage.setImageResource(level);
	}

	/**
	 * Maps a 0-based position to one of four images that repeat every four levels; for example
	 * position 6 gives 6 % 4 = 2, which selects case 3, levelthree.
	 */
	private int GetImages(int position) {
		// 0 = level1 1 = level2 2 = level3 3 = level4
		int level = R.drawable.levelone;
		int mod = position % 4;
		switch (mod + 1) {
		case 1:
			level = R.drawable.levelone;
			break;
		case 2:
			level = R.drawable.leveltwo;
			break;
		case 3:
			level = R.drawable.levelthree;
			break;
		case 4:
			level = R.drawable.levelfour;
			break;

		default:
			break;
		}
		return level;
	}

	// redraw the levels when coming back to this screen
	@Override
	protected void onResume() {
		// Redraws on later resumes so that changes made on other screens show up here.
		if (!OnCreate)
			DrawLevels();
		OnCreate = false;
		livesint = GlobalFuction.loadLives(activity);

		// Registered here and unregistered in onPause, so broadcasts arrive only while the screen
		// is in the foreground.
		activity.registerReceiver(broadcastReceiver, intentFilter);
		GlobalFuction.UpdateInterface(activity, GlobalFuction.GetCurrentLevel(SqlDatabase));
		super.onResume();
	}

	@Override
	protected void onPause() {
		activity.unregisterReceiver(broadcastReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Cancel the task
		mHandler.removeCallbacks(mAnimationTask);
		// Unbind drawables
		MainActivity.unbindDrawables(findViewById(android.R.id.content), activity);
		SqlDatabase.Close();
		super.onDestroy();
	}

	

	// Animation
	private void animate() {
		// Reveals one level group per step, rescheduled through the handler every 400ms
		mAnimationTask = new Runnable() {
			@Override
			public void run() {
				// Each run reveals the first group still invisible, in the order easy, medium,
				// smart, master, genius, geniusplus, so six runs are needed to show every row.
				if (findViewById(R.id.easy).getVisibility() == View.INVISIBLE) {
					findViewById(R.id.easy).startAnimation(translate);
					findViewById(R.id.easy).setVisibility(View.VISIBLE);
				}
				else if (findViewById(R.id.medium).getVisibility() == View.INVISIBLE) {
					findViewById(R.id.medium).startAnimation(translate);
					findViewById(R.id.medium).setVisibility(View.VISIBLE);

				}
				else if (findViewById(R.id.smart).getVisibility() == View.INVISIBLE) {
					findViewById(R.id.smart).startAnimation(translate);
					findViewById(R.id.smart).setVisibility(View.VISIBLE);
				}
				else if (findViewById(R.id.master).getVisibility() == View.INVISIBLE) {
					findViewById(R.id.master).startAnimation(translate);
					findViewById(R.id.master).setVisibility(View.VISIBLE);
				}
				else if (findViewById(R.id.genius).getVisibility() == View.INVISIBLE) {
					findViewById(R.id.genius).startAnimation(translate);
					findViewById(R.id.genius).setVisibility(View.VISIBLE);
				}
				else if (findViewById(R.id.geniusplus).getVisibility() == View.INVISIBLE) {
					findViewById(R.id.geniusplus).startAnimation(translate);
					findViewById(R.id.geniusplus).setVisibility(View.VISIBLE);
				}
				else {
					mHandler.removeCallbacks(mAnimationTask);
				}
				mHandler.postDelayed(mAnimationTask, 400);

			}
		};
		// The first step runs at once, and the following steps are posted by the runnable itself.
		mAnimationTask.run();
	}

	@Override
	public void onBackPressed() {
		// Cancelling with AsyncTask's cancel means onPostExecute is not called, so a fetch still
		// running cannot open a level after the user has left.
		if (mythread != null) {
			mythread.cancel(true);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// Policy, about and scoreboard need a network connection; without one,
		// GlobalFuction.Nointernet is shown instead.
		case R.id.policy:
			if (GlobalFuction.CheckNetwork(activity))
				startActivity(new Intent(getApplicationContext(), PolicyActivity.class));
			else
				GlobalFuction.Nointernet(activity);
			break;
		case R.id.about:
			if (GlobalFuction.CheckNetwork(activity))
				startActivity(new Intent(this, AboutActivity.class));
			else
				GlobalFuction.Nointernet(activity);
			break;
		case R.id.scoreboard:
			if (GlobalFuction.CheckNetwork(activity)) {
				Intent intent = new Intent(activity, ScoreBoardActivity.class);
				intent.putExtra(StringDecryptor.decrypt(""), bean);
				intent.putExtra(StringDecryptor.decrypt(""), LevelID);
				startActivity(intent);
			}
			else
				GlobalFuction.Nointernet(activity);
			break;
		case R.id.heart:
			Intent intent = new Intent(activity, LifeTimerActivity.class);
			intent.putExtra(StringDecryptor.decrypt(""), this.bean);
			startActivity(intent);
			break;
		case R.id.BuyCoin:
			GlobalFuction.PlaySound(activity, R.raw.coins_tap, Sound);
			Intent intents = new Intent(activity, BuyCoinActivity.class);
			intents.putExtra(StringDecryptor.decrypt(""), bean);
			startActivity(intents);
			break;
		// Both dialogs use the same negative id, so one branch closes whichever of the two is
		// showing.
		case R.id.negative:
			dialog.cancel();
			TypeLevelisComplete.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the finished-level-type result code leads to a popup; any other result is ignored.
		if (resultCode == QuestionsActivity.TypeLevelIsFinished) {
			if (data != null) {

				int LevelType = data.getExtras().getInt(StringDecoder.decode(""));
				int popuptoshow = GetDialog(LevelType);
				if (popuptoshow != 0) {
					View layout = TypeLevelisComplete.findViewById(R.id.root);
					layout.setBackgroundResource(popuptoshow);

					TypeLevelisComplete.show();
				}

			}
		}
	}

	/**
	 * Returns the popup drawable for a level type the first time that type is reported and 0 after
	 * that, using a stored value per type. For example, the first call with 3 stores 3 and returns
	 * smartpopup, and a second call with 3 returns 0. Types outside 1 to 6 are stored but still
	 * return 0.
	 */
	private int GetDialog(int Level) {
		int msg = 0;
		// Set before the check, so it changes even when no popup is shown.
		LevelToShare = Level;
		SharedPreferences sharedPreferences = getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		int levell = sharedPreferences.getInt(StringDecoder.decode("") + Level, 0);
		if (levell != Level) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt(StringDecoder.decode("") + Level, Level);
			editor.commit();
		}
		else
			return msg; // already editted return
		switch (Level) {
		case 1:
			msg = R.drawable.easypopup;
			break;
		case 2:
			msg = R.drawable.mediumpopup;
			break;
		case 3:
			msg = R.drawable.smartpopup;
			break;
		case 4:
			msg = R.drawable.masterpopup;
			break;
		case 5:
			msg = R.drawable.geniuspopup;
			break;
		case 6:
			msg = R.drawable.geniuspluspopup;
			break;
		default:
			break;
		}

		return msg;
	}

	/**
	 * Runs GlobalFuction.fillEmptyLevel off the main thread; a progress dialog is opened in
	 * onPreExecute and closed in onPostExecute.
	 */
	class getLevelByid extends AsyncTask<String, String, String> {
		private LevelsBean levelsbean;
		private ProgressDialog dialog;
		private View view;

		public getLevelByid(LevelsBean bean, View v) {
			levelsbean = bean;
			view = v;
		}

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
			String msg;
			try {
				msg = GlobalFuction.fillEmptyLevel(SqlDatabase, bean);
			} catch (Exception e) {
				e.printStackTrace();
				msg = StringDecoder.decode("");
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
				// Only a result equal to the decoded marker counts as success; the bean is then
				// marked filled, so later taps go straight to the lives check.
				if (result.equalsIgnoreCase(StringDecoder.decode(""))) {
					String tag = (String) view.getTag();
					int ID = GlobalFuction.parseint(tag);
					levelsbean.setFilled(true);
					beans[ID - 1] = levelsbean;
					if (Lives.getText().equals(StringDecoder.decode(""))) {
						Intent intent = new Intent(activity, LifeTimerActivity.class);
						intent.putExtra(StringDecoder.decode(""), LevelsActivity.this.bean);
						startActivity(intent);
					}
					else if (livesint <= 0)
						startActivity(new Intent(activity, LifeTimerActivity.class));
					else {
						Intent intent = new Intent(activity, QuestionsActivity.class);
						intent.putExtra(StringDecoder.decode(""), levelsbean);
						intent.putExtra(StringDecoder.decode(""), bean);
						startActivityForResult(intent, 0);
					}
				}
				else {
					// Any other result, including the marker that doInBackground returns on an
					// exception, shows a no-data alert.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(activity.getResources().getString(R.string.NOdataFound));
					builder.setNeutralButton(activity.getResources().getString(R.string.Dismiss), null);
					builder.create().show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void MyFunction(TaniosBean bean) {

	}
}
