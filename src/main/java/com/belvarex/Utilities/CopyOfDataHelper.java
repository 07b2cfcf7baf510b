/*
 * Keeps one SQLite database open through a nested SQLiteOpenHelper and reads and writes level and
 * question rows with inserts, updates and raw queries. Every table name, column name, where clause
 * and SQL string is produced at call time by StringCipher.decryptString or
 * StringDecryptor.decrypt. Reads turn cursor rows into LevelsBean or QuestionBean objects by
 * column position, and boolean flags are recovered by comparing a stored string with a decrypted
 * constant. Setup runs through insertdata, which creates the level rows and then calls
 * fillEmptyLevel to spread questions parsed from an asset across levels in blocks of ten. Every
 * method uses the one writable handle opened in the constructor, until Close is called.
 */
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

public class CopyOfDataHelper {
    private static final String TABLE_LEVELS = StringCipher.decryptString("");
    private static final String DATABASE_NAME = StringCipher.decryptString("");
    /**
     * Passed to SQLiteOpenHelper, so raising it makes existing installs go through
     * OpenHelper.onUpgrade the next time the database is opened.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_QUESTIONS = StringCipher.decryptString("");
    private Context context;
    /**
     * Opened once in the constructor and shared by every query and update below; it stays open
     * until Close.
     */
    private SQLiteDatabase db;

    public Context getContext() {
        return context;
    }

    /**
     * getWritableDatabase creates or upgrades the file through OpenHelper before any other method
     * can run. The extra statement runs only on a writable handle and runs again each time an
     * instance is built.
     */
    public CopyOfDataHelper(Context context) {
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        this.db = openHelper.getWritableDatabase();
        if (!db.isReadOnly()) {
            db.execSQL(StringCipher.decryptString(""));
        }
    }

    /**
     * Booleans go into ContentValues as Boolean and are stored by SQLite as 1 or 0. Returns the
     * new row id, or -1 if the insert fails.
     */
    public long insertQuestion(String QId, String Hint, boolean IsShown, String QAnswer, String Category, String LevelID, boolean IsAnswered) {

        ContentValues values = new ContentValues();
        values.put(StringCipher.decryptString(""), QId);
        values.put(StringCipher.decryptString(""), Hint);
        values.put(StringCipher.decryptString(""), IsShown);
        values.put(StringCipher.decryptString(""), QAnswer);
        values.put(StringCipher.decryptString(""), IsAnswered);
        values.put(StringCipher.decryptString(""), Category);
        values.put(StringCipher.decryptString(""), LevelID);
        return db.insert(StringCipher.decryptString(""), null, values);
    }


    /**
     * Same pattern as insertQuestion but with names from StringDecryptor; returns the row id or
     * -1.
     */
    public long insert_Level(String Lid, boolean IsCompleted, boolean isfilled, boolean IsLocked) {

        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(""), Lid);
        values.put(StringDecryptor.decrypt(""), IsCompleted);
        values.put(StringDecryptor.decrypt(""), isfilled);
        values.put(StringDecryptor.decrypt(""), IsLocked);

