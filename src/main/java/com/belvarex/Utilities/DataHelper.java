package com.belvarex.Utilities;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.belvarex.Beans.Fixesbean;
import com.belvarex.Beans.LevelsBean;
import com.belvarex.Beans.QuestionBean;
import com.belvarex.Handlers.QuestionHandler;
import com.belvarex.fourpicsonenumberarabic.LevelsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * class used to manage Database
 * 
 */
public class DataHelper {

	private static final String TABLE_LEVELS = StringDecryptor.decrypt("");
	private static final String DATABASE_NAME = StringDecryptor.decrypt("");
	private static final String TABLE_QUESTIONS = StringDecryptor.decrypt("");
	private static final int DATABASE_VERSION = 2;

	private Context context;
	private SQLiteDatabase db;

	public Context getContext() {
		return context;
	}

	public DataHelper(Context context) {
		this.context = context;

		OpenHelper openHelper = new OpenHelper(this.context);
		this.db = openHelper.getWritableDatabase();

	}

	// QUESTION TABLE METHODS
	/**
	 * Add question to db
	 * 
	 * @param QId
	 *            Question Id
	 * @param Hint
	 *            Hint of question
	 * @param IsShown
	 *            true if the hint is shown , false otherwise
	 * @param QAnswer
	 *            Answer of the question
	 * @param Category
	 *            Category of thequestion
	 * @param LevelID
	 *            Level ID
	 * @param IsAnswered
	 *            true if the question is answered , false otherwise
	 * @return
	 */
	public long insertQuestion(String QId, String Hint, boolean IsShown, String QAnswer, String Category,
			String LevelID, boolean IsAnswered) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(StringCipher.decryptString(""), QId);
		initialValues.put(StringCipher.decryptString(""), Hint);
		initialValues.put(StringCipher.decryptString(""), IsShown);
		initialValues.put(StringCipher.decryptString(""), QAnswer);
		initialValues.put(StringCipher.decryptString(""), IsAnswered);
		initialValues.put(StringCipher.decryptString(""), Category);
		initialValues.put(StringCipher.decryptString(""), LevelID);

