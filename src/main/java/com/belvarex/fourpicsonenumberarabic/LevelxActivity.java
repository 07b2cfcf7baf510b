/*
 * Runs one number puzzle question. It shows four pictures, lets the player tap number circles to
 * fill answer slots, and checks the filled digits against the stored answer. onCreate reads the
 * level, question and bean extras from the launching Intent, loads coins and sound settings, wires
 * the views in SetUpview, builds the dialogs in SetUpDialog, then starts FillNextLevel. The coin
 * balance lives in a field that is mirrored to shared preferences, while lives are re-read from
 * storage each time Update draws them. A correct answer opens the congrats dialog, which either
 * finishes the level or restarts this activity on the next question. A wrong answer clears the
 * slots after 300 ms and spends a life, and the activity closes when no lives remain.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.Beans.LevelsBean;
import com.belvarex.Beans.QuestionBean;
import com.belvarex.Beans.TaniosBean;
import com.belvarex.Utilities.DataHelper;
import com.belvarex.Utilities.GlobalFuction;
import com.belvarex.Utilities.LazyLoader;
import com.belvarex.Utilities.NextQuestionLoader;

import java.util.ArrayList;

public class LevelxActivity extends MainClass implements OnClickListener
{
	/**
	 * SetTempint stores one of these just before the activity finishes: ShowTimer (1) when lives
	 * run out, FinishedAlevel (2) when the level is completed.
	 */
	public static final int		ShowTimer			= 1;
	public static final int		FinishedAlevel		= 2;
	public static final String	MESSAGE				= StringDecoder.decode("");
	/**
	 * Coins charged by the hint dialog's positive button; a smaller balance opens NotEnoughGold
	 * instead.
	 */
	private final int			Show_Hint_Cost		= 205;
	/**
	 * Coins awarded for a correct answer, and only the first time this question is answered.
	 */
	private final int			Question_Complet	= 5;
	private QuestionBean		Question, NextQuestion;
	private ImageView			pic_one, pic_two, pic_three, pic_four;
	private boolean				Sound				= true;
	private TextView			score;
	/**
	 * In-memory coin balance; reloaded from storage in onCreate and onResume and drawn by Update.
	 */
	private int					CurruntCoins;
	private TextView			lives;
	/**
	 * Set on each digit tap and cleared when that check finishes. After a wrong full answer it
	 * stays set until the 300 ms reset runs, and after a correct one it stays set, so the circles
	 * ignore taps in those periods.
	 */
	private boolean				CheckingForAnswer	= false;
	private String				Answer;
	/**
	 * The twelve number circles in tag order; OnStartAnimate reveals them one by one.
	 */
	private ArrayList<View>		NumbersCircles		= new ArrayList<View>();
	/**
	 * StopAnimation blocks a new enlarge or shrink while one is running; theBig marks that the
	 * enlarged picture is currently shown.
	 */
	protected boolean			StopAnimation		= false;
	private ImageView			imageView;
	boolean						theBig				= false;
	private TaniosBean			bean;
	/**
	 * Static, so each sound player is created once and then reused by later instances; onCreate
	 * only creates a player when it is null.
	 */
	private static MediaPlayer	mpcorrect			= null;
	private static MediaPlayer	mpfalse				= null;
	private SharedPreferences	preferences;
	/**
	 * True while the circles are being revealed, so ResetAnswer does not start a second reveal on
	 * top of the first.
	 */
	private boolean				isAnimating			= false;
	/**
	 * Index of the next circle to reveal, shared with the runnable field; set back to 0 after the
	 * last circle appears.
	 */
	private int					counter				= 0;
	private LevelsBean			levelsBean;
	private LazyLoader			lazyLoader;
	private Dialog				ShowHintDialog, NotEnoughGold;
	private Dialog				WrongAnser			= null;
	/**
	 * One slot per answer character, taken from the answerholder layout. A slot's tag holds the
	 * digit placed in it, or "" when the slot is empty.
	 */
	private ArrayList<RelativeLayout>	AnswerHolder;
	private DataHelper			SqlDatabase;
	LinearLayout				layout;
	/**
	 * handler and runnable drive the one-by-one circle reveal; the runnable reposts itself through
	 * this handler.
	 */
	Handler						handler				= new Handler();
	Runnable					runnable;
	NextQuestionLoader			loader;
	Thread						thread;
	private static MediaPlayer	letter_tap;
	private Dialog				CorrectAnswer;
	Runnable					catrun				= null;
	private String				Category			= StringDecoder.decode("");
	private Activity			activity			= this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levelx_layout);
		CurruntCoins = GlobalFuction.loadData(activity);
		if (mpcorrect == null)
			mpcorrect = MediaPlayer.create(activity, R.raw.correct);
		if (mpfalse == null)
			mpfalse = MediaPlayer.create(activity, R.raw.wrong);
		if (letter_tap == null)
			letter_tap = MediaPlayer.create(activity, R.raw.letter_tap);
		AnswerHolder = new ArrayList<RelativeLayout>();
		SqlDatabase = new DataHelper(activity);
		levelsBean = GetLevelByID();
		// Both objects come from Intent extras. A missing question calls finish and skips all the
		// setup in the else branch.
		bean = (TaniosBean) getIntent().getExtras().getSerializable(StringDecoder.decode(""));
		Question = (QuestionBean) getIntent().getExtras().getSerializable(StringDecoder.decode(""));
		if (Question == null)
		{
			activity.finish();
		} else
		{
			Category = setCat();
			NextQuestion = SqlDatabase.getNextQuestions(Question);
			// Stays 1 when the level ID is not an integer.
			int lvl = 1;
			try
			{
				lvl = Integer.parseInt(Question.getLevelID());
			} catch (Exception e)
			{
			}
			// Groups every four level IDs into one tier: IDs 1 to 4 give 1 and 5 to 8 give 2; for
			// example, ID 7 gives (6 / 4) + 1 = 2. The tier picks the badge in GetLevelPIC and
			// sets the loader's last argument to true for tiers 1 to 3.
			final int level = ((lvl - 1) / 4) + 1;
			String lvlStr = GlobalFuction.numberToArabic(String.valueOf(level)).toString();
			((TextView) findViewById(R.id.levelint)).setText(lvlStr);
			((ImageView) findViewById(R.id.levelstring)).setImageResource(GetLevelPIC(level));
			lazyLoader = new LazyLoader(activity, GlobalFuction.GetString(bean.getRabi3()), level <= 3);
			Answer = GlobalFuction.GetString(Question.getAnswer());
			preferences = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
			Sound = preferences.getBoolean(StringDecoder.decode(""), true);
			// A failure in SetUpview is only logged, so the screen may be only partly wired while
			// SetUpDialog and FillNextLevel still run.
			try
			{
				SetUpview();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// Must run after preferences is assigned above, because SetUpDialog reads it.
			SetUpDialog();
			FillNextLevel();
		}
	}

	/**
	 * Looks up the level in the database by the ID of the level bean passed in the Intent, so
	 * isCompleted reflects the stored state.
	 */
	private LevelsBean GetLevelByID()
	{
		return SqlDatabase.GetLevelByID(((LevelsBean) getIntent().getExtras().getSerializable(StringDecoder.decode(""))).getId());
	}

	private void SetUpview() throws Exception
	{
		score = (TextView) findViewById(R.id.score);
		lives = (TextView) findViewById(R.id.lives);
		score.setTypeface(Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode("")));
		lives.setTypeface(Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode("")));
		// Looks up a resource named after the lowercased category from setCat; a result of 0 means
		// none was found, and the about drawable is used instead.
		int id = getResources().getIdentifier(Category.toLowerCase(), StringDecoder.decode(""), getPackageName());
		findViewById(R.id.CatDesc).setVisibility(View.GONE);
		findViewById(R.id.dismissCatDes).setOnClickListener(this);
		ImageView view = (ImageView) findViewById(R.id.category);
		view.setOnClickListener(this);
		if (id == 0)
			id = R.drawable.about;
		view.setImageResource(id);
		findViewById(R.id.BuyCoin).setOnClickListener(this);
		findViewById(R.id.heart).setOnClickListener(this);
		ImageView view1 = (ImageView) findViewById(R.id.scoreboard);
		view1.setOnClickListener(this);
		ImageView view2 = (ImageView) findViewById(R.id.reset);
		view2.setOnClickListener(this);
		ImageView refresh_one = (ImageView) findViewById(R.id.refresh_one);
		refresh_one.setOnClickListener(this);
		ImageView refresh_two = (ImageView) findViewById(R.id.refresh_two);
		refresh_two.setOnClickListener(this);
		ImageView refresh_three = (ImageView) findViewById(R.id.refresh_three);
		refresh_three.setOnClickListener(this);
		ImageView refresh_four = (ImageView) findViewById(R.id.refresh_four);
		refresh_four.setOnClickListener(this);
		pic_one = (ImageView) findViewById(R.id.pic_one);
		pic_one.setOnClickListener(this);
		pic_two = (ImageView) findViewById(R.id.pic_two);
		pic_two.setOnClickListener(this);
		pic_three = (ImageView) findViewById(R.id.pic_three);
		pic_three.setOnClickListener(this);
		pic_four = (ImageView) findViewById(R.id.pic_four);
		pic_four.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.images_to_show);
		imageView.setOnClickListener(this);
		// Each of the four pictures is loaded from the question ID plus its own suffix.
		lazyLoader.DisplayImage(GlobalFuction.GetString(Question.getId()) + StringDecoder.decode(""), activity, pic_one);
		lazyLoader.DisplayImage(GlobalFuction.GetString(Question.getId()) + StringDecoder.decode(""), activity, pic_two);
		lazyLoader.DisplayImage(GlobalFuction.GetString(Question.getId()) + StringDecoder.decode(""), activity, pic_three);
		lazyLoader.DisplayImage(GlobalFuction.GetString(Question.getId()) + StringDecoder.decode(""), activity, pic_four);
		// Passes the next ID's four image paths, each built from getRabi3(), the ID and a suffix,
		// to NextQuestionLoader, but only when GetNextID returns a non-empty string.
		String NextID = SqlDatabase.GetNextID(levelsBean.getId());
		if (!NextID.equalsIgnoreCase(""))
		{
			loader = new NextQuestionLoader(activity);
			loader.DisplayImage(GlobalFuction.GetString(bean.getRabi3()) + GlobalFuction.GetString(NextID) + StringDecoder.decode(""));
			loader.DisplayImage(GlobalFuction.GetString(bean.getRabi3()) + GlobalFuction.GetString(NextID) + StringDecoder.decode(""));
			loader.DisplayImage(GlobalFuction.GetString(bean.getRabi3()) + GlobalFuction.GetString(NextID) + StringDecoder.decode(""));
			loader.DisplayImage(GlobalFuction.GetString(bean.getRabi3()) + GlobalFuction.GetString(NextID) + StringDecoder.decode(""));
		}
		SetupImageLayout();
		layout = (LinearLayout) findViewById(R.id.answerholder);
		// If the hint was already bought, its text is shown directly and the hint button is
		// hidden; otherwise the button opens the purchase dialog.
		if (Question.isHintShown())
		{
			TextView Hint = (TextView) findViewById(R.id.textshowhint);
			Hint.setText(GlobalFuction.GetString((Question.getHint())));
			findViewById(R.id.imageshowhint).setVisibility(View.INVISIBLE);
		} else
		{
			ImageView Show_hint = (ImageView) findViewById(R.id.imageshowhint);
			Show_hint.setOnClickListener(this);
		}
		// Only the first Answer.length() children of answerholder become slots, so the layout
		// needs at least that many children; a 3-digit answer uses children 0 to 2.
		int x = Answer.length();
		for (int i = 0; i < x; i++)
		{
			RelativeLayout relativeLayout = (RelativeLayout) layout.getChildAt(i);
			relativeLayout.setVisibility(View.VISIBLE);
			AnswerHolder.add(relativeLayout);
			relativeLayout.setTag("");
			// Tapping a filled slot empties it, and the next digit then goes to the first empty
			// slot, which may be this one.
			relativeLayout.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					if (!v.getTag().equals(""))
					{
						((TextView) ((RelativeLayout) v).getChildAt(1)).setText("");
						v.setTag("");
					}
				}
			});
		}
		layout = (LinearLayout) findViewById(R.id.numbers);
		// Circles 1 to 9 are found by their digit as the tag, and 10 to 12 by other tags.
		// CheckAnswer copies the tapped circle's tag into a slot.
		for (int i = 1; i <= 12; i++)
		{
			ImageView imageView;
			if (i >= 10)
			{
				if (i == 10)
					imageView = (ImageView) layout.findViewWithTag(StringDecoder.decode(""));
				else if (i == 11)
					imageView = (ImageView) layout.findViewWithTag(StringDecoder.decode(""));
				else
					imageView = (ImageView) layout.findViewWithTag(StringDecoder.decode(""));
			} else
				imageView = (ImageView) layout.findViewWithTag(i + "");
			NumbersCircles.add(imageView);
			imageView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!CheckingForAnswer)
					{
						if (Sound)
							GlobalFuction.PlaySound(activity, letter_tap);
						CheckAnswer(v);
					}
				}
			});
		}
	}

	@Override
	protected void onResume()
	{
		// Hides and re-reveals the circles each time the screen returns, and reloads the coin
		// balance before Update redraws it.
		HideCircles();
		GlobalFuction.SendView(activity, StringDecoder.decode("") + Question.getLevelID());
		CurruntCoins = GlobalFuction.loadData(activity);
		Update();
		super.onResume();
	}

	public void onClick(View v)
	{
		// The positive and negative ids belong to the dialogs, which register this activity as
		// their click listener.
		switch (v.getId())
		{
		case R.id.heart:
			Intent intent1 = new Intent(activity, LifeTimerActivity.class);
			intent1.putExtra(StringDecoder.decode(""), bean);
			startActivity(intent1);
			break;
		case R.id.BuyCoin:
			if (Sound)
				GlobalFuction.PlaySound(activity, R.raw.coins_tap, Sound);
			Intent intent = new Intent(activity, BuyCoinActivity.class);
			intent.putExtra(StringDecoder.decode(""), bean);
			startActivity(intent);
			break;
		case R.id.scoreboard:
			Intent intent3 = new Intent(activity, ScoreBoardActivity.class);
			if (GlobalFuction.CheckNetwork(activity))
			{
				intent3.putExtra(StringDecoder.decode(""), bean);
				startActivity(intent3);
			} else
				GlobalFuction.Nointernet(activity);
			break;
		case R.id.category:
			SowView(findViewById(R.id.CatdescDialog));
			break;
		case R.id.pic_one:
			AnimateImages(pic_one);
			break;
		// The refresh loads add bean.getRabi3() in front of the question ID, unlike the first
		// loads in SetUpview.
		case R.id.refresh_one:
			lazyLoader.DisplayImage(bean.getRabi3() + GlobalFuction.GetString(Question.getId()) + StringDecoder.decode(""), activity, pic_one);
			break;
		case R.id.pic_two:
			AnimateImages(pic_two);
			break;
		case R.id.refresh_two:
			lazyLoader.DisplayImage(bean.getRabi3() + GlobalFuction.GetString(Question.getId()) + StringDecoder.decode(""), activity, pic_two);
			break;
		case R.id.pic_three:
			AnimateImages(pic_three);
			break;
		case R.id.refresh_three:
			lazyLoader.DisplayImage(bean.getRabi3() + GlobalFuction.GetString(Question.getId()) + StringDecoder.decode(""), activity, pic_three);
			break;
		case R.id.pic_four:
			AnimateImages(pic_four);
			break;
		case R.id.refresh_four:
			lazyLoader.DisplayImage(bean.getRabi3() + GlobalFuction.GetString(Question.getId()) + StringDecoder.decode(""), activity, pic_four);
			break;
		case R.id.images_to_show:
			DisappearAnimateImages();
			break;
		case R.id.imageshowhint:
			ShowHintDialog.show();
			break;
		case R.id.reset:
			if (Sound)
			{
				MediaPlayer mp = MediaPlayer.create(activity, R.raw.remove_all);
				GlobalFuction.PlaySound(activity, mp);
			}
			ResetAnswer();
			break;
		case R.id.dismissCatDes:
			HideView(findViewById(R.id.CatdescDialog));
			break;
		case R.id.positive:
			// With 200 coins, 200 - 205 = -5, so NotEnoughGold opens; with exactly 205 the hint is
			// bought and 0 coins remain.
			if (CurruntCoins - Show_Hint_Cost < 0)
			{
				ShowHintDialog.dismiss();
				NotEnoughGold.show();
			} else
			{
				CurruntCoins -= Show_Hint_Cost;
				// Saves the new balance through SetScore, shows the hint text, and marks the hint
				// as shown in the database so later visits show it directly.
				SharedPreferences.Editor spe = activity.getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit();
				spe.putString(StringDecoder.decode(""), GlobalFuction.SetScore(String.valueOf(CurruntCoins)));
				spe.commit();
				Update();
				TextView txt = (TextView) findViewById(R.id.textshowhint);
				txt.setTypeface(Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode("")));
				txt.setText(GlobalFuction.GetString((Question.getHint())));
				findViewById(R.id.imageshowhint).setVisibility(View.INVISIBLE);
				SqlDatabase.SetHintAsShown(Question.getId());
				ShowHintDialog.dismiss();
			}
			break;
		// Shared by the three dialogs; closes whichever of them are open.
		case R.id.negative:
			if (ShowHintDialog.isShowing())
				ShowHintDialog.dismiss();
			if (NotEnoughGold.isShowing())
				NotEnoughGold.dismiss();
			if (WrongAnser != null && WrongAnser.isShowing())
				WrongAnser.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides every slot and circle at once, then reveals them after 100 ms through a local Handler
	 * that is separate from the handler field.
	 */
	private void HideCircles()
	{
		Handler handler = new Handler();
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				OnStartAnimate();
			}
		};
		for (int i = 0; i < AnswerHolder.size(); i++)
			AnswerHolder.get(i).setVisibility(View.INVISIBLE);
		for (int i = 0; i < NumbersCircles.size(); i++)
			NumbersCircles.get(i).setVisibility(View.INVISIBLE);
		handler.postDelayed(runnable, 100);
	}

	/**
	 * All slots grow in together over 150 ms. The circles then appear one at a time, 100 ms apart,
	 * so the twelfth appears about 1.1 s after the first.
	 */
	private void OnStartAnimate()
	{
		isAnimating = true;
		ScaleAnimation Showing = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Showing.setDuration(150);
		for (int i = 0; i < AnswerHolder.size(); i++)
		{
			View view = AnswerHolder.get(i);
			view.startAnimation(Showing);
			view.setVisibility(View.VISIBLE);
		}
		runnable = new Runnable()
		{
			public void run()
			{
				ScaleAnimation ShowingTwo = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				ShowingTwo.setDuration(100);
				View view = NumbersCircles.get(counter);
				view.startAnimation(ShowingTwo);
				view.setVisibility(View.VISIBLE);
				counter++;
				if (counter < NumbersCircles.size())
				{
					handler.postDelayed(runnable, 100);
				} else
				{
					isAnimating = false;
					counter = 0;
					// The last circle is shown, so the chain stops and counter is ready for the
					// next reveal.
					handler.removeCallbacks(runnable);
				}
			}
		};
		handler.post(runnable);
		System.gc();
	}

	/**
	 * Calls fillEmptyLevel on a background thread, only when the network is available and the
	 * database is open; errors are only logged. onDestroy interrupts this thread.
	 */
	private void FillNextLevel()
	{
		if (GlobalFuction.CheckNetwork(activity))
		{
			thread = new Thread(new Runnable()
			{
				public void run()
				{
					if (SqlDatabase.isOpen())
						try
						{
							GlobalFuction.fillEmptyLevel(SqlDatabase, bean);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
				}
			});
			thread.start();
		}
	}

	/**
	 * Adds value to the coin total read fresh from storage, and writes nothing once the level is
	 * completed. The caller updates CurruntCoins separately.
	 */
	void saveData(int value)
	{
		if (!levelsBean.isCompleted())
		{
			SharedPreferences.Editor spe = activity.getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit();
			spe.putString(StringDecoder.decode(""), GlobalFuction.SetScore((GlobalFuction.loadData(activity) + value) + ""));
			spe.commit();
		}
	}

	/**
	 * Puts the tapped circle's tag into the first empty slot; if no slot is empty, nothing is
	 * placed. The tags are then joined. The joined length equals the slot count only when every
	 * slot holds one character. For example, with answer "42" and slots "4" and "", the length is
	 * 1 of 2 and the check just unlocks; tapping "2" gives "42", which is then compared.
	 */
	private void CheckAnswer(View v)
	{
		CheckingForAnswer = true;
		for (int i = 0; i < AnswerHolder.size(); i++)
		{
			if (AnswerHolder.get(i).getTag().equals(""))
			{
				AnswerHolder.get(i).setTag(v.getTag());
				((TextView) AnswerHolder.get(i).getChildAt(1)).setText(GlobalFuction.numberToArabic((String) v.getTag()));
				break;
			}
		}
		String UserAnswer = "";
		for (int i = 0; i < AnswerHolder.size(); i++)
		{
			UserAnswer = UserAnswer + (String) AnswerHolder.get(i).getTag();
		}
		if (UserAnswer.length() == AnswerHolder.size())
		{
			UserAnswer = UserAnswer.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
			if (UserAnswer.equalsIgnoreCase(Answer))
			{
				// A first correct answer saves 5 coins, marks the question answered and shows the
				// dialog. A repeat shows the already-answered form of the dialog.
				if (!Question.isQuestionAswered())
				{
					saveData(Question_Complet);
					CurruntCoins += Question_Complet;
					Update();
					QuestionCompleted(true);
				} else
					QuestionCompleted(false);
				if (Sound && !mpcorrect.isPlaying())
					GlobalFuction.PlaySound(activity, mpcorrect);
			} else
			{
				if (Sound)
				{
					if (!mpfalse.isPlaying())
						GlobalFuction.PlaySound(activity, mpfalse);
				}
				if (WrongAnser != null)
					WrongAnser.show();
				// After 300 ms the slots are cleared. If lives are already 0 or fewer, ShowTimer
				// is recorded and the activity closes. Otherwise Reduce spends one life and the
				// activity closes if that leaves 0; for example, 1 life becomes 0 and the activity
				// closes, while 3 lives become 2 and play continues.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						ResetAnswer();
						Update();
						if (GlobalFuction.loadLives(activity) <= 0)
						{
							SetTempint(ShowTimer);
							activity.finish();
						} else
						{
							GlobalFuction.Reduce(activity);
							Update();
							if (GlobalFuction.loadLives(activity) == 0)
							{
								SetTempint(ShowTimer);
								activity.finish();
							}
						}
						CheckingForAnswer = false;
					}
				}, 300);
			}
		} else
			CheckingForAnswer = false;
	}

	/**
	 * With newone true the question is stored as answered. With false the coin line of the
	 * congrats dialog is swapped for the already-answered message.
	 */
	private void QuestionCompleted(boolean newone)
	{
		if (newone)
			SqlDatabase.SetQuestionAsAnswered(Question.getId());
		else
		{
			CorrectAnswer.findViewById(R.id.fivecoin).setVisibility(View.GONE);
			CorrectAnswer.findViewById(R.id.alreadyanswerd).setVisibility(View.VISIBLE);
		}
		CorrectAnswer.show();
	}

	/**
	 * Empties every slot's tag and text, then restarts the circle reveal unless one is already
	 * running.
	 */
	private void ResetAnswer()
	{
		for (int i = 0; i < AnswerHolder.size(); i++)
		{
			AnswerHolder.get(i).setTag("");
			((TextView) AnswerHolder.get(i).getChildAt(1)).setText("");
		}
		if (!isAnimating)
			HideCircles();
	}

	/**
	 * Removes pending catrun callbacks, interrupts the fill thread, closes the database, recycles
	 * the loader and unbinds the drawables before the base teardown.
	 */
	@Override
	protected void onDestroy()
	{
		if (handler != null)
			handler.removeCallbacks(catrun);
		if (thread != null)
			thread.interrupt();
		SqlDatabase.Close();
		if (lazyLoader != null)
			lazyLoader.Recycle();
		MainActivity.unbindDrawables(findViewById(android.R.id.content), activity);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Overrides MainClass and does nothing here.
	 */
	@Override
	public void MyFunction(TaniosBean bean)
	{
	}

	/**
	 * Builds the dialogs with no title and a transparent window background; their buttons send
	 * clicks to onClick above unless they have their own listener.
	 */
	private void SetUpDialog()
	{
		ShowHintDialog = new Dialog(activity);
		ShowHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ShowHintDialog.setContentView(R.layout.show_hint_dialog_layout);
		ShowHintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ShowHintDialog.findViewById(R.id.positive).setOnClickListener(this);
		ShowHintDialog.findViewById(R.id.negative).setOnClickListener(this);
		NotEnoughGold = new Dialog(activity);
		NotEnoughGold.requestWindowFeature(Window.FEATURE_NO_TITLE);
		NotEnoughGold.setContentView(R.layout.not_enough_glod);
		NotEnoughGold.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		NotEnoughGold.findViewById(R.id.positive).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				NotEnoughGold.dismiss();
				Intent intent = new Intent(activity, BuyCoinActivity.class);
				intent.putExtra(StringDecoder.decode(""), bean);
				startActivity(intent);
			}
		});
		NotEnoughGold.findViewById(R.id.negative).setOnClickListener(this);
		// WrongAnser is built only while the stored flag is false. Its hide button sets the flag
		// and clears the field, so later wrong answers, here and on later launches, show no
		// dialog.
		if (!preferences.getBoolean(StringDecoder.decode(""), false))
		{
			WrongAnser = new Dialog(activity);
			WrongAnser.setCanceledOnTouchOutside(false);
			WrongAnser.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WrongAnser.setContentView(R.layout.wrong_answer_dialog_layout);
			WrongAnser.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WrongAnser.findViewById(R.id.hide_wrong_answer_dialog).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					preferences.edit().putBoolean(StringDecoder.decode(""), true).commit();
					WrongAnser.dismiss();
					WrongAnser = null;
				}
			});
			WrongAnser.findViewById(R.id.negative).setOnClickListener(this);
		}
		// The dialog cannot be cancelled, so the only way out is its positive button.
		CorrectAnswer = new Dialog(activity);
		CorrectAnswer.setCancelable(false);
		CorrectAnswer.setCanceledOnTouchOutside(false);
		CorrectAnswer.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CorrectAnswer.setContentView(R.layout.congrats_dialog_layout);
		CorrectAnswer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		CorrectAnswer.findViewById(R.id.positive).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If SwitchToNextLevel returns true, the level is done: it is marked completed,
				// level ID + 1 is unlocked (for example "3" unlocks "4"), FinishedAlevel is
				// recorded and the activity closes. Otherwise this activity restarts with
				// NextQuestion and the same level and bean.
				if (SqlDatabase.SwitchToNextLevel(levelsBean.getId(), Question.getId()))
				{
					levelsBean.setCompleted(true);
					SqlDatabase.UnlockLevel((GlobalFuction.parseint(levelsBean.getId()) + 1) + "");
					CorrectAnswer.dismiss();
					SetTempint(FinishedAlevel);
					activity.finish();
				} else
				{
					CorrectAnswer.dismiss();
					Intent intent = new Intent(activity, LevelxActivity.class);
					intent.putExtra(StringDecoder.decode(""), levelsBean);
					intent.putExtra(StringDecoder.decode(""), bean);
					intent.putExtra(StringDecoder.decode(""), NextQuestion);
					startActivity(intent);
					activity.finish();
				}
			}
		});
	}

	/**
	 * Shows both numbers through numberToArabic; lives are read from storage on every call.
	 */
	private void Update()
	{
		String CurruntCoinsStr = GlobalFuction.numberToArabic(String.valueOf(CurruntCoins)).toString();
		score.setText(CurruntCoinsStr);
		String livesStr = GlobalFuction.numberToArabic(String.valueOf(GlobalFuction.loadLives(activity))).toString();
		lives.setText(livesStr);
	}

	/**
	 * Tiers 1 to 6 each have their own badge; any other value, for example 7, keeps easy_vertical.
	 */
	private int GetLevelPIC(int levl)
	{
		int i = R.drawable.easy_vertical;
		switch (levl)
		{
		case 1:
			i = R.drawable.easy_vertical;
			break;
		case 2:
			i = R.drawable.medium_vertical;
			break;
		case 3:
			i = R.drawable.smart_vertical;
			break;
		case 4:
			i = R.drawable.outstanding_vertical;
			break;
		case 5:
			i = R.drawable.genius_vertical;
			break;
		case 6:
			i = R.drawable.geniusplus_vertical;
			break;
		default:
			break;
		}
		return i;
	}

	TranslateAnimation hideanim;

	/**
	 * The animation and its listener are created on the first call, and the listener captures the
	 * view from that call; later calls reuse them. Only CatdescDialog is passed here.
	 */
	private void HideView(final View view)
	{
		if (hideanim == null)
		{
			hideanim = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.view_transition_out_bottom);
			hideanim.setAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					view.setVisibility(View.INVISIBLE);
				}
			});
		}
		view.startAnimation(hideanim);
	}

	TranslateAnimation ShowAnim;

	/**
	 * Like HideView, the animation is built once and makes the first passed view visible when it
	 * starts; only CatdescDialog is passed here.
	 */
	private void SowView(final View view)
	{
		if (ShowAnim == null)
		{
			ShowAnim = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.view_transition_in_bottom);
			ShowAnim.setAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
				}
			});
		}
		view.startAnimation(ShowAnim);
	}

	/**
	 * Stores value under a key in shared preferences using commit, so the write finishes before
	 * the caller calls finish.
	 */
	private void SetTempint(int value)
	{
		activity.getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit().putInt(StringDecoder.decode(""), value).commit();
	}

	/**
	 * Maps the question's category through a chain of case-insensitive matches; a value that
	 * matches nothing is returned unchanged. SetUpview uses the result as a resource name.
	 */
	private String setCat()
	{
		String Category = GlobalFuction.GetString(Question.getCategory());
		if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		} else if (Category.equalsIgnoreCase(StringDecoder.decode("")))
		{
			Category = StringDecoder.decode("");
		}
		return Category;
	}

	/**
	 * Copies the tapped picture's drawable into the large imageView and plays images_anim. Does
	 * nothing while an animation is running or while the large view is already shown.
	 */
	private void AnimateImages(ImageView picture)
	{
		if (!StopAnimation)
		{
			if (!theBig)
			{
				theBig = true;
				StopAnimation = true;
				Animation ImageAnim = AnimationUtils.loadAnimation(activity, R.anim.images_anim);
				imageView.setImageDrawable(picture.getDrawable());
				ImageAnim.setAnimationListener(new AnimationListener()
				{
					public void onAnimationStart(Animation animation)
					{
						imageView.setVisibility(View.VISIBLE);
					}

					public void onAnimationRepeat(Animation animation)
					{
					}

					public void onAnimationEnd(Animation animation)
					{
						StopAnimation = false;
					}
				});
				imageView.startAnimation(ImageAnim);
				imageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Clears theBig before the StopAnimation check, so an ignored tap still lets the next picture
	 * tap enlarge. The shrink takes 300 ms toward the center, then hides the view and unlocks.
	 */
	private void DisappearAnimateImages()
	{
		theBig = false;
		if (!StopAnimation)
		{
			StopAnimation = true;
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.setDuration(300);
			ScaleAnimation Showing = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animationSet.setDuration(300);
			animationSet.addAnimation(Showing);
			animationSet.setAnimationListener(new AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					imageView.setVisibility(View.INVISIBLE);
					StopAnimation = false;
				}
			});
			imageView.startAnimation(animationSet);
		}
	}

	/**
	 * Each picture is a square 35% of the screen width, and the large view is 1.5 times that; for
	 * example, a width of 1080 px gives 378 px pictures and a 567 px large view.
	 */
	private void SetupImageLayout()
	{
		int ScreenWidth = (int) (GlobalFuction.getScreenWidth(activity) * 0.35f);
		RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(ScreenWidth, ScreenWidth);
		lllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		pic_one.setLayoutParams(lllp);
		pic_two.setLayoutParams(lllp);
		pic_three.setLayoutParams(lllp);
		pic_four.setLayoutParams(lllp);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (ScreenWidth * 1.5f), (int) (ScreenWidth * 1.5f));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(lp);
	}

}
