/*
 * Static helpers for a puzzle game that keep player state in shared preferences and talk to a
 * server. Coin and life counts are stored as Base64 text of AES output: SetScore encodes a
 * number's text with the key built by getRony, and GetScore turns it back, so loadData, loadLives,
 * Reduce, IncrementData and IncrementLives all decode, change and re-encode through that pair.
 * Server calls go through Get_domain and Get_Stream, which POST form pairs built by getQuery and
 * flatten the reply with PrintStream; GetTanios and fillEmptyLevel parse those replies as XML and
 * store questions through DataHelper. Other helpers convert digits, map levels to tier images,
 * show dialogs, set fonts and play sounds.
 */
package com.belvarex.Utilities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.Beans.QuestionBean;
import com.belvarex.Beans.TaniosBean;
import com.belvarex.Handlers.GetRamiHandler;
import com.belvarex.Handlers.QuestionHandler;
import com.belvarex.Handlers.RewardHandle;
import com.belvarex.fourpicsonenumberarabic.LifeTimerActivity;
import com.belvarex.fourpicsonenumberarabic.R;
import com.belvarex.fourpicsonenumberarabic.mUpdateTimeTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GlobalFuction {
	
	/**
	 * Each constant is computed once when the class loads, so every reader sees the same value for
	 * the life of the process.
	 */
	public static final String LivesLastdate = StringCipher.decryptString("");
	public static final String SharedName = StringCipher.decryptString("");
	public static final String Coins = StringCipher.decryptString("");
	public static final String Lives = StringCipher.decryptString("");

	private static final String TIMEWASWRONG = StringCipher.decryptString("");
	public static final String ShowTutorials = StringCipher.decryptString("");


/**
 * Shows an indeterminate progress dialog that outside touches cannot close but Back can. Back also
 * cancels the given task with interruption. Because onKey returns false, the key is not consumed,
 * so the dialog's own cancel handling still runs and dismisses it.
 */
public static ProgressDialog ProgressDialog(final Context context,final AsyncTask<String, String, String> btask)
{
	ProgressDialog dialog = android.app.ProgressDialog.show(context,"", StringCipher.decryptString(""), true);
	 dialog.setCanceledOnTouchOutside(false);
	 
	 dialog.setCancelable(true);
	 dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			 if (keyCode == KeyEvent.KEYCODE_BACK) { 
				 btask.cancel(true);
	            }
			 
			return false;
		}
	});
	
	
	 return dialog;
	 
}

/**
 * Copies the input one char at a time, replacing each decimal digit with the entry of mapNbArabic
 * at that digit's value and keeping every other char. For example, "Level 12" keeps "Level " and
 * then appends mapNbArabic[1] and mapNbArabic[2]. Character.isDigit accepts any Unicode decimal
 * digit, and Character.digit then yields 0 to 9, so the index always stays within the ten entries.
 * An empty input gives an empty builder.
 */
