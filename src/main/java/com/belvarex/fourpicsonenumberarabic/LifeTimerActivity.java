/*
 * Shows the player's lives and counts down to the next free life once per second while fewer than
 * the maximum are held. The count comes from GlobalFuction storage. A one-second Runnable posted
 * on a Handler ticks AddLife, which adds a life each time the countdown ends and stops once the
 * missing lives are regained. The player can also buy lives through RonyClass, or share on
 * Facebook once per server day for one extra life. MakeItFullLife is the shared end state: it
 * hides the timer and share controls and stops both the activity's Runnable and the
 * mUpdateTimeTask timer.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.Beans.TaniosBean;
import com.belvarex.Billing.IabHelper;
import com.belvarex.Utilities.GlobalFuction;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.util.Calendar;

public class LifeTimerActivity extends MainClass implements View.OnClickListener
{

	/**
	 * Created with the activity on the main thread, so the countdown Runnable it posts runs on the
	 * UI thread and may update views directly.
	 */
	public Handler handler = new Handler();
	// billing
	private RonyClass Purchase;
	// third party helper
	private IabHelper mHelper;
	// the full life is when current life =5
	private int CurrentLives;
	// number of lives still missing
	private int loop;
	// last life date and the seconds left until the next life
	private long LASTIME,TimeToWait;
	
	/**
	 * Kept as a field so anonymous listeners and Runnables can reach the activity without
	 * qualifying this.
	 */
	private Activity activity = this;
	private TextView Lives, MIN;

	// runnable class
	public Runnable runnable;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.lifetimer_layout);
		// Billing Init
		Purchase = new RonyClass(activity);
		// third party helper
		mHelper = Purchase.mHelper;
		// current max lives
		CurrentLives = GlobalFuction.loadLives(activity);
		SetUpView();
		// setlives increments CurrentLives before showing it, so this pre-decrement makes the
		// shown count equal the stored count; if that count is already at MAX, setlives switches
		// the screen to the full state.
		setlives(--CurrentLives, Lives);
		// With MAX 5 and 3 stored lives, loop is 2, so the countdown must finish twice before the
		// timer stops.
		loop = (mUpdateTimeTask.MAX - CurrentLives);
		if (loop != 0)
		{
			if(mUpdateTimeTask.TIME_IS_CORRECT)
			{
			   LASTIME = GlobalFuction.loadLivesLastdate(activity);
			   // If LIFE_INTERVAL were 1,800,000 ms and 2,500,000 ms had passed since the last
			   // life, the else branch gives 1,800,000 - 700,000 = 1,100,000 ms still to wait.
			   TimeToWait = (System.currentTimeMillis() - LASTIME);
			   // a life is added every 30 minutes
			   if (TimeToWait <= mUpdateTimeTask.LIFE_INTERVAL)
			       TimeToWait = mUpdateTimeTask.LIFE_INTERVAL - TimeToWait;
			   else
			       TimeToWait = mUpdateTimeTask.LIFE_INTERVAL - (TimeToWait % mUpdateTimeTask.LIFE_INTERVAL);
			   // Converted to seconds because the Runnable subtracts one per tick; 1,100,000 ms
			   // becomes 1100.
			   TimeToWait /= 1000;
			   runnable = new Runnable()
			   {
					public void run()
					{
						boolean stop = AddLife();
						if (stop)
						{
							handler.removeCallbacks(runnable);
						}
						else
						{
							long MINUTES = TimeToWait / 60;
							long seconds = TimeToWait % 60;					
							// 1100 seconds splits into 18 minutes and 20 seconds for the label.
							MIN.setText(String.format(StringDecoder.decode(""), MINUTES)+StringDecoder.decode("")+ String.format(StringDecoder.decode(""), seconds));
							// The Runnable reposts itself, so the chain lasts until AddLife
							// returns true or removeCallbacks cancels the pending post.
							handler.postDelayed(runnable,	DateUtils.SECOND_IN_MILLIS);
						}
					}
				};
				// No ticking starts when the lives are already full.
				if (CurrentLives < mUpdateTimeTask.MAX)
					handler.post(runnable);

			}

		}
		super.onCreate(savedInstanceState);
	}

	private void SetUpView()
	{
		Lives = (TextView) findViewById(R.id.timerlife);
		SetTypeFace(Lives, activity);
		MIN = (TextView) findViewById(R.id.minutes);
		// exit button
		View EXIT = findViewById(R.id.exit);
		EXIT.setOnClickListener(this);
		// On button click send request to the 3rd party to buy lives
		findViewById(R.id.buylive).setOnClickListener(this);
		// the lives bean
		TaniosBean TaniosBeans = (TaniosBean) getIntent().getExtras().getSerializable(StringCipher.decrypt(""));
		// Its click listener is set here unconditionally; the branches below only change its image
		// or set the same listener again.
		View SHARE = findViewById(R.id.share);
		SHARE.setOnClickListener(this);
		// to check the last time that the user does the share
		SharedPreferences storeScoreandID = activity.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
		long ShareLastDate = storeScoreandID.getLong(StringCipher.decrypt(""), 0);
		// The server time is cut back to midnight so that it equals the value ShareOnFacebook
		// stores, which gives a one-share-per-day check; a stored default of 0 never matches.
		calendar = GlobalFuction.GetTimeZone(GlobalFuction.GetString(TaniosBeans.getServerDateTime()));
		calendar.set(Calendar.HOUR_OF_DAY,0); 
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);
		if (ShareLastDate == calendar.getTimeInMillis())
		{
			try
			{
				((ImageView) SHARE).setImageResource(R.drawable.share_dimmed);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (CurrentLives < mUpdateTimeTask.MAX)
			{
				// on button click share on facebook
				SHARE.setOnClickListener(this);
			}
			else
			{
				try
				{
					((ImageView) SHARE).setImageResource(R.drawable.share_dimmed);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		
	}

	/**
	 * Called once per second; returns true only when the last missing life has been added, so the
	 * caller stops rescheduling.
	 */
	private boolean AddLife()
	{
		boolean stop = false;
		TimeToWait--;

		if (TimeToWait <= 0)
		{
			// After a life is granted, the next one is a full 1800 seconds away; setlives below
			// raises CurrentLives by one.
			TimeToWait = 1800;
			setlives(CurrentLives, Lives);
			loop--;
			// Once no lives are missing, sharing is disabled because it could add nothing.
			if (loop <= 0)
			{
				stop = true;
				try
				{
					findViewById(R.id.share).setClickable(false);
					((ImageView) findViewById(R.id.share)).setImageResource(R.drawable.share_dimmed);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return stop;
	}

	@Override
	public void onBackPressed()
	{
		// Removes the pending tick so the Runnable does not keep firing after leaving the screen.
		handler.removeCallbacks(runnable);
		super.onBackPressed();
	}

	/**
	 * Repeats the onCreate lives and countdown setup from fresh storage and builds a new Runnable.
	 * When the device time is not marked correct, it shows the wrong-date text if a network is
	 * available and a separate message if none is; the passed bean is not read.
	 */
	@Override
	public void MyFunction(TaniosBean TaniosBeans)
	{
		CurrentLives = GlobalFuction.loadLives(activity);
		setlives(--CurrentLives, Lives);
		loop = (mUpdateTimeTask.MAX - CurrentLives);
		if (loop != 0 && mUpdateTimeTask.TIME_IS_CORRECT)
		{
			   LASTIME = GlobalFuction.loadLivesLastdate(activity);
			   TimeToWait = (System.currentTimeMillis() - LASTIME);
			   if (TimeToWait <= mUpdateTimeTask.LIFE_INTERVAL)
			       TimeToWait = mUpdateTimeTask.LIFE_INTERVAL - TimeToWait;
			   else
			       TimeToWait = mUpdateTimeTask.LIFE_INTERVAL - (TimeToWait % mUpdateTimeTask.LIFE_INTERVAL);
			   TimeToWait /= 1000;
			   runnable = new Runnable()
			   {
					public void run()
					{
						boolean stop = AddLife();
						if (stop)
						{
							handler.removeCallbacks(runnable);
						}
						else
						{
							long MINUTES = TimeToWait / 60;
							long seconds = TimeToWait % 60;					
							MIN.setText(String.format(StringCipher.decrypt(""), MINUTES)+StringCipher.decrypt("")+ String.format(StringCipher.decrypt(""), seconds));
							handler.postDelayed(runnable,	DateUtils.SECOND_IN_MILLIS);
						}
					}
				};
				if (CurrentLives < mUpdateTimeTask.MAX)
					handler.post(runnable);

		}
		// wrong device time or no internet connection
		else if ((!mUpdateTimeTask.TIME_IS_CORRECT) && (GlobalFuction.CheckNetwork(activity)))
			MIN.setText(activity.getResources().getString(R.string.Wrong_Datet));
		else if (!GlobalFuction.CheckNetwork(activity))
			MIN.setText(StringCipher.decrypt(""));
	}

	/**
	 * Works on the CurrentLives field rather than x: it adds one, picks the singular string for
	 * exactly one life, and switches to the full state at MAX or above.
	 */
	private void setlives(int x, TextView view)
	{
		CurrentLives++;

		if (CurrentLives == 1)
			view.setText(activity.getResources().getString(R.string.one_life, CurrentLives));
		else
			view.setText(activity.getResources().getString(R.string.lives, CurrentLives));
		// the full life don't need the share or the timer button
		if (CurrentLives >= mUpdateTimeTask.MAX)
		{
			findViewById(R.id.timefornextlife).setVisibility(View.INVISIBLE);
			findViewById(R.id.Shareonfacebbok).setVisibility(View.INVISIBLE);
			MakeItFullLife(false);
		}
	}

	
	/**
	 * Loads the font from assets on every call and applies it to one TextView.
	 */
	public static void SetTypeFace(TextView textView, Activity activity)
	{
		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), StringDecoder.decode(""));
		textView.setTypeface(typeFace);
	}

	/**
	 * Sharing is only attempted with a network connection, and it reads the same bean from the
	 * intent extras that SetUpView used.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// exit
		case R.id.exit:
			activity.finish();
			break;
		case R.id.share:
			if (GlobalFuction.CheckNetwork(activity))
				ShareOnFacebook(activity, (TaniosBean) getIntent().getExtras().getSerializable(StringDecoder.decode("")));

			else
				// couldn't connect to Internet
				GlobalFuction.Nointernet(activity);
			break;
		// Buy new life
		case R.id.buylive:
			Purchase.Purchasing(StringDecoder.decode(""));
			break;

		default:
			break;
		}

	}

	/**
	 * Buy only decides whether the congratulation toast appears; everything else is the same for
	 * purchased and earned full lives.
	 */
	public void MakeItFullLife(boolean Buy)
	{
		MIN.setText("");
		findViewById(R.id.timefornextlife).setVisibility(View.INVISIBLE);
		findViewById(R.id.Shareonfacebbok).setVisibility(View.INVISIBLE);
		findViewById(R.id.share).setClickable(false);
		try
		{
			((ImageView) findViewById(R.id.share)).setImageResource(R.drawable.share_dimmed);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// shutdown the timer
		mUpdateTimeTask.getInstance().StopTimer();
		// Stops the local countdown as well as the shared timer, so no further tick updates MIN
		// after it is cleared.
		handler.removeCallbacks(runnable);
		// Shows the stored count rather than CurrentLives, so the label follows whatever storage
		// holds after a purchase or share.
		Lives.setText(activity.getResources().getString(R.string.lives, GlobalFuction.loadLives(activity)));
		if (Buy)
			GlobalFuction.showToast(activity, getString(R.string.CongratLives));
	}

	/**
	 * Cancels pending ticks before the views go away and releases the billing helper.
	 */
	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(runnable);
		Purchase.dispose();
		super.onDestroy();
	}

	/**
	 * The billing helper gets the result first; only results it does not handle reach the
	 * superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Shared by SetUpView, ShareOnFacebook and the dialog callback; the callback reads it at
	 * completion time, when it holds the midnight value set in ShareOnFacebook.
	 */
	Calendar calendar = Calendar.getInstance();

	// share on Facebook, allowed once per day
	public void ShareOnFacebook(final Activity activity, TaniosBean TaniosBeans)
	{
		
		// The dialog opens only if the stored share date differs from today's server midnight;
		// otherwise a one-share-per-day toast is shown.
		final SharedPreferences storeScoreandID = activity.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
		long ShareLastDate = storeScoreandID.getLong(StringCipher.decrypt(""), 0);
		calendar = GlobalFuction.GetTimeZone(GlobalFuction.GetString(TaniosBeans.getServerDateTime()));
		calendar.set(Calendar.HOUR_OF_DAY,0); 
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);
		if (ShareLastDate == calendar.getTimeInMillis())
		{
			GlobalFuction.showToast(activity, activity.getResources().getString(R.string.one_share_perday_EN));
		}
		else
		{
			Facebook facebook = new Facebook(activity.getResources().getString(R.string.app_id));

			Bundle params = new Bundle();
			params.putString(StringCipher.decrypt(""), StringCipher.decrypt(""));
			params.putString(StringCipher.decrypt(""), GlobalFuction.GetString(TaniosBeans.getRoula()));
			params.putString(StringCipher.decrypt(""), StringCipher.decrypt(""));

			// The callback runs after the user acts in the dialog, so lives are checked again from
			// storage at that point rather than when the dialog opened.
			facebook.dialog(activity, StringCipher.decrypt(""), params, new Facebook.DialogListener()
			{

				@Override
				public void onComplete(Bundle values)
				{
					// if pressed post
					if ((values != null) && (values.getString(StringCipher.decrypt("")) != null))
					{
						// Stored lives are checked again here because they may have changed while
						// the dialog was open.
						if (GlobalFuction.loadLives(activity) < mUpdateTimeTask.MAX)
						{
							// check that the time is correct
							if (mUpdateTimeTask.TIME_IS_CORRECT)
							{
								// The share date and the incremented lives are saved in one
								// commit, so a granted life and the day's share are recorded
								// together.
								SharedPreferences.Editor editor = storeScoreandID.edit();
								editor.putLong(StringCipher.decrypt(""), calendar.getTimeInMillis());
								editor.putString(StringCipher.decrypt(""), GlobalFuction .SetScore(String.valueOf(++CurrentLives)));
								editor.commit();
								// Reaching MAX through sharing goes to the full state; otherwise
								// only the share button is disabled for the rest of the day.
								if (CurrentLives >= mUpdateTimeTask.MAX)
								{
									MakeItFullLife(false);
								}
								else
								{
									try
									{
										((ImageView) findViewById(R.id.share)).setImageResource(R.drawable.share_dimmed);

									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									findViewById(R.id.share).setClickable(false);
									Lives.setText(activity.getResources().getString(R.string.lives, GlobalFuction.loadLives(activity)));
								}
								Toast.makeText(activity, activity.getResources().getString(R.string.Share_Add_life_EN), Toast.LENGTH_LONG).show();
							}
							else

								GlobalFuction.showToast(activity, activity.getResources().getString(R.string.Wrong_Datet));

						}
						else
							Toast.makeText(activity, activity.getResources().getString(R.string.You_reached_max_lifeEN), Toast.LENGTH_LONG).show();
					}
				}

				// Errors and cancellation write nothing, so the share date stays unset and the
				// user may share again the same day.
				@Override
				public void onFacebookError(FacebookError e)
				{
				}

				@Override
				public void onError(DialogError e)
				{
				}

				@Override
				public void onCancel()
				{
				}
			});
		}
	}
}