        return db.insert(StringDecryptor.decrypt(""), null, values);
    }

    /**
     * Lid is bound as a where argument rather than joined into the SQL; returns the number of rows
     * changed.
     */
    public long SetLevelAsFilled(String Lid) {

        String where =  StringDecryptor.decrypt("");
        String[] whereargs = {Lid};
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(""), true);
        return db.update(StringDecryptor.decrypt(""), values, where, whereargs);
    }

    /**
     * Writes false to one flag of the matching row, then rebuilds the level beans through
     * GetLevels. It returns 0 whatever the update touched, so callers get no row count from it.
     */
    public long UnlockLevel(String Lid) {

        String where = StringCipher.decryptString("");
        String[] whereargs = {Lid};
        ContentValues values = new ContentValues();
        values.put(StringCipher.decryptString(""), false);

        db.update(StringCipher.decryptString(""), values, where, whereargs);
        GetLevels();
        return 0;
    }

    /**
     * Cursor.getCount walks the whole result, so this costs one full query each call.
     */
    public int getLevelsCount() {
        Cursor cursor = db.rawQuery(StringCipher.decryptString(""), null);
        int Count = cursor.getCount();
        cursor.close();
        return Count;
    }

    /**
     * Returns column 0 of the first row, or the empty string when the query has no rows.
     * fillEmptyLevel depends on this changing after each SetLevelAsFilled.
     */
    public String getLastEmptyLevel() {
        String Id = "";
        Cursor cursor = db.rawQuery(StringCipher.decryptString(""), null);


        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            Id = cursor.getString(0);
            cursor.close();
        } else {
            cursor.close();
        }
        return Id;
    }

    public String getCurrentLevelid() {
        // Default result, kept when the levels query is empty or the second query returns no rows.
        String id = StringCipher.decryptString("");
        if (!LevelsisEmpty()) {

            Cursor cursor = db.rawQuery(StringCipher.decryptString(""), null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                id = cursor.getString(0);
            }
            cursor.close();
        }
        return id;
    }



    /**
     * True exactly when the query returns no rows.
     */
    public boolean LevelsisEmpty() {
        Cursor cursor = db.rawQuery( StringDecryptor.decrypt(""), null);

        if (cursor.getCount() > 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    public QuestionBean[] getQuestions(String LevelID) {
        QuestionBean[] RES = null;
        // LevelID is joined into the SQL text between two decrypted fragments rather than bound as
        // an argument.
        Cursor cursor = db.rawQuery(StringDecryptor.decrypt("") + LevelID + StringDecryptor.decrypt(""), null);
        // With no rows the method returns null, not an empty array.
        if (cursor.getCount() != 0) {

            int Size = cursor.getCount();
            cursor.moveToFirst();
            RES = new QuestionBean[Size];
            for (int i = 0; i < Size; i++) {
                RES[i] = new QuestionBean();
                RES[i].setId(cursor.getString(0));
                RES[i].setHint(cursor.getString(1));
                // Columns 2 and 4 become booleans by a case-insensitive match against a decrypted
                // constant.
                RES[i].setHintShown(cursor.getString(2).equalsIgnoreCase( StringDecryptor.decrypt("")));
                RES[i].setAnswer(cursor.getString(3));
                RES[i].setQuestionAswered(cursor.getString(4).equalsIgnoreCase( StringDecryptor.decrypt("")));
                RES[i].setCategory(cursor.getString(5));
                // The level id comes from the argument, not from the row.
                RES[i].setLevelID(LevelID);
                // Positions are 1-based: the first row gets 1, the tenth gets 10.
                RES[i].setPosition(i + 1);
                cursor.moveToNext();
            }

            cursor.close();
            return RES;
        }
        cursor.close();
        return RES;
    }

    public boolean SwitchToNextLevel(String LevelID, String Question_id) {
        // Two queries built around the same LevelID; only their row counts matter.
        Cursor cursor = db.rawQuery(StringCipher.decryptString("") + LevelID + StringCipher.decryptString(""), null);

        Cursor cursor1 = db.rawQuery(StringCipher.decryptString("") + LevelID + StringCipher.decryptString(""), null);

        // Equal counts mark the level completed and return true. For example 10 and 10 gives true;
        // 7 and 10 leaves the level unchanged and gives false.
        if (cursor.getCount() == cursor1.getCount()) {
            SetLevelAsCompleted(LevelID);
            cursor1.close();
            cursor.close();
            return true;
        } else {
            cursor1.close();
            cursor.close();
            return false;
        }

    }

    /**
     * Sets one flag on the question whose id matches; returns the number of rows changed, 0 if the
     * id matches nothing.
     */
    public long SetQuestionAsAnswered(String QuestionId) {

        String where = StringDecryptor.decrypt("");
        String[] whereargs = {QuestionId};
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(""), true);
        return db.update(StringDecryptor.decrypt(""), values, where, whereargs);
    }

    /**
     * Writes false to every row that the where clause matches for LevelId, and returns how many
     * changed.
     */
    public long SetQuestionsAsUnAnswered(String LevelId) {

        String where = StringDecryptor.decrypt("");
        String[] whereargs = { LevelId };
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(""), false);
        return db.update( StringDecryptor.decrypt(""), values, where, whereargs);
    }

    public int SetLevelAsCompleted(String LevelID) {
        String where = StringDecryptor.decrypt("");
        String[] wherearg = {LevelID};
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decrypt(""), true);
        return db.update( StringDecryptor.decrypt(""), values, where, wherearg);
    }

    /**
     * The query must return at least one row, since column 0 is read right after moveToFirst
     * without a check.
     */
    public boolean LevelIsCompleted(String LevelID) {
        String bool = "";
        Cursor cursor = db.rawQuery(StringCipher.decryptString("") + LevelID, null);
        cursor.moveToFirst();
        bool = cursor.getString(0);

        cursor.close();
        // The match here is case-sensitive, unlike the equalsIgnoreCase checks in getQuestions.
        return StringCipher.decryptString("").equals(bool);
    }

    /**
     * Same update pattern as SetQuestionAsAnswered, each keyed by question id and writing true to
     * one column.
     */
    public long SetHintAsShown(String QuestionId) {

        String where = StringCipher.decryptString("");
        String[] whereargs = {QuestionId};
        ContentValues values = new ContentValues();
        values.put(StringCipher.decryptString(""), true);
        return db.update(StringCipher.decryptString(""), values, where, whereargs);
    }

    public long SetImagesAsShown(String QuestionId) {

        String where = StringCipher.decryptString("");
        String[] whereargs = {QuestionId};
        ContentValues values = new ContentValues();
        values.put(StringCipher.decryptString(""), true);
        return db.update(StringCipher.decryptString(""), values, where, whereargs);
    }

    public long SetCharRemoved(String QuestionId) {

        String where = StringDecryptor.decrypt("");
        String[] whereargs = {QuestionId};
        ContentValues values = new ContentValues();
        values.put( StringDecryptor.decrypt(""), true);
        return db.update( StringDecryptor.decrypt(""), values, where, whereargs);
    }

    /**
     * After this every method that uses db fails; isOpen reports the handle's state.
     */
    public void Close() {
        db.close();
    }

    /**
     * True when the query returns any row, false for none.
     */
    public boolean isLevelFilled(String LevelID) {
        Cursor cursor = db.rawQuery(StringCipher.decryptString("") + LevelID + StringCipher.decryptString(""), null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;

        }
        cursor.close();
        return true;
    }

    /**
     * Returns column 0 of the second row. For rows A, B and C it returns B; with zero or one row
     * it returns the empty string.
     */
    public String GetNextID(String LevelID) {
        String id = "";
        Cursor cursor = db.rawQuery(StringDecryptor.decrypt("") + LevelID +StringDecryptor.decrypt(""), null);
        if (cursor.getCount() <= 1) {
            cursor.close();
        } else {
            cursor.moveToPosition(1);
            id = cursor.getString(0);

            cursor.close();
        }
        return id;
    }

    public LevelsBean[] GetLevels() {
        // The array is sized from LevelsActivity.Count, not from the cursor. If the query returns
        // fewer rows, the trailing entries stay null.
        LevelsBean[] beans = new LevelsBean[LevelsActivity.Count];
        Cursor cursor = db.rawQuery(StringCipher.decryptString("")
                , null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            beans[i] = new LevelsBean();

            beans[i].setId(cursor.getString(0));
            // Columns 1 to 3 become completed, filled and locked by a case-sensitive match with a
            // decrypted constant.
            beans[i].setCompleted(cursor.getString(1).equals(StringCipher.decryptString("")));
            beans[i].setFilled(cursor.getString(2).equals(StringCipher.decryptString("")));
            beans[i].setLocked(cursor.getString(3).equals(StringCipher.decryptString("")));
            cursor.moveToNext();
        }
        cursor.close();
        return beans;
    }


    public LevelsBean GetLevelByID(String ID) {
        // Reads only the first row, so ID must match at least one row for the reads below to
        // succeed.
        Cursor cursor = db.rawQuery(StringDecryptor.decrypt("") + ID + StringDecryptor.decrypt(""), null);
        cursor.moveToFirst();
        LevelsBean beans = new LevelsBean();

        beans.setId(cursor.getString(0));
        beans.setCompleted(cursor.getString(1).equals(StringDecryptor.decrypt("")));
        beans.setFilled(cursor.getString(2).equals(StringDecryptor.decrypt("")));
        beans.setLocked(cursor.getString(3).equals(StringDecryptor.decrypt("")));
        cursor.moveToNext();
        cursor.close();
        return beans;
    }


    public boolean isOpen() {
        return db.isOpen();
    }

    /**
     * Scans rows in query order and returns the first whose id in column 0 differs, ignoring case,
     * from index's id. It returns null when there are no rows or every row has that id.
     */
    public QuestionBean getNextQuestions(QuestionBean index) {
        Cursor cursor = db.rawQuery(StringCipher.decryptString("") + index.getLevelID() + StringCipher.decryptString(""), null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            QuestionBean RES = new QuestionBean();
            for (int i = 0; i < cursor.getCount(); i++) {
                if (!cursor.getString(0).equalsIgnoreCase(index.getId())) {
                    RES.setId(cursor.getString(0));
                    RES.setHint(cursor.getString(1));
                    RES.setHintShown(cursor.getString(2).equalsIgnoreCase(StringCipher.decryptString("")));
                    RES.setAnswer(cursor.getString(3));
                    RES.setQuestionAswered(cursor.getString(4).equalsIgnoreCase(StringCipher.decryptString("")));
                    RES.setCategory(cursor.getString(5));
                    RES.setLevelID(cursor.getString(6));
                    // Uses the cursor's 0-based position, unlike the 1-based positions in
                    // getQuestions. With rows Q1 and Q2 and index Q1, it returns Q2 with position
                    // 1.
                    RES.setPosition(cursor.getPosition());
                    cursor.close();
                    return RES;
                }
                cursor.moveToNext();
            }
            cursor.close();
            return null;
        }
        cursor.close();
        return null;
    }


    /**
     * Both the where argument and the stored value are fixed decrypted constants, and the value
     * passes through GlobalFuction.SetScore first; returns the rows changed.
     */
    public long updateQuestion() {
        String where = StringCipher.decryptString("");
        String[] whereargs = {StringCipher.decryptString("")};
        ContentValues values = new ContentValues();
        values.put(StringCipher.decryptString(""), GlobalFuction.SetScore(StringCipher.decryptString("")));
        return db.update(StringCipher.decryptString(""), values, where, whereargs);


    }

    /**
     * Overwrites three text columns of the question whose id comes from the Fixesbean; returns 0
     * when no row has that id.
     */
    public long fixQuestion(Fixesbean string) {
        String where = StringCipher.decryptString("");
        String[] whereargs = {string.getQuestionId()};
        ContentValues values = new ContentValues();
        values.put(StringCipher.decryptString(""), string.getHint());
        values.put(StringCipher.decryptString(""), string.getCategory());
        values.put(StringCipher.decryptString(""), string.getAnswer());
        return db.update(StringCipher.decryptString(""), values, where, whereargs);
    }

    /**
     * Static, so it holds no reference to the outer instance; only the constructor creates it.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, StringCipher.decryptString(""), null, DATABASE_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file does not exist yet, and again from onUpgrade to
            // rebuild.
            db.execSQL(StringDecryptor.decrypt(""));
            db.execSQL(StringDecryptor.decrypt(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // The same steps run whatever oldVersion and newVersion are: log, two statements, then
            // onCreate.
            Log.w(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            db.execSQL(StringDecryptor.decrypt(""));
            db.execSQL(StringDecryptor.decrypt(""));
            onCreate(db);

        }

    }

    // Opens the bundled asset that holds the questions XML
    private InputStream getBitmapFromAsset() {
        // On IOException the stack trace is printed and null is returned; fillEmptyLevel passes
        // the result to GlobalFuction.PrintStream without checking.
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(StringCipher.decryptString(""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return istr;
    }

    public void insertdata() {
        // The first level is stored unlocked and every later one locked; both calls pass true for
        // the filled flag.
        insert_Level(StringCipher.decryptString(""), false, true, false);
        for (int i = 2; i <= LevelsActivity.Count; i++)
            insert_Level(i + "", false, true, true);
        // Failures in fillEmptyLevel are printed and swallowed, so the file copy below still runs.
        try {
            fillEmptyLevel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The source path is built from a decrypted prefix, the app's package name and a decrypted
        // suffix.
        File f = new File(StringCipher.decryptString("") + context.getPackageName()
                + StringCipher.decryptString(""));
        FileInputStream fileInput = null;
        FileOutputStream fileOutput = null;

        // Copies the file byte by byte to the output path
        try {
            int count;
            fileInput = new FileInputStream(f);
            fileOutput = new FileOutputStream(StringCipher.decryptString(""));
            // read returns one byte as 0 to 255, or -1 at end of file, which ends the loop.
            while ((count = fileInput.read()) != -1) {
                fileOutput.write(count);
            }

            fileOutput.flush();
            // A toast is shown on success and another on any exception, so the user sees either
            // result.
            Toast.makeText(context, StringCipher.decryptString(""), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, StringCipher.decryptString(""), Toast.LENGTH_LONG).show();

        } finally {
            // Each stream is closed only if it was opened; fileOutput stays null when opening the
            // input fails. Errors from close are ignored.
            try {
                if (fileOutput != null) {
                    fileOutput.close();
                }
                if (fileInput != null) {
                    fileInput.close();
                }
            } catch (IOException e) {

            }
        }

    }

    // Fills twelve empty levels with ten questions each, taken from the asset
    public void fillEmptyLevel() throws Exception {

        // Needs at least 120 parsed questions. With fewer, beans.get throws, and insertdata
        // catches it after some blocks are already inserted.
        QuestionHandler handler = new QuestionHandler();
        String Responce = GlobalFuction.PrintStream(getBitmapFromAsset());
        Xml.parse(Responce, handler);
        ArrayList<QuestionBean> beans = handler.Questions;

        // Read again after each block, so each block of ten goes to whatever level the query
        // returns once the previous one is marked filled.
        String LastEmptyLevelID = getLastEmptyLevel();
        int index = 0;
        for (int j = 1; j <= 12; j++) {

            // Block j uses indices 10*(j-1) to 10*j-1; for example, j = 3 inserts beans 20 to 29.
            // Every question starts with hint not shown and not answered.
            for (int i = index; i < index + 10; i++)
                insertQuestion(beans.get(i).getId(), beans.get(i).getHint(), false, beans.get(i).getAnswer(), beans.get(i).getCategory(), LastEmptyLevelID, false);
            index += 10;
            SetLevelAsFilled(LastEmptyLevelID);
            LastEmptyLevelID = this.getLastEmptyLevel();


        }

    }

}