		return db.insert(StringCipher.decryptString(""), null, initialValues);
	}

	/**
	 * Add Level to database
	 * 
	 * @param Lid
	 *            Level Id
	 * @param IsCompleted
	 *            true if all question in level are answered , false otherwise
	 * @param isfilled
	 *            true if the level is filled with question , false otherwise
	 * @param IsLocked
	 *            true if the level is locked and cannot be played , false
	 *            otherwise
	 * @return
	 */
	public long insert_Level(String Lid, boolean IsCompleted, boolean isfilled,
			boolean IsLocked) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(StringCipher.decryptString(""), Lid);
		initialValues.put(StringCipher.decryptString(""), IsCompleted);
		initialValues.put(StringCipher.decryptString(""), isfilled);
		initialValues.put(StringCipher.decryptString(""), IsLocked);

		return db.insert(StringCipher.decryptString(""), null, initialValues);
	}

	/**
	 * set Level as filled
	 * 
	 * @param Lid
	 *            Level Id
	 * @return
	 */
	public long SetLevelAsFilled(String Lid) {
		String where = StringCipher.decryptString("");
		String[] whereArgs = { Lid };
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringCipher.decryptString(""), true);
		return db.update(StringCipher.decryptString(""), updateValues, where, whereArgs);
	}

	/**
	 * Unlock the level
	 * 
	 * @param Lid
	 *            Level ID
	 * @return
	 */
	public long UnlockLevel(String Lid) {
		String where = StringCipher.decryptString("");
		String[] whereArgs = { Lid };
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringCipher.decryptString(""), false);

		return db.update(StringCipher.decryptString("") , updateValues, where, whereArgs);
	}

	/**
	 * get levels count
	 * @return
	 */
	public int getLevelsCount() {
		Cursor c = db.rawQuery(
				StringDecryptor.decrypt(""),
				null);
		int ress = c.getCount();
		c.close();
		return ress;

	}

	/**
	 * Get the id of the last empty Level
	 * @return
	 */
	public String getLastEmptyLevel() {
		String RES = "";
		Cursor c = db.rawQuery(
				StringCipher.decryptString(""),
				null);
		

		if (c.getCount() != 0) {
			c.moveToFirst();
			RES = c.getString(0);
			c.close();
		} else {
			c.close();
		}

		return RES;
	}

	/**
	 * get the current filled Level ID
	 * @return level Id
	 */
	public String getCurrentLevelid() {
		String res = StringCipher.decryptString("");
		if (!LevelsisEmpty()) {
			Cursor c = db.rawQuery(StringCipher.decryptString(""),
					null);
			if (c.getCount() != 0) {
				c.moveToFirst();
				res = c.getString(0);
				
			}
			c.close();
		}

		return res;
	}

	 
	public boolean LevelsisEmpty() {
		Cursor c = db.rawQuery(StringDecryptor.decrypt(""),
				null);
		 
		if (c.getCount() > 0) {
			c.close();
			return false;
		} else {
			c.close();
			return true;
		}
	}

	/**
	 * get the Questions of Level
	 * 
	 * @param LevelID Level ID
	 * @return list of Questions
	 */
	public QuestionBean[] getQuestions(String LevelID) {
		Cursor c = db.rawQuery(StringCipher.decryptString("") + LevelID + StringCipher.decryptString(""), null);
		
		QuestionBean[] RES = null;

		int Size;
		if (c.getCount() != 0) {

			Size = c.getCount();
			c.moveToFirst();

			RES = new QuestionBean[Size];
			for (int i = 0; i < Size; i++) {
				RES[i] = new QuestionBean();
				RES[i].setId(c.getString(0));
				RES[i].setHint(c.getString(1));
				RES[i].setHintShown(c.getString(2).equalsIgnoreCase(StringCipher.decryptString("")));
				RES[i].setAnswer(c.getString(3));
				RES[i].setQuestionAswered(c.getString(4).equalsIgnoreCase(StringCipher.decryptString("")));
				RES[i].setCategory(c.getString(5));
				RES[i].setLevelID(LevelID);
				RES[i].setPosition(i + 1);
				c.moveToNext();

			}
			c.close();
			return RES;
		}

		c.close();
		return RES;
	}

	/**
	 * Switch to the next Level From the database
	 * 
	 * @param LevelID Level ID
	 * @param Question_id Question ID
	 * @return true if the current level is completed , false otherwise
	 */
	public boolean SwitchToNextLevel(String LevelID, String Question_id) {
		Cursor c1 = db.rawQuery(StringDecryptor.decrypt("") + LevelID + StringDecryptor.decrypt(""), null);
		
		Cursor c = db.rawQuery(StringDecryptor.decrypt("") + LevelID + StringDecryptor.decrypt(""), null);
		
		 

		if (c1.getCount() == c.getCount()) {
			this.SetLevelAsCompleted(LevelID);
			c.close();
			c1.close();
			return true;
		}
		
		c.close();
		c1.close();
		return false;
		
	}

	/**
	 * Set the question as answered
	 * 
	 * @param QuestionId Question Id
	 * @return
	 */
	public long SetQuestionAsAnswered(String QuestionId) {
		String where = StringDecryptor.decrypt("");
		String[] whereArgs = { QuestionId };
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringDecryptor.decrypt(""), true);
		return db.update(StringDecryptor.decrypt(""), updateValues,
				where, whereArgs);
	}

	/**
	 * Set all the questions in  certain Level as Unanswered
	 * @param LevelId
	 * @return
	 */
	public long SetQuestionsAsUnAnswered(String LevelId) {
		String where = StringDecryptor.decrypt("");
		String[] whereArgs = { LevelId };
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringDecryptor.decrypt(""), false);
		return db.update(StringDecryptor.decrypt(""), updateValues,
				where, whereArgs);
	}

	/**
	 * set Level as Completed
	 * @param LevelID Level ID
	 * @return number of updated rows
	 */
	public int SetLevelAsCompleted(String LevelID) {
		String where = StringCipher.decryptString("");
		String[] whereArgs = { LevelID };
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringCipher.decryptString(""), true);
		return db.update(StringCipher.decryptString(""), updateValues,
				where, whereArgs);
	}

	/**
	 * Check if Level is completed
	 * @param LevelID Level Id
	 * @return true if completed , false otherwise
	 */
	public boolean LevelIsCompleted(String LevelID) {
		Cursor c = db.rawQuery(StringCipher.decryptString("") + LevelID,
				null);
		c.moveToFirst();

		String bool = c.getString(0);
		c.close();
		return StringCipher.decryptString("").equals(bool);
	}

	/**
	 * set the hint of question as shown
	 * 
	 * @param QuestionId Question ID
	 * @return
	 */
	public long SetHintAsShown(String QuestionId) {

		String where = StringCipher.decryptString("");
		String[] whereArgs = { QuestionId };
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringCipher.decryptString(""), true);

		return db.update(StringCipher.decryptString(""), updateValues,
				where, whereArgs);
	}
	
	
	public long SetImagesAsShown(String QuestionId) {

		String where = StringCipher.decryptString("");
		String[] whereArgs = { QuestionId };
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringCipher.decryptString(""), true);

		return db.update(StringCipher.decryptString(""), updateValues,
				where, whereArgs);
	}

	/**
	 * Set that the character is removedd
	 * @param QuestionId
	 * @return
	 */
	public long SetCharRemoved(String QuestionId) {

		String where = StringCipher.decryptString("");
		String[] whereArgs = { QuestionId };
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringCipher.decryptString(""), true);

		return db.update(StringCipher.decryptString(""), updateValues,
				where, whereArgs);
	}

	// FINISH QUESTION TABLE METHOD MethodS



	/**
	 * Close all connections with database
	 */
	public void Close() {
		db.close();
	}

	 

	/**
	 * Check if the certain is filled Level
	 * @param LevelID Level ID
	 * @return true if Level is filled , false otherwise
	 */
	public boolean isLevelFilled(String LevelID) {
		Cursor c = db.rawQuery(StringDecryptor.decrypt("") + LevelID+StringDecryptor.decrypt(""),
				null);
		
		if (c.getCount() == 0) {
			c.close();
			return false;
		} else {
			c.close();
			return true;
		}

	}
	/**
	 * Get the nect question ID in the certain level
	 * @param LevelID level ID
	 * @return next Question ID
	 */
	public String GetNextID(String LevelID) {
		String RES = "";
		Cursor c = db.rawQuery(
				StringDecryptor.decrypt("") + LevelID + StringDecryptor.decrypt(""),
				null);
		
		if (c.getCount() <= 1) {
			c.close();
			return "";
		}

		c.moveToPosition(1);
		RES = c.getString(0);
		c.close();
		return RES;
	}
	/**
	 *  Get all the Levels from the database
	 *  @return list of Levels
	 */

	public LevelsBean[] GetLevels() {
		LevelsBean[] RES = new LevelsBean[LevelsActivity.Count];

		Cursor c = db.rawQuery(StringDecryptor.decrypt(""),
				null);
		
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			RES[i] = new LevelsBean();
			RES[i].setId(c.getString(0));
			RES[i].setCompleted(c.getString(1).equals(StringDecryptor.decrypt("")));
			RES[i].setFilled(c.getString(2).equals(StringDecryptor.decrypt("")));
			RES[i].setLocked(c.getString(3).equals(StringDecryptor.decrypt("")));

			c.moveToNext();
		}
		c.close();
		return RES;
	}
	/**
	 * get the Level from its id
	 * @param ID Level ID
	 * @return specified Level
	 */
	public LevelsBean GetLevelByID(String ID) {
		Cursor c = db.rawQuery(StringDecryptor.decrypt("")
				+ ID + StringDecryptor.decrypt(""), null);
		
		c.moveToFirst();
		LevelsBean RES = new LevelsBean();
		RES.setId(c.getString(0));
		RES.setCompleted(c.getString(1).equals(StringDecryptor.decrypt("")));
		RES.setFilled(c.getString(2).equals(StringDecryptor.decrypt("")));
		RES.setLocked(c.getString(3).equals(StringDecryptor.decrypt("")));

		c.moveToNext();

		c.close();
		return RES;
	}
	/**
	 * Check if the database is opened
	 */

	public boolean isOpen() {
		return this.db.isOpen();
	}

	/**
	 * Get the next Question from the database
	 * @param index  last question
	 * @return next Question
	 */
	public QuestionBean getNextQuestions(QuestionBean index) {

		Cursor c = db.rawQuery(
				StringDecryptor.decrypt("") + index.getLevelID()
						+ StringDecryptor.decrypt(""), null);

		
		int Size;
		if (c.getCount() != 0) {

			Size = c.getCount();
			c.moveToFirst();
			QuestionBean RES = new QuestionBean();
			for (int i = 0; i < Size; i++) {
				if (!c.getString(0).equalsIgnoreCase(index.getId())) {
					RES.setId(c.getString(0));
					RES.setHint(c.getString(1));
					RES.setHintShown(c.getString(2).equalsIgnoreCase(StringDecryptor.decrypt("")));
					RES.setAnswer(c.getString(3));
					RES.setQuestionAswered(c.getString(4).equalsIgnoreCase(StringDecryptor.decrypt("")));
					RES.setCategory(c.getString(5));
					RES.setLevelID(c.getString(6));
					RES.setPosition(c.getPosition());
					c.close();
					return RES;
				}
				c.moveToNext();
			}
			c.close();
			return null;
		}

		 
		c.close();
		return null;
	}
	public long updateQuestion(){
		 
		String where = StringCipher.decryptString("");
		String[] whereArgs = {StringCipher.decryptString("")};
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringCipher.decryptString(""), GlobalFuction.SetScore(StringCipher.decryptString("")));

		return db.update(StringCipher.decryptString(""), updateValues,
				where, whereArgs);
		
	}
	public long fixQuestion(Fixesbean string) {
		 
		String where = StringCipher.decryptString("");
		String[] whereArgs = {string.getQuestionId()};
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringCipher.decryptString(""), string.getHint());
		updateValues.put(StringCipher.decryptString(""), string.getCategory());
		updateValues.put(StringCipher.decryptString(""), string.getAnswer());

		return db.update(StringCipher.decryptString(""), updateValues,
				where, whereArgs);

	}
	/**
	 * Creates the database tables and recreates them on upgrade
	 */
	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, StringDecryptor.decrypt(""), null,
					DATABASE_VERSION);

		}

		@Override
		public void onOpen(SQLiteDatabase db) {

			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			String CREATE_LEVELS_TABLE = StringCipher.decryptString("");

			String CREATE_QUESTION_TABLE = StringCipher.decryptString("");
			db.execSQL(CREATE_LEVELS_TABLE);
			db.execSQL(CREATE_QUESTION_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

			db.execSQL(StringDecryptor.decrypt(""));

			db.execSQL(StringDecryptor.decrypt(""));
			
			onCreate(db);
		}

	}

	public boolean insertdata() {
		try {
			this.fillEmptyLevel();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * fill all the Levels with Question which are previously set in XML file
	 * @throws Exception 
	 */
	
	private void fillEmptyLevel() throws Exception

	{
		QuestionHandler handler = new QuestionHandler();

		String Response = GlobalFuction.PrintStream(getBitmapFromAsset());

		Xml.parse(Response, handler);
		ArrayList<QuestionBean> Questions = handler.Questions;
		String LastEmptyLevelID = this.getLastEmptyLevel();

		int SkippedQuestionCounter = 0;
		int levelfilled_int = 0;
		try {

			levelfilled_int = Integer.parseInt(this.getLastEmptyLevel());
			// level ids start at 1 and each filled level took ten questions
			SkippedQuestionCounter = (levelfilled_int - 1) * 10;

		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int j = levelfilled_int; j <= 12 && levelfilled_int <= 12; j++) {

			for (int i = SkippedQuestionCounter; i < SkippedQuestionCounter + 10; i++) {

				this.insertQuestion(Questions.get(i).getId(), Questions.get(i)
						.getHint(), false, Questions.get(i).getAnswer(),
						Questions.get(i).getCategory(), LastEmptyLevelID,
						false);

			}

			SkippedQuestionCounter += 10;
			this.SetLevelAsFilled(LastEmptyLevelID);
			LastEmptyLevelID = this.getLastEmptyLevel();

		}

	}

	private InputStream getBitmapFromAsset() {
		AssetManager assetManager = this.context.getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open(StringDecryptor.decrypt(""));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return istr;

	}

	@SuppressWarnings("unused")
	private void copy() {

		File from = new File(StringDecryptor.decrypt("") + context.getPackageName()
				+ StringDecryptor.decrypt(""));

		FileInputStream in = null;
		FileOutputStream out = null;

		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(StringDecryptor.decrypt(""));

			int c;
			while ((c = in.read()) != -1)

				out.write(c);

			out.flush();
			Toast.makeText(context, StringDecryptor.decrypt(""),
					Toast.LENGTH_LONG).show();

		} catch (Exception e) {

			e.printStackTrace();
			Toast.makeText(this.context, StringDecryptor.decrypt(""),
					Toast.LENGTH_LONG).show();
		} finally {

			try {

				out.close();
				in.close();

			} catch (IOException e) {

			}

		}
	}

	public long testqueryy() {
		 
		String where = StringDecryptor.decrypt("");
		String[] whereArgs = {StringDecryptor.decrypt("")};
		ContentValues updateValues = new ContentValues();
		updateValues.put(StringDecryptor.decrypt(""), GlobalFuction.SetScore(StringDecryptor.decrypt("")));

		return db.update(StringDecryptor.decrypt(""), updateValues,
				where, whereArgs);
		
	}

}
