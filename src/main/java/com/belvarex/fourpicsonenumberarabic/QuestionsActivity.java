/*
 * Shows one level's questions as rows of two image tiles, each tile picked by whether its question
 * is answered, and sends a tap either to LifeTimerActivity when no lives remain or to
 * LevelxActivity for that question. onCreate reads the level and bean data from serialized intent
 * extras. Each onResume reads a preference int left by the question screen, opens the timer screen
 * or the level-finished dialog to match it, resets it, and redraws the tiles from the database.
 * Confirming the dialog ends this activity with result code 3, adding a group number when the
 * level id is a multiple of four.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvarex.Beans.LevelsBean;
import com.belvarex.Beans.QuestionBean;
import com.belvarex.Beans.TaniosBean;
import com.belvarex.Utilities.DataHelper;
import com.belvarex.Utilities.GlobalFuction;

public class QuestionsActivity extends MainClass implements View.OnClickListener {

	public static final String LEVELS = StringCipher.decrypt("");
	private Activity activity = this;
	private DataHelper SqlDatabase;
	private int livesint;
	private LevelsBean levelbean;
	private QuestionBean[] Questions;
	private int[] images;
	private boolean Sound = true;
	private Dialog NewLevelIsUnlocked;
	private TaniosBean taniosBean;
	public static final int TypeLevelIsFinished = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questions_layout);
		taniosBean = (TaniosBean) getIntent().getExtras().getSerializable(StringCipher.decrypt(""));
		levelbean = (LevelsBean) getIntent().getExtras().getSerializable(StringCipher.decrypt(""));
		// getImages reads levelbean, so it must run after the extra above is read.
		images = getImages();
		SqlDatabase = new DataHelper(activity);
		// Cached lives count that the tile click handler checks; onResume reloads it so it stays
		// current after other screens change it.
		livesint = GlobalFuction.loadLives(activity);
		SharedPreferences preferences = getSharedPreferences(StringCipher.decrypt(""), MODE_PRIVATE);
		Sound = preferences.getBoolean(StringCipher.decrypt(""), true);
		setUpViews();
		// The dialog is built once here, because onResume runs after onCreate and may need to show
		// it straight away.
		SetUpDialog();
	}

	private void setUpViews() {
		findViewById(R.id.heart).setOnClickListener(this);
		findViewById(R.id.BuyCoin).setOnClickListener(this);
		findViewById(R.id.scoreboard).setOnClickListener(this);
	}

	@Override
	public void MyFunction(TaniosBean bean) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Compared with LevelxActivity's constants; any other value, including the default 0, only
		// refreshes the screen.
		int x = GetTempint();
		if (x == LevelxActivity.ShowTimer) {
			Intent intent2 = new Intent(activity, LifeTimerActivity.class);
			intent2.putExtra(StringCipher.decrypt(""), taniosBean);
			startActivity(intent2);
			// Reset to 0 so the same screen does not open again on the next resume.
			SetTempint();
		} else if (x == LevelxActivity.FinishedAlevel) {
			NewLevelIsUnlocked.show();
			SetTempint();
		}
		livesint = GlobalFuction.loadLives(activity);
		GlobalFuction.UpdateInterface(activity, GlobalFuction.GetCurrentLevel(SqlDatabase));
		// Redrawn on every resume so answers made in LevelxActivity show as answered tiles.
		DrawQuestions();
		super.onResume();
	}

	private void DrawQuestions() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.questions_holder);
		// Cleared first because this runs on every resume; without it the rows would pile up.
		layout.removeAllViews();
		Questions = SqlDatabase.getQuestions(levelbean.getId());
		int Size = Questions.length;
		LayoutInflater inflater = (LayoutInflater) getSystemService(StringCipher.decrypt(""));
		for (int i = 0; i < Size; i++) {
			ViewGroup child = (ViewGroup) inflater.inflate(R.layout.question_item, null);
			ImageView image = (ImageView) child.getChildAt(0);
			// Each even index fills one row with questions i and i+1, and odd indices add nothing.
			// An odd count sends the last index to the else branch as a lone tile. Example: Size 5
			// gives rows (0,1) and (2,3), then i=4 is last with 5 odd, so tile 4 shows alone with
			// its partner hidden. Size 4 never reaches the else branch.
			if ((i != Size - 1) || Size % 2 == 0) {
				if (i % 2 == 0) {
					image.setImageResource(Questions[i].isQuestionAswered() ? images[1] : images[0]);
					// The tag holds the array index that the click handler reads back to pick the
					// question.
					image.setTag(i);
					SetonClick(image);
					ImageView image1 = (ImageView) child.getChildAt(1);
					image1.setImageResource(Questions[i + 1].isQuestionAswered() ? images[1] : images[0]);
					image1.setTag(i + 1);
					layout.addView(child);
					SetonClick(image1);
				}
			} else {
				image.setImageResource(Questions[i].isQuestionAswered() ? images[1] : images[0]);
				SetonClick(image);
				image.setTag(i);
				((ImageView) child.getChildAt(1)).setVisibility(View.INVISIBLE);
				layout.addView(child);
				break;
			}
		}
	}

	private void SetonClick(View image) {
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the lives count cached in onCreate and onResume, not a fresh read.
				if (livesint <= 0) {
					Intent intent = new Intent(activity, LifeTimerActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), taniosBean);
					startActivity(intent);
				} else {
					int x = (Integer) v.getTag();
					Intent intent = new Intent(activity, LevelxActivity.class);
					intent.putExtra(StringDecryptor.decrypt(""), Questions[x]);
					intent.putExtra(StringDecryptor.decrypt(""), levelbean);
					intent.putExtra(StringDecryptor.decrypt(""), taniosBean);
					startActivityForResult(intent, 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private int[] getImages() {
		int[] temp = {
		R.drawable.l1no,
				R.drawable.l2no,
				R.drawable.l3no,
				R.drawable.l4no,
				R.drawable.l5no,
				R.drawable.l6no,
				R.drawable.l1ok,
				R.drawable.l2ok,
				R.drawable.l3ok,
				R.drawable.l4ok,
				R.drawable.l5ok,
				R.drawable.l6ok
		};
		// Four level ids share one image set. Example: id 9 gives (9-1)/4+1 = 3, so temp[2] (l3no)
		// and temp[8] (l3ok).
		int level = (GlobalFuction.parseint(levelbean.getId()) - 1) / 4 + 1;
		// Index 0 is the unanswered image and index 1 the answered one; each "ok" image sits six
		// places after its "no" image.
		return new int[] { temp[level - 1], temp[level + 5] };
	}

	private void SetUpDialog() {
		NewLevelIsUnlocked = new Dialog(activity);
		NewLevelIsUnlocked.requestWindowFeature(Window.FEATURE_NO_TITLE);
		NewLevelIsUnlocked.setContentView(R.layout.level_finished_dialog);
		// Not cancelable, so the positive button is the only way out of the dialog.
		NewLevelIsUnlocked.setCancelable(false);
		NewLevelIsUnlocked.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		NewLevelIsUnlocked.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewLevelIsUnlocked.dismiss();
				Intent intent = null;
				try {
					// Example: id 8 gives y=2 and the extra is attached. Id 7 leaves the intent
					// null, so the result has no data. A parse failure is caught and also leaves
					// it null.
					int x = Integer.parseInt(levelbean.getId());
					int y = x / 4;
					if (x % 4 == 0) {
						intent = new Intent();
						intent.putExtra(StringCipher.decrypt(""), y);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Result code 3 is sent whether or not the intent was filled in.
				setResult(TypeLevelIsFinished, intent);
				finish();
			}
		});
	}

	/**
	 * gets which screen to show on resume: 1 --> no lives screen, 2 --> level
	 * unlocked dialog
	 */
	private int GetTempint() {
		SharedPreferences preferences = getSharedPreferences(StringCipher.decrypt(""), MODE_PRIVATE);
		return preferences.getInt(StringCipher.decrypt(""), 0);
	}

	private void SetTempint() {
		// commit writes at once, before the method returns.
		getSharedPreferences(StringCipher.decrypt(""), MODE_PRIVATE).edit().putInt(StringCipher.decrypt(""), 0).commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.heart:
			Intent id = new Intent(activity, LifeTimerActivity.class);
			id.putExtra(StringCipher.decrypt(""), taniosBean);
			startActivity(id);
			break;
		case R.id.BuyCoin:
			GlobalFuction.PlaySound(activity, R.raw.coins_tap, Sound);
			Intent intent = new Intent(activity, BuyCoinActivity.class);
			// Forwards the extra straight from the launching intent rather than the taniosBean
			// field.
			intent.putExtra(StringCipher.decrypt(""), getIntent().getExtras().getSerializable(StringCipher.decrypt("")));
			startActivity(intent);
			break;
		case R.id.scoreboard:
			// The scoreboard opens only when the network check passes; otherwise
			// GlobalFuction.Nointernet runs.
			if (GlobalFuction.CheckNetwork(activity)) {
				id = new Intent(activity, ScoreBoardActivity.class);
				id.putExtra(StringCipher.decrypt(""), taniosBean);
				startActivity(id);
			} else
				GlobalFuction.Nointernet(activity);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DataHelper opened in onCreate.
		SqlDatabase.Close();
	}

}
