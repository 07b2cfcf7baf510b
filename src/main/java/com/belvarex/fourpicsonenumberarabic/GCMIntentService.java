/*
 * Turns incoming cloud messages into status bar notifications, unless the app's own screen already
 * appears to be in front. The platform calls onMessageReceived with the message bundle, which
 * supplies the title, message text and an optional URL. Tapping the notification opens that URL if
 * one is present, and otherwise opens MainActivity with a boolean extra set. Each notification
 * gets an id built from the current time, and any exception is logged rather than thrown.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.Calendar;
import java.util.List;

/**
 * This is Class handles the receiving of new notifications through Google Cloud
 * Messaging GCM.
 */
public class GCMIntentService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(StringDecryptor.decrypt(""));
            // Asking for one task returns at most the front task, so only its top activity is
            // checked.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName cn = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;
            // Notifications are posted when no task is found or the front activity's class name
            // lacks the fragment, and are suppressed while it matches.
            if (cn == null || !cn.getClassName().contains(StringDecryptor.decrypt(""))) {
                if (data != null) {
                    int icon = R.drawable.ic_launcher;
                    String title = data.getString(StringDecryptor.decrypt(""));
                    String message = data.getString(StringDecryptor.decrypt(""));
                    String Url = data.getString(StringDecryptor.decrypt(""));
                    // If building the time-based id fails, the id stays 0 and the notification is
                    // still posted.
                    int NotificationID = 0;
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // The calendar fields are joined as unpadded decimal digits, so the month
                        // appears zero-based.
                        String UniQueId = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH) + calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
                        // the concatenated timestamp is usually too long for an int
                        NotificationID = (int) (Long.parseLong(UniQueId) % Integer.MAX_VALUE);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }

                    // A missing or empty URL falls through to the branch that opens MainActivity.
                    if (Url != null && !Url.equalsIgnoreCase("")) {
                        // The URL is parsed into a Uri and carried as the intent's data.
                        Intent newInt1 = new Intent(StringDecryptor.decrypt(""), Uri.parse(Url));
                        // FLAG_UPDATE_CURRENT with request code 0 means a matching earlier pending
                        // intent is reused and its extras are replaced.
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                getApplicationContext(), 0, newInt1, PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecryptor.decrypt(""));
                        Notification notification = new Notification(icon, message,
                                System.currentTimeMillis());
                        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults |= Notification.DEFAULT_ALL;
                        notification.ledARGB |= 0x04;
                        notification.setLatestEventInfo(getApplicationContext(), title, message,
                                contentIntent);
                        // The tag is the id as a string, so a later notification with the same id
                        // replaces this one.
                        notificationManager.notify("" + NotificationID, NotificationID,
                                notification);

                    } else {
                        // This branch mirrors the URL branch but targets MainActivity.
                        Intent newInt1 = new Intent(getApplicationContext(), MainActivity.class);
                        newInt1.putExtra(StringDecryptor.decrypt(""), true);
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                getApplicationContext(), 0, newInt1, PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecryptor.decrypt(""));
                        Notification notification = new Notification(icon, message,
                                System.currentTimeMillis());
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults |= Notification.DEFAULT_ALL;
                        notification.ledARGB |= 0x04;
                        notification.setLatestEventInfo(getApplicationContext(), title, message,
                                contentIntent);
                        notificationManager.notify("" + NotificationID, NotificationID,
                                notification);
                    }

                }
            }
        } catch (Exception e) {
            // Any failure, including one from a system service lookup, drops the message after its
            // stack trace is printed.
            e.printStackTrace();
        }
    }

}
