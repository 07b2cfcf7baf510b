/*
 * When the instance ID service asks for a token refresh, fetches a new token and then, on a new
 * thread, posts it as a multipart body over HttpURLConnection, together with a device identifier
 * and one fixed value. The token field is the only state shared between the callback and that
 * thread, and the request URL ends with the thread's CPU time in milliseconds from SystemClock.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class GCMIDListenerService extends InstanceIDListenerService {

    /**
     * Set by onTokenRefresh before the sending thread starts, and read by that thread while it
     * builds the body.
     */
    String token = "";

    @SuppressWarnings("deprecation")
    @Override
    public void onTokenRefresh() {

        InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
        try {
            token = instanceID.getToken(StringDecoder.decode(""), StringDecoder.decode(""), null);
        } catch (IOException e) {

            e.printStackTrace();
            // If fetching the token fails, nothing is sent and the field keeps its previous value.
            return;
        }
        // The upload runs on its own thread, so onTokenRefresh returns without waiting for the
        // network.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String requestURL = StringCipher.decrypt("") + SystemClock.currentThreadTimeMillis();
                TelephonyManager tManager = (TelephonyManager) GCMIDListenerService.this.getSystemService(StringCipher.decrypt(""));
                String unique_id = tManager.getDeviceId();
                // getDeviceId can return null, and in that case a Settings.Secure value is sent
                // instead.
                if(unique_id == null)
                    unique_id = Settings.Secure.getString( GCMIDListenerService.this.getContentResolver(), StringCipher.decrypt(""));
                try {
                    org.apache.http.entity.mime.MultipartEntity reqEntity = new MultipartEntity();
                    reqEntity.addPart(StringCipher.decrypt(""), new StringBody(unique_id));
                    reqEntity.addPart(StringCipher.decrypt(""), new StringBody(StringCipher.decrypt("")));
                    reqEntity.addPart(StringCipher.decrypt(""), new StringBody(token));
                    URL url = new URL(requestURL);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(25000);
                    conn.setConnectTimeout(25000);
                    conn.setRequestMethod(StringCipher.decrypt(""));
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestProperty(StringCipher.decrypt(""), StringCipher.decrypt(""));
                    // The entity is built before connecting so that its length, and its content
                    // type with the multipart boundary, can be sent as headers that match what
                    // writeTo then writes.
                    conn.addRequestProperty(StringCipher.decrypt(""), reqEntity.getContentLength() + "");
                    conn.addRequestProperty(reqEntity.getContentType().getName(), reqEntity.getContentType().getValue());
                    OutputStream os = conn.getOutputStream();
                    reqEntity.writeTo(os);
                    os.close();
                    conn.connect();
                    // Reading the response code makes the request complete, but the code itself is
                    // ignored; any failure is only printed and not retried.
                    conn.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }
}