public static StringBuilder numberToArabic(String nbEnglish) {
	StringBuilder sb = new StringBuilder();

	char[] mapNbArabic = { 0x0660, 0x0661, 0x0662, 0x0663, 0x0664, 0x0665, 0x0666, 0x0667, 0x0668, 0x0669 };

	for (int j = 0; j < nbEnglish.length(); j++) {
	    if (Character.isDigit(nbEnglish.charAt(j))) {
	       sb.append(mapNbArabic[Character.digit(nbEnglish.charAt(j), 10)]); 
	    } else {
	       sb.append(nbEnglish.charAt(j)); 
	    }
	}
	 return sb;
}
	
	
	/**
	 * Same dialog as the task overload but with nothing to cancel; its listener consumes no key,
	 * so Back simply cancels the dialog because it is cancelable.
	 */
	public static ProgressDialog ProgressDialog(final Context context)
	{
		ProgressDialog dialog = ProgressDialog.show(context,"", StringDecryptor.decrypt(""), true);
		 dialog.setCanceledOnTouchOutside(false);
		 
		 dialog.setCancelable(true);
		 dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		
		
		 return dialog;
		 
	}
	

	/**
	 * True when either the Wi-Fi or the mobile NetworkInfo reports connected, and false for every
	 * other case. getNetworkInfo can return null for a radio the device lacks, hence the null
	 * checks.
	 */
	public static boolean CheckNetwork(Context context)
	{
		ConnectivityManager connec = (ConnectivityManager)context.getSystemService(StringCipher.decryptString(""));
		android.net.NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		android.net.NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi != null && wifi.isConnected()) {
		    return true;
		} else if (mobile != null && mobile.isConnected()) {
		   return true;
		}
		return false;
	}
	
	
	/**
	 * Pixel width of the default display, read through the deprecated Display.getWidth.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(StringCipher.decryptString(""));
	    return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Pixel height of the default display, read the same way as getScreenWidth.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(StringCipher.decryptString("")) ;
	    return wm.getDefaultDisplay().getHeight();
	}
	
	/**
	 * POSTs two fixed form fields, one of them carrying GetSiso, to a fixed URL, with 25-second
	 * connect and read timeouts. On HTTP 200 it returns the whole reply body as one string. Any
	 * other status gives a fixed fallback string, and I/O failures propagate to the caller.
	 * GetTanios parses the result as XML.
	 */
	public static String Get_domain() throws Exception
	{ 
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();


		params.add(new BasicNameValuePair(StringDecryptor.decrypt(""), GetSiso()));

		params.add(new BasicNameValuePair(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));

		URL url = new URL(StringDecryptor.decrypt(""));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(25000);
		conn.setConnectTimeout(25000);
		conn.setRequestMethod(StringDecryptor.decrypt(""));
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);


		conn.setRequestProperty(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));

		// The length header counts characters of the encoded query. URLEncoder output is ASCII, so
		// this equals the byte count as long as the joining strings are ASCII too. getQuery runs
		// again below for the body and must give the same text.
		conn.addRequestProperty(StringDecryptor.decrypt(""), String.valueOf(getQuery(params).length()));

		OutputStream os = conn.getOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StringDecryptor.decrypt("")));
		writer.write(getQuery(params));
		writer.flush();
		writer.close();
		os.close();
		// The connection is already open once getOutputStream returns, so this call changes
		// nothing; getResponseCode is what waits for the reply.
		conn.connect();

		if(conn.getResponseCode()== HttpURLConnection.HTTP_OK)
		{
			return  PrintStream(conn.getInputStream()); 
		}

		return StringDecryptor.decrypt("");

	}


	/**
	 * Builds name, separator, value for each pair, with both name and value URL-encoded, and puts
	 * a joining string between pairs but none before the first. Two pairs give n1 S v1 J n2 S v2.
	 * An empty list gives "".
	 */
	public static String getQuery(List<NameValuePair> params)
			throws UnsupportedEncodingException
			{
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (NameValuePair pair : params)
		{
			if (first)
				first = false;
			else
				result.append(StringDecryptor.decrypt(""));

			result.append(URLEncoder.encode(pair.getName(), StringDecryptor.decrypt("")));
			result.append(StringDecryptor.decrypt(""));
			result.append(URLEncoder.encode(pair.getValue(), StringDecryptor.decrypt("")));
		}

		return result.toString();
			}

	/**
	 * Same POST as Get_domain but to the caller's URL in Extension, with 15-second connect and
	 * 10-second read timeouts. Two fixed pairs come first, then params[i] with values[i]; values
	 * must be at least as long as params, or the loop throws ArrayIndexOutOfBoundsException. A
	 * non-200 reply returns "".
	 */
	public static String Get_Stream(String[] params,String[] values,String Extension) throws Exception {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(StringDecryptor.decrypt(""), GetSiso()));

		nameValuePairs.add(new BasicNameValuePair(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")));

		for(int i=0;i<params.length;i++)
			nameValuePairs.add(new BasicNameValuePair(params[i], values[i]));


		URL httpUrl = new URL(Extension);
		HttpURLConnection httpURLconnection = (HttpURLConnection) httpUrl.openConnection();
		httpURLconnection.setReadTimeout(10000);
		httpURLconnection.setConnectTimeout(15000);
		httpURLconnection.setRequestMethod(StringDecryptor.decrypt(""));
		httpURLconnection.setDoInput(true);
		httpURLconnection.setDoOutput(true);


		httpURLconnection.setRequestProperty(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));

		httpURLconnection.addRequestProperty(StringDecryptor.decrypt(""), 
				String.valueOf(getQuery(nameValuePairs).length()));
		OutputStream os = httpURLconnection.getOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StringDecryptor.decrypt("")));
		writer.write(getQuery(nameValuePairs));
		writer.flush();
		writer.close();
		os.close();
		httpURLconnection.connect();


		if(httpURLconnection.getResponseCode()== HttpURLConnection.HTTP_OK)
		{
			return  PrintStream(httpURLconnection.getInputStream()); 
		}
		return "";

	}

	/**
	 * Reads the stream line by line and joins the lines without their terminators. A body of "<a>"
	 * then "<b/>" on two lines comes back as "<a><b/>". This suits the XML parsing done by
	 * callers, but it loses line breaks inside text. The reader, and with it the stream, is closed
	 * after the last line.
	 */
	public static String PrintStream(InputStream in) throws Exception
	{
		String str;
		InputStreamReader isr = new InputStreamReader(in, StringCipher.decryptString(""));
		BufferedReader buffer = new BufferedReader(isr);
		StringBuilder strbuild = new StringBuilder();
		

		while ((str = buffer.readLine()) != null) {
			strbuild.append(str);
			 
		}
		buffer.close();
		 
		return  strbuild.toString();

	}	

	/**
	 * Joins four strings in the order second, first, fourth, third.
	 */
	public static String GetSiso()
	{ String _1=StringDecryptor.decrypt("");
	String _2=StringDecryptor.decrypt("");
	String _3=StringDecryptor.decrypt("");
	String _4=StringDecryptor.decrypt("");

	return   _2 + _1 + _4 + _3;			
	}

	/**
	 * Base64-decodes the input, AES-decrypts it with the getRony key, and returns the plain text.
	 * A null input is returned as null. If decryption fails, bvalue stays null, and new String
	 * then throws; that exception is caught, so the input comes back unchanged, still encoded.
	 * Callers use the result of bean.getRami() as a base URL.
	 */
	public static String GetString(String strToDecrypt) {

		
		String secretKey = strToDecrypt;
		if(secretKey!=null)
		{

			byte[] ivBytes ={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,};
			byte[] keyBytes = null;

			try {
				keyBytes = getRony().getBytes(StringCipher.decryptString(""));
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();
			}

			byte[] bvalue = null;

			try {
				bvalue = AES256Cipher.AES_Decode(ivBytes,keyBytes, Base64.decode(secretKey, Base64.DEFAULT));
			} catch (InvalidKeyException e) {
				
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				
				e.printStackTrace();
			} catch (InvalidAlgorithmParameterException e) {
				
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				
				e.printStackTrace();
			} catch (BadPaddingException e) {
				
				e.printStackTrace();
			} catch (Exception e) {
				
				e.printStackTrace();
			}

			try {
				secretKey = new String(bvalue,StringCipher.decryptString(""));
			} catch(Exception e)
			{
				
				e.printStackTrace();
			}

		}
		return secretKey;
	}

	/**
	 * Inverse of GetScore. It encodes the text's bytes, AES-encrypts them with the getRony key,
	 * and returns Base64 with DEFAULT flags, which adds line breaks. Any failure prints the stack
	 * trace and returns null. For example, GetScore(SetScore("5")) yields "5".
	 */
	public static String SetScore(String score)
	{
		try {
			byte[] str = score.getBytes( StringDecryptor.decrypt(""));

			byte[] ivBytes =
				{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,};
			byte[] keyBytes = null;
			try {
				keyBytes = getRony().getBytes(StringDecryptor.decrypt(""));
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();

			}

			byte[] enc = AES256Cipher.AES_Encode(ivBytes, keyBytes, str);


			return Base64.encodeToString(enc, Base64.DEFAULT);
		} catch (Exception e) {
			
			e.printStackTrace();
		} 

		return null;
	}


	/**
	 * Base64-decodes, then AES-decrypts with the same IV and key as SetScore. It returns null on
	 * any failure, so Integer.parseInt(GetScore(x)) in the loaders throws NumberFormatException
	 * when the stored value is corrupt.
	 */
	public static String GetScore(String score)
	{
		try {
			byte[] ivBytes = {
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			};
			byte[] keyBytes = null;
			try {
				keyBytes = getRony().getBytes(StringDecryptor.decrypt(""));
			} catch (UnsupportedEncodingException e1) {
				
				e1.printStackTrace();

			}

			byte[] dec = Base64.decode(score, Base64.DEFAULT);
			byte[] decrypt = AES256Cipher.AES_Decode(ivBytes, keyBytes, dec);
			return new String(decrypt, StringDecryptor.decrypt(""));
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Writes the stored coin and life counts into the score and lives views, converted by
	 * numberToArabic, in brown and with the asset font. Those two views must exist in the
	 * activity. The level text and image are optional: a missing levelint returns before either is
	 * touched, and a missing levelstring skips only the image. CurrentLevel is the pair from
	 * GetCurrentLevel, with the level number at index 0 and the drawable id at index 1.
	 */
	public static void  UpdateInterface(Activity activity,int[] CurrentLevel)
	{

		TextView score = (TextView)activity.findViewById(R.id.score);
		score.setTextColor(activity.getResources().getColor(R.color.brown));
		score.setText(numberToArabic(String.valueOf(GlobalFuction.loadData(activity))).toString());

		score.setTypeface(Typeface.createFromAsset(activity.getAssets(),StringCipher.decryptString("")));
		TextView lives=(TextView)activity.findViewById(R.id.lives);
		lives.setTextColor(activity.getResources().getColor(R.color.brown));
		lives.setTypeface(Typeface.createFromAsset(activity.getAssets(),StringCipher.decryptString("")));
		
		lives.setText(numberToArabic(String.valueOf(GlobalFuction.loadLives(activity))).toString());

		lives.setTypeface(Typeface.createFromAsset(activity.getAssets(),StringCipher.decryptString("")));
		TextView levelint = (TextView)activity.findViewById(R.id.levelint);

		if(levelint == null) return;
		
		levelint.setTextColor(activity.getResources().getColor(R.color.brown));
		levelint.setText(numberToArabic(activity.getString(R.string.Levelint_EN,CurrentLevel[0])));

		levelint.setTypeface(Typeface.createFromAsset(activity.getAssets(),StringCipher.decryptString("")));
		ImageView levstring = (ImageView)activity.findViewById(R.id.levelstring);
		
		if(levstring == null) return;
		
		levstring.setImageResource(CurrentLevel[1]);

	}
	
	
	/**
	 * Reads the encoded life count, using a fixed default string when none is stored, decodes it
	 * with GetScore and parses it.
	 */
	public static int loadLives(Activity activity)
	{

		 SharedPreferences prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
		 String lives = prefs.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		 
		return Integer.parseInt( GetScore(lives));
	}
	/**
	 * Stores the string exactly as given, so callers must pass SetScore output, or loadLives will
	 * fail to parse it.
	 */
	public static void SetLives(Activity activity,String Lives)
	{
		SharedPreferences prefs = activity.getSharedPreferences(StringCipher.decryptString(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=prefs.edit();
		edit.putString(StringCipher.decryptString(""), Lives);
		edit.commit();
	}
	
	
/**
 * Decrements the life count but never below zero: 3 becomes 2, and 1 or 0 becomes 0.
 */
public static void Reduce(Activity activity)
{
	final SharedPreferences prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
	SharedPreferences.Editor edit=prefs.edit();
	final int lives = Integer.parseInt(GetScore(prefs.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))));
	
	edit.putString(StringDecryptor.decrypt(""),SetScore(""+((lives-1 >0) ? lives-1 : 0)));
	edit.commit();
	 mUpdateTimeTask task = mUpdateTimeTask.getInstance();
	 // The start time is recorded only when no countdown is running and the time is marked
	 // correct, so a running countdown keeps its original start. RunTimer is still called on every
	 // decrement.
	 if(!mUpdateTimeTask.Running && mUpdateTimeTask.TIME_IS_CORRECT)
		 GlobalFuction.SetLivesLastdate(activity, System.currentTimeMillis());
	task.RunTimer();
	
}
	
/**
 * Coin counterpart of loadLives: decode with GetScore, then parse.
 */
public static int loadData(Activity activity)
	{

		 SharedPreferences prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
		 String coins = prefs.getString(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		 
		return Integer.parseInt( GetScore(coins));
	}
	
	/**
	 * Walks the view tree depth first and sets the asset font on every TextView, including
	 * subclasses such as Button, which is why it returns without descending further. Views that
	 * are neither TextView nor ViewGroup are ignored. A new Typeface is created for each TextView.
	 */
	public static void SetupTextView(View rootView ,  Activity activity )
	{

	    if (rootView instanceof TextView)
	    {
	    	((TextView) rootView).setTypeface(Typeface.createFromAsset(activity.getAssets(),StringCipher.decryptString("")));
	        return;
	    }
	    if (rootView instanceof ViewGroup) 
	    {
	        for(int i = 0; i <((ViewGroup) rootView).getChildCount(); i++)
	        {
	        	SetupTextView(((ViewGroup) rootView).getChildAt(i), activity);
	        }

	    }
	}
	/**
	 * Swaps the second and third 8-character blocks of the source string: blocks A B C D become A
	 * C B D. The source needs at least 32 characters, or substring throws
	 * StringIndexOutOfBoundsException; anything past 32 is dropped.
	 */
	private static String getRony() {
		
		String tempass = StringCipher.decryptString("");
		String password = tempass.substring(0,8) + tempass.substring(16,24) + tempass.substring(8,16) + tempass.substring(24,32);
		
		return password; 

	}
	/**
	 * Downloads the questions for the last empty level and stores them. If BEAN is null-like, a
	 * fresh one is fetched with GetTanios, which needs SqlDatabase's context to be an Activity. It
	 * returns only fixed strings, and the caller tells outcomes apart by which one comes back.
	 * Network and XML errors propagate.
	 */
	public static String fillEmptyLevel(DataHelper SqlDatabase,TaniosBean BEAN) throws Exception
	{
		String LastEmptyLevelID = SqlDatabase.getLastEmptyLevel();
		String Result = StringDecryptor.decrypt("");
		TaniosBean bean = null;
		 
		if(BEAN.isNull())
			bean = GlobalFuction.GetTanios((Activity) SqlDatabase.getContext()); 
		else 
			bean = BEAN;
		
		
		// The fetch happens only when Result does not match this constant and the bean is not
		// null-like.
		if(Result.equalsIgnoreCase(StringDecryptor.decrypt("")))
		{
			
		}else if(!bean.isNull())
		{ 
			// No empty level is left, so it returns without contacting the server.
			if(LastEmptyLevelID.equalsIgnoreCase(""))
			{
				return StringDecryptor.decrypt("");
			}
			
			String[] param = { StringDecryptor.decrypt("") };

			String[] values = { LastEmptyLevelID };

			QuestionHandler handle = new QuestionHandler();

			// The endpoint is the base URL decoded from the bean's Rami value plus a fixed suffix.
			// The level id is posted as the only extra field.
			String Responce = GlobalFuction.Get_Stream(param,
					values, GetString(bean.getRami()) + StringDecryptor.decrypt(""));

			
			Xml.parse(Responce, handle);
			
			
			 ArrayList<QuestionBean>  b = handle.Questions;
			 if(b == null)
				 return StringDecryptor.decrypt("");
			
			if(!(b.size()>0))
			{
				return StringDecryptor.decrypt("");
			}else
			{
				for(int i=0;i< b.size();i++)
				{
					// Each question is inserted under LastEmptyLevelID with both boolean arguments
					// false.
					SqlDatabase.insertQuestion(b.get(i).getId(),b.get(i).getHint(), false, b.get(i).getAnswer(), b.get(i).getCategory(), LastEmptyLevelID, false);
					
				}
				
				// The level is marked filled only after every insert succeeds. An exception inside
				// the loop propagates first, so the level stays empty and is tried again on a
				// later call.
				SqlDatabase.SetLevelAsFilled(LastEmptyLevelID);
			}

		}

		return StringDecryptor.decrypt(""); 
	}
	
	 
	/**
	 * Parses the Get_domain reply into a TaniosBean. When the bean is not null-like, it posts
	 * today's date to the reward endpoint and attaches the parsed reward to the bean. A reply that
	 * is not well-formed XML makes Xml.parse throw, and the exception reaches the caller.
	 */
	public static TaniosBean GetTanios(Activity context) throws Exception {
		GetRamiHandler handler = new GetRamiHandler(context);

		
		String responce= GlobalFuction.Get_domain();

		Xml.parse(responce, handler);
		
		TaniosBean bean = handler.bean;
		
		if(!bean.isNull())
		{

			Calendar calendar = Calendar.getInstance();

			// Calendar months are zero-based, hence the +1: in March, MONTH is 2 and 3 is
			// formatted. The date uses the device's local time zone.
			String Date = String.format(StringCipher.decryptString(""), calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) +1), calendar.get(Calendar.DAY_OF_MONTH));

			String[] param = { StringCipher.decryptString("") };

			String[] values = { Date };

			RewardHandle handle = new RewardHandle();

			Xml.parse(GlobalFuction.Get_Stream(param,
					values, GetString(bean.getRami()) + StringCipher.decryptString("")), handle);

			bean.setRewardbean(handle.bean);
			
		}


		return bean;

		
	}
	/**
	 * Returns the current level and its tier image. Every four levels form one tier: 1 to 4 easy,
	 * 5 to 8 medium, 9 to 12 smart, 13 to 16 master, 17 to 20 genius, 21 to 24 geniusplus. A null
	 * database gives level 1 and the easy image, and a level id that cannot be parsed keeps 1.
	 */
	public static int[] GetCurrentLevel(DataHelper SqlDatabase)
	{
		int CurrentLevel = 1;
		int[] Levels = new int[2];
		if(SqlDatabase==null)
		{
			Levels[0]=1;
			Levels[1] = R.drawable.easy;
		}else
		{ 
			try {
				CurrentLevel = Integer.parseInt(SqlDatabase.getCurrentLevelid());
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			

			// Level 10 gives 9/4+1 = 3, which is smart. Java division truncates toward zero, so
			// level 0 gives 0+1 = 1 and lands in easy with level 0. Levels from 25 up, or below
			// -2, match no case and leave both entries 0.
			switch((CurrentLevel-1)/4+1)
			{


			case 1:
			{
				Levels[0]=CurrentLevel;
				Levels[1] = R.drawable.easy;
				break;
			}	
			case 2:

			{   
				Levels[0]=CurrentLevel;
				Levels[1] = R.drawable.medium;
				break;
			}

			case 3:{
				Levels[0]=CurrentLevel;
				Levels[1] = R.drawable.smart;
				break;	}
			case 4:
			{  
				Levels[0]=CurrentLevel;
				Levels[1] = R.drawable.master;
				break;}

			case 5: {	
				Levels[0]=CurrentLevel;
				Levels[1] = R.drawable.genius;
				break;}
			case 6: {   
				Levels[0]=CurrentLevel;
				Levels[1] = R.drawable.geniusplus;
				break;   }
			}
		}
		return Levels;
	}

	/**
	 * Same tier arithmetic as the overload above, but a tier outside 1 to 6 keeps the initial easy
	 * image; level 25 gives tier 7, so it returns easy.
	 */
	public static int GetCurrentLevel(int CurrentLevel) throws Exception
	{
		int drawable= R.drawable.easy;

		switch((CurrentLevel-1)/4+1)
		{
		case 1:
		{
			drawable = R.drawable.easy;
			break;
		}	
		case 2:

		{   
			drawable = R.drawable.medium;
			break;
		}

		case 3:{
			drawable = R.drawable.smart;
			break;
		}
		case 4:
		{  
			drawable = R.drawable.master;
			break;}

		case 5: {
			drawable = R.drawable.genius;
			break;   } 
		case 6: {
			drawable = R.drawable.geniusplus;
			break;   } 

		}

		return drawable;
	}
	/**
	 * Returns 0 when the string is null or not an integer, after printing the stack trace.
	 */
	public static int parseint(String number)
	{
		int x=0;
		try
		{
			x = Integer.parseInt(number);
		}catch(Exception ex)
		{
			
			ex.printStackTrace();
		}
		return x;
	}
	
	/**
	 * Title-less dialog whose window background is transparent, so only the layout's own drawing
	 * shows. The positive button only dismisses it.
	 */
	public static void Nointernet(Activity activity)
	{
		final Dialog NoInternetDialog = new Dialog(activity);
		NoInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		NoInternetDialog.setContentView(R.layout.no_internet_dialog_layout);
		NoInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	 
		
		NoInternetDialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NoInternetDialog.dismiss();
				
			}
		});
			NoInternetDialog.show(); 
	}
	/**
	 * Parses the date in a fixed time zone with a first pattern and, on ParseException, retries
	 * with a second pattern. If both fail, it returns null, so callers must check. The returned
	 * Calendar holds the parsed instant in the device's default zone.
	 */
	public static Calendar GetTimeZone(String Date)
	{
		
		Calendar cal = Calendar.getInstance();
		java.util.Date old =null;
		try { 
			
			TimeZone tz = TimeZone.getTimeZone(StringCipher.decryptString(""));
		    DateFormat df = new SimpleDateFormat(StringCipher.decryptString(""));
		    df.setTimeZone(tz);
		    old = df.parse(Date);
		    
			cal.setTime(old);
		} catch (ParseException e) {
			
			try {
	            e.printStackTrace();
	            TimeZone tz = TimeZone.getTimeZone(StringCipher.decryptString(""));
			    DateFormat df = new SimpleDateFormat(StringCipher.decryptString(""));
			    df.setTimeZone(tz);
			    old = df.parse(Date);
			    
				cal.setTime(old);
			} catch (ParseException e1) {
				e1.printStackTrace();
				cal = null ;
			}
		}
		
		
		

		return cal; 
		
	}
	public static void showToast(Activity context, String Message)
	{
		Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Stores the time in milliseconds as passed; Reduce passes System.currentTimeMillis().
	 */
	public static void SetLivesLastdate(Activity activity,long value)
	{

		 SharedPreferences.Editor prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE).edit();
		 prefs.putLong( StringDecryptor.decrypt(""),value);
		 prefs.commit();
	}
	/**
	 * Returns 0 when no time has been stored yet.
	 */
	public static long loadLivesLastdate(Activity activity)
	{

		 SharedPreferences prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
		 return  prefs.getLong( StringDecryptor.decrypt(""), 0);

	}
	
	/**
	 * Stores the string unchanged; it must be SetScore output, since loadData decodes it.
	 */
	public static void setData(final Activity activity,final String setScore)
	{
		final SharedPreferences.Editor spe = activity.getSharedPreferences(StringCipher.decryptString(""), Context.MODE_PRIVATE).edit();
		spe.putString(StringCipher.decryptString(""),setScore);
		spe.commit();
	}
	/**
	 * setScore is an encoded amount. If it fails to decode, GetScore returns null, parseInt
	 * throws, and the amount stays 0. With 40 coins stored and setScore = SetScore("10"),
	 * SetScore("50") is written and the score view shows 50.
	 */
	public static void IncrementData(final Activity activity,final String setScore)
	{
		final int coins = loadData(activity);
		int amount = 0;
		try
		{
			amount = Integer.parseInt(GetScore(setScore));
		} catch (Exception e) {
			
			e.printStackTrace();
		} 
		final SharedPreferences.Editor spe = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE).edit();
		spe.putString(StringDecryptor.decrypt(""),SetScore(""+(coins+amount)));
		spe.commit();
		showToast(activity, activity.getString(R.string.CongratLives));
		
		
		TextView Score = (TextView)activity.findViewById(R.id.score); 
		if(Score!=null)
			Score.setText(String.valueOf(coins+amount));
	}
	/**
	 * Adds the decoded amount to the life count with no upper limit, treating an amount that
	 * cannot be decoded as 0. A LifeTimerActivity is then told to treat lives as full.
	 */
	public static void IncrementLives(final Activity activity,final String setScore)
	{
		final int lives = loadLives(activity);
		int amount = 0;
		try
		{
			amount = Integer.parseInt(GetScore(setScore));
		} catch (Exception e) {
			
			e.printStackTrace();
		} 
		final SharedPreferences.Editor spe = activity.getSharedPreferences(StringCipher.decryptString(""), Context.MODE_PRIVATE).edit();
		spe.putString(StringCipher.decryptString(""),SetScore(""+(lives+amount)));
		spe.commit();
		
		if(activity instanceof LifeTimerActivity)
		{
			((LifeTimerActivity) activity).MakeItFullLife(true);
		}
		
	}
	public static void SetIfTimeWAsWrong(Activity activity,boolean value) {

		 SharedPreferences.Editor prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE).edit();
		 prefs.putBoolean( StringDecryptor.decrypt(""),value);
		 prefs.commit();
	}
	/**
	 * Returns false until SetIfTimeWAsWrong has stored a value.
	 */
	public static boolean loadIfTimeWAsWrong(Activity activity) {
		
		 SharedPreferences prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
		 return  prefs.getBoolean( StringDecryptor.decrypt(""), false);

	}
	/**
	 * Applies ten replaceAll calls in a chain. Each first argument is a regular expression, and
	 * each call sees the output of the one before, so reordering them can change the result.
	 */
	public static final String replaceEnglishNumbers(String StringTodouble)
	{
		return  StringTodouble
				.replaceAll(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""),  StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""),  StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""),  StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""),  StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""),  StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
				.replaceAll( StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
	}
	
	/**
	 * Defaults to true, so tutorials show until SetShowTutorialsFalse writes false. Nothing in
	 * this class sets the flag back to true.
	 */
	public static boolean ShowTutorials(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
		 return  prefs.getBoolean( StringDecryptor.decrypt(""), true);
	}
	public static void SetShowTutorialsFalse(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences(StringDecryptor.decrypt(""), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit  = prefs.edit();
		edit.putBoolean(StringDecryptor.decrypt(""), false);
		edit.commit();
		
	}

	public static void SendView(final Activity activity,final String view)
	{
	}

	
	/**
	 * Creates a new player for each call and sets both channels to the ring stream's current
	 * volume divided by its maximum. For example, volume 3 of 7 gives about 0.43, and 0 gives
	 * silence. The completion listener frees the player, since nothing else keeps a reference to
	 * it.
	 */
	public static void PlaySound(Activity activity,int sound,boolean ShouldPlay)
	{
		if(ShouldPlay)
		{
			MediaPlayer mp = MediaPlayer.create(activity, sound);
			AudioManager audioManager = (AudioManager)  activity.getSystemService(StringCipher.decryptString("") );
			float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			float maxVolume =  audioManager.getStreamMaxVolume (AudioManager.STREAM_RING); 

			float leftVolume = curVolume/maxVolume; 
			float rightVolume = curVolume/maxVolume;
			
			mp.setVolume(leftVolume, rightVolume);
			// this player is played once: release it when the sound ends
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
		}
	}
	

	/**
	 * The caller owns this player and must release it. It is rescaled to the ring volume and
	 * started on each call.
	 */
	public static void PlaySound(Activity activity,MediaPlayer mp)
	{
		if(mp!=null)
		{
			AudioManager audioManager = (AudioManager)  activity.getSystemService(StringDecryptor.decrypt("") );
			float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			float maxVolume =  audioManager.getStreamMaxVolume (AudioManager.STREAM_RING); 

			float leftVolume = curVolume/maxVolume; 
			float rightVolume = curVolume/maxVolume;
			
			mp.setVolume(leftVolume, rightVolume);
			
			mp.start();
		}
	}
	
	 
}
