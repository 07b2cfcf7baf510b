package com.belvarex.fourpicsonenumberarabic;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * @Description : Class to override default exception handler and to make a default email Intent
 */
public class FourPivsApp extends Application {

    private Thread.UncaughtExceptionHandler defaultUEH;
    private static Application self = null;

    private static boolean activityVisible;

    public static Application getInstance() {
        return self;
    }

    // Custom Uncaught Exception Handler
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            generateNoteOnSD(getPackageName() + StringDecoder.decode("") , writer.toString());
            // hand on to the saved handler (crash reporting, the platform's own) before ending
            if (defaultUEH != null)
                defaultUEH.uncaughtException(thread, ex);
            System.exit(2);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        self = this;

        // get the original handler
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();

        // set the new handler
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Generates an Intent to email client
     * @param activity the current Activity to get context from
     * @param mailto the email address to send to
     * @param subject the email's subject
     * @param message the email's message body
     * @return the new Intent
     */
    public Intent sendEmail(Context activity, String mailto, String subject, String message) {
        Intent emailIntent = new Intent(StringCipher.decrypt(""));
        emailIntent.putExtra(StringCipher.decrypt(""), new String[] { mailto });
        emailIntent.putExtra(StringCipher.decrypt(""), subject);
        emailIntent.putExtra(StringCipher.decrypt(""), message);
        emailIntent.setType(StringCipher.decrypt(""));
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        for (ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(StringCipher.decrypt(""))
                    || info.activityInfo.name.toLowerCase().contains(StringCipher.decrypt("")))
                best = info;
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        return emailIntent;
    }

    /**
     * Generates a note with text data on the Sdcard
     * @param sFileName the file's name, including the file's extension
     * @param sBody the text data to write on the file
     */
    public void generateNoteOnSD(String sFileName, String sBody) {
        try
        {
            File root = new File(Environment.getExternalStorageDirectory(), getPackageName());
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            try {
                writer.append(sBody);
                writer.flush();
            } finally {
                writer.close();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
    }
}
