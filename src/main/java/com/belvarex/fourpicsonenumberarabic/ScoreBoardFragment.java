/*
 * Shows a score board of the player's Facebook friends and lets the player invite friends through
 * a Facebook request dialog. Saved login state, id and name come from SharedPreferences, and a
 * serializable bean comes from the launching intent. Session changes reported by UiLifecycleHelper
 * flow into onSessionStateChange. That method saves the login flag, loads the friend list and the
 * user's profile, and runs any action queued in PendingAction. The friend list builds friendsID,
 * which getFriendsScore sends to the server. Its XML reply is parsed into ScoreBean rows of three.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.Beans.ScoreBean;
import com.belvarex.Beans.TaniosBean;
import com.belvarex.Handlers.ScoreHandler;
import com.belvarex.Utilities.DataHelper;
import com.belvarex.Utilities.GlobalFuction;
import com.belvarex.Utilities.LazyLoader;
import com.belvarex.facebook.LoginButton;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreBoardFragment extends Fragment implements View.OnClickListener {
    
    private LoginButton authButton;
    private View sendRequestButton;
    private UiLifecycleHelper uiHelper;
    private View back;
    private SharedPreferences preferences;
    private TaniosBean bean;
    private String description = "";
    /**
     * Created only once per fragment instance, so the friend list callback starts at most one
     * score download.
     */
    private getFriendsScore friendsScore;
    private String FacebookID;
    private String FacebookName;
    /**
     * Friend ids, each followed by a separator, with the player's own id last and the final
     * character trimmed. It starts empty and is appended to on every friend list reply.
     */
    private String friendsID = "";
    /**
     * Progress dialog shared by the friend loading path. It is created lazily in
     * requestMyAppFacebookFriends and dismissed by getFriendsScore.
     */
    private ProgressDialog dialog;
    private boolean FacebookLogin = false;
    /**
     * Action queued until login completes; null means nothing is waiting. onClick sets it when the
     * player is logged out, and it is cleared after the invite dialog opens or postScore finishes.
     */
    private String PendingAction = null;
    /**
     * True while a postScore task runs, from onPreExecute to onPostExecute. onSessionStateChange
     * checks it so a second task is not started.
     */
    public boolean ThreadisOne = false;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences(StringDecoder
                .decode(""), Context.MODE_PRIVATE);
        // The callback field is initialized before onCreate runs, so the helper receives a
        // non-null listener. The helper must be created and given savedInstanceState before any
        // other uiHelper call.
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        uiHelper.onCreate(savedInstanceState);
        // Requires the launching intent to carry extras holding a TaniosBean. getExtras() returns
        // null otherwise, and this line throws.
        bean = (TaniosBean) getActivity().getIntent().getExtras()
                .getSerializable(StringDecoder.decode(""));
        FacebookLogin = preferences.getBoolean(StringDecoder
                .decode(""), false);
        FacebookID = preferences.getString(StringDecoder
                .decode(""), "");
        FacebookName = preferences.getString(StringDecoder
                .decode(""), "");
        // Text built from the bean and passed as a parameter of the invite dialog in
        // sendRequestDialog.
        description = GlobalFuction.GetString(bean.getRoula());
    }
    
    private void SetUpView(View view) {
        sendRequestButton = view.findViewById(R.id.invitefriend);
        // The fragment itself handles both clicks; onClick dispatches on the view id.
        sendRequestButton.setOnClickListener(this);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.score_board_layout, container,
                false);
        authButton = (LoginButton) view.findViewById(R.id.authButton);
        authButton.setBackgroundResource(R.drawable.facebook);
        authButton.setReadPermissions(Arrays
                .asList(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")));
        authButton.setFragment(this);
        // When no saved login flag exists, this starts the LoginButton's login flow at once. The
        // result comes back through callback and onActivityResult.
        if (!FacebookLogin) authButton.performClick();
        SetUpView(view);
        return view;
    }
    
    /**
     * Runs both from the session callback and from onResume, so it can run several times for the
     * same open session. Each run repeats the friend and profile requests.
     */
    private void onSessionStateChange(final Session session,
            SessionState state, Exception exception) {
        if (state.isOpened()) {
            FacebookLogin = true;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(StringCipher.decrypt(""),
                    true);
            editor.commit();
            // Started before the profile request below completes, so the friend callback uses
            // whatever FacebookID holds when it fires.
            requestMyAppFacebookFriends(session);
            if (preferences.getString(StringCipher
                    .decrypt(""), "")
                    .equalsIgnoreCase("")) {
            }
            // Asynchronous profile fetch. On success it saves the full name (first name, a
            // separator, last name) and the id to both preferences and fields. It then posts the
            // score if that is the queued action.
            Request.executeMeRequestAsync(session,
                    new Request.GraphUserCallback() {
                        
                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                            if (user != null) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(
                                        StringDecoder.decode(""),
                                        user.getFirstName() + StringDecoder.decode("")
                                                + user.getLastName());
                                editor.putString(StringDecoder
                                        .decode(""),
                                        user.getId());
                                editor.commit();
                                FacebookID = user.getId();
                                FacebookName = user.getFirstName() + StringDecoder.decode("")
                                        + user.getLastName();
                                if (PendingAction != null
                                        && PendingAction
                                                .equalsIgnoreCase(StringDecoder
                                                        .decode(""))) {
                                    new postScore().execute();
                                }
                            }
                        }
                    });
            // Checked synchronously, before the profile reply arrives. A score post starts only if
            // none is running and the stored preference value is non-empty; the other queued
            // action opens the invite dialog.
            if (PendingAction != null) {
                if (PendingAction.equalsIgnoreCase(StringCipher
                        .decrypt(""))
                        && !ThreadisOne
                        && !preferences.getString(
                                StringCipher.decrypt(""), "")
                                .equalsIgnoreCase("")) {
                    new postScore().execute();
                } else if (PendingAction.equalsIgnoreCase(StringCipher
                        .decrypt(""))) {
                    sendRequestDialog();
                }
            }
        } else if (state.isClosed()) {
            FacebookLogin = false;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(StringCipher.decrypt(""),
                    false);
            editor.commit();
            sendRequestButton.setVisibility(View.VISIBLE);
            authButton.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Field initializer that forwards every session state change to onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state,
                        Exception exception) {
                    onSessionStateChange(session, state, exception);
                }
            };
    
    @Override
    public void onResume() {
        super.onResume();
        Session session = Session.getActiveSession();
        // Re-applies the state of a session that is already opened or closed on each resume.
        // Sessions in other states are left to the callback.
        if (session != null && (session.isOpened() || session.isClosed())) {
            onSessionStateChange(session, session.getState(), null);
        }
        uiHelper.onResume();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the login flow started by the LoginButton can complete the
        // session.
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // This and the following lifecycle overrides forward to uiHelper, keeping its session
        // tracking in step with the fragment.
        uiHelper.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }
    
    @SuppressWarnings("deprecation")
    private void sendRequestDialog() {
        // The dialog receives description as its one parameter.
        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(""),
                description);
        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(
                getActivity(), Session.getActiveSession(), params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    
                    @Override
                    public void onComplete(Bundle values,
                            FacebookException error) {
                        // Outcomes map to toasts. A cancel exception and any other error show
                        // different messages; with no error, a returned request id means sent, and
                        // a missing id is treated as a cancel.
                        if (error != null) {
                            // Case A: Error launching the dialog or sending
                            // request.
                            if (error instanceof FacebookOperationCanceledException) {
                                // Case B: User canceled the dialog.
                                Toast
                                        .makeText(
                                                getActivity()
                                                        .getApplicationContext(),
                                                getResources()
                                                        .getString(
                                                                R.string.Request_Canceled),
                                                Toast.LENGTH_SHORT).show();
                            } else {
                                // Case C: Network or other error.
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        getResources().getString(
                                                R.string.Network_Error), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            final String requestId = values
                                    .getString(StringCipher.decrypt(""));
                            if (requestId != null) {
                                Toast.makeText(
                                        getActivity().getApplicationContext(),
                                        getResources().getString(
                                                R.string.Request_sent),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // User clicked the Cancel button
                                Toast
                                        .makeText(
                                                getActivity()
                                                        .getApplicationContext(),
                                                getResources()
                                                        .getString(
                                                                R.string.Request_Canceled),
                                                Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).build();
        requestsDialog.show();
        // Cleared as soon as the dialog is shown, not when it completes, so a later session reopen
        // does not show the dialog again.
        PendingAction = null;
    }
    
    /**
     * Returns true when every element of subset is in superset; an empty subset gives true. For
     * example, {a} in {a,b} gives true, and {a,c} in {a,b} gives false.
     */
    private boolean isSubsetOf(Collection<String> subset,
            Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) { return false; }
        }
        return true;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // If the player is logged out, the invite click queues PendingAction and starts login.
        // onSessionStateChange then opens the dialog once the session is open.
        switch (v.getId()) {
        case R.id.back:
            getActivity().finish();
            break;
        case R.id.invitefriend:
            if (FacebookLogin) sendRequestDialog();
            else {
                PendingAction = StringDecoder.decode("");
                authButton.performClick();
            }
            break;
        
        }
        
    }
    
    /**
     * get facebook user info
     * 
     * @param user
     *            target user
     * @return information string about targeted user
     */
    @SuppressWarnings("unused")
    private String buildUserInfoDisplay(GraphUser user) {
        // Requires the user to have a location and a languages property. Otherwise getLocation()
        // or languages.length() throws a NullPointerException.
        StringBuilder userInfo = new StringBuilder("");
        // full name
        userInfo.append(String.format(StringCipher.decrypt(""),
                user.getFirstName() + StringCipher.decrypt("")
                        + user.getLastName()));
        // id
        userInfo.append(String.format(StringCipher.decrypt(""),
                user.getId()));
        // birthday
        userInfo.append(String
                .format(StringCipher.decrypt(""), user.getBirthday()));
        // property of the location
        userInfo.append(String
                .format(StringCipher.decrypt(""), user
                        .getLocation().getProperty(
                                StringCipher.decrypt(""))));
        // access via property name
        userInfo.append(String.format(StringCipher.decrypt(""),
                user.getProperty(StringCipher.decrypt(""))));
        // access via key for an array
        JSONArray languages = (JSONArray) user.getProperty(StringCipher
                .decrypt(""));
        // An empty languages array adds no language part to the result.
        if (languages.length() > 0) {
            ArrayList<String> languageNames = new ArrayList<String>();
            for (int i = 0; i < languages.length(); i++) {
                JSONObject language = languages.optJSONObject(i);
                languageNames.add(language
                        .optString(StringCipher.decrypt("")));
            }
            userInfo.append(String.format(StringCipher.decrypt(""),
                    languageNames.toString()));
        }
        return userInfo.toString();
    }
    
    /**
     * build the graph request for the user's facebook friends
     * 
     * @param session
     *            active facebook session
     * @return request
     */
    private Request createRequest(Session session) {
        // Graph path request with no callback yet; requestMyAppFacebookFriends attaches one.
        Request request = Request.newGraphPathRequest(session,
                StringCipher.decrypt(""), null);
        // A HashSet drops duplicate field names, and the order of fields in the joined parameter
        // is not fixed.
        Set<String> fields = new HashSet<String>();
        String[] requiredFields = new String[] {
        StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("") };
        fields.addAll(Arrays.asList(requiredFields));
        Bundle parameters = request.getParameters();
        parameters.putString(StringCipher.decrypt(""),
                TextUtils.join(StringCipher.decrypt(""), fields));
        request.setParameters(parameters);
        return request;
    }
    
    /**
     * Collect the ids of my facebook friends, then load their scores
     * 
     * @param session
     *            active facebook session
     */
    private void requestMyAppFacebookFriends(final Session session) {
        // Reused across calls; a new dialog is made only if none exists yet.
        if (dialog == null) dialog = GlobalFuction.ProgressDialog(getActivity());
        Request friendsRequest = createRequest(session);
        friendsRequest.setCallback(new Request.Callback() {
            
            @Override
            public void onCompleted(Response response) {
                
                try {
                    List<GraphUser> friends = getResults(response);
                    for (int i = 0; i < friends.size(); i++) {
                        // Only friends whose given property is non-null are added, each id
                        // followed by the separator.
                        if (friends.get(i).getProperty(
                                StringDecoder.decode("")) != null) friendsID += friends
                                .get(i).getId()
                                + StringDecoder.decode("");
                    }
                    // The player's own id is appended, so the player's score appears on the board
                    // too.
                    friendsID += FacebookID + StringDecoder
                            .decode("");
                    // Drops the last character, trimming the trailing separator appended above.
                    // The length check avoids a substring on an empty string.
                    if (friendsID.length() > 1) friendsID = friendsID
                            .substring(0, friendsID.length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (friendsScore == null) {
                    friendsScore = new getFriendsScore();
                    friendsScore.execute();
                }
                
            }
            
        });
        friendsRequest.executeAsync();
    }
    
    /**
     * @param response
     *            received from getting friends request
     * @return users from request
     */
    private List<GraphUser> getResults(Response response) {
        
        // Reads the reply as a multi-result and casts each entry in its data list to GraphUser.
        GraphMultiResult multiResult = response
                .getGraphObjectAs(GraphMultiResult.class);
        GraphObjectList<GraphObject> data = multiResult.getData();
        return data.castToListOf(GraphUser.class);
    }
    
    class getFriendsScore extends AsyncTask<String, String, String> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        /**
         * Stays null until the XML reply is parsed; an exception in doInBackground leaves it null.
         */
        private ArrayList<ScoreBean> Scores;
        
        @Override
        protected String doInBackground(String... f_url) {
            try {
                String FeildNames[] = {
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt("") };
                
                // The current level is read from the local database, which is closed before any
                // network call.
                DataHelper sql = new DataHelper(getActivity());
                String level = sql.getCurrentLevelid();
                sql.Close();
                // Values line up by index with FeildNames: id, name, the score from
                // GlobalFuction.loadData, and the level.
                String valuess[] = { FacebookID, FacebookName,
                        String.valueOf(GlobalFuction.loadData(getActivity())),
                        level };
                
                for (int i = 0; i < FeildNames.length; i++) {
                    FeildNames[i] = FeildNames[i] + "";
                }
                
                // The first request sends the player's own data to a URL built from the bean. Its
                // reply is not parsed, and the second call's reply replaces it.
                String Responce = GlobalFuction
                        .Get_Stream(
                                FeildNames,
                                valuess,
                                GlobalFuction.GetString(bean.getRami())
                                        + StringCipher.decrypt(""));
                String FeildNamess[] = { StringCipher.decrypt("") };
                String valusess[] = { friendsID };
                ScoreHandler handler = new ScoreHandler();
                // The second request sends the joined friend ids and returns the XML score list.
                Responce = GlobalFuction
                        .Get_Stream(
                                FeildNamess,
                                valusess,
                                GlobalFuction.GetString(bean.getRami())
                                        + StringCipher.decrypt(""));
                // SAX parsing fills handler.Scores, which is copied into Scores for onPostExecute.
                Xml.parse(Responce, handler);
                Scores = handler.Scores;
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return StringCipher.decrypt("");
        }
        
        /**
         * Dismisses the shared outer dialog when the task is cancelled.
         */
        protected void onCancelled() {
            // Cancelled. Hide progress dialog.
            dialog.dismiss();
            super.onCancelled();
        }
        
        ScrollView scrollView;
        
        /**
         * After completing background task Dismiss the progress dialog *
         */
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            try {
                if (dialog != null) dialog.dismiss();
                // size the scroll view to the board background
                Drawable drawable = getResources().getDrawable(
                        R.drawable.scoreboardpartone);
                // Images are a quarter of the board background's width. For example, a 400 px wide
                // drawable gives 100 px square images.
                int IMAGESIZE = (int) (drawable.getIntrinsicWidth() * 0.25);
                scrollView = (ScrollView) getActivity().findViewById(
                        R.id.SpecialScorollview);
                // The scroll view is sized to the background drawable's intrinsic width and
                // height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                scrollView.setLayoutParams(lp);
                RelativeLayout.LayoutParams lpp = new RelativeLayout.LayoutParams(
                        IMAGESIZE, IMAGESIZE);
                LinearLayout vertical = (LinearLayout) getActivity()
                        .findViewById(R.id.test);
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(StringCipher.decrypt(""));
                LazyLoader lazyLoader = new LazyLoader(getActivity());
                // three scores per row
                for (int k = 0; k < Scores.size(); k = k + 3) {
                    LinearLayout Linear = (LinearLayout) inflater.inflate(
                            R.layout.score_board_item, null);
                    String string = getActivity().getResources().getString(
                            R.string.Levelstring_EN);
                    for (int j = k; j < k + 3; j++) {
                        try {
                            // j % 3 selects the child view tagged "0", "1" or "2" within the row.
                            int x = j % 3;
                            ScoreBean bean = Scores.get(j);
                            View User = Linear.findViewWithTag(String.valueOf(x));
                            ImageView imageView = (ImageView) User
                                    .findViewById(R.id.image);
                            imageView.setLayoutParams(lpp);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            TextView name = (TextView) User
                                    .findViewById(R.id.name);
                            name.setText(string + StringCipher.decrypt("")
                                    + bean.getLevel());
                            String str = StringCipher.decrypt("") + bean.getFaceBookID()
                                    + StringCipher.decrypt("");
                            lazyLoader.DisplayImage(str, getActivity(),
                                    imageView);
                            // The tag is replaced with the friend's Facebook id, which the click
                            // handler reads back from the view.
                            User.setTag(bean.getFaceBookID());
                            User.setVisibility(View.VISIBLE);
                            User.setOnClickListener(new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View v) {
                                    
                                    // Opens an intent whose URI is a fixed prefix followed by the
                                    // tapped friend's id.
                                    Intent myIntent = new Intent(
                                            StringDecoder.decode(""),
                                            Uri.parse(StringDecoder.decode("")
                                                    + (String) v.getTag()));
                                    
                                    getActivity().startActivity(myIntent);
                                    
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    vertical.addView(Linear);
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    class postScore extends AsyncTask<String, String, String> {
        
        /**
         * Own dialog field, hiding the outer fragment's shared dialog within this task.
         */
        private ProgressDialog dialog;
        
        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before doInBackground starts, so onSessionStateChange sees the
            // task as running at once.
            ThreadisOne = true;
            dialog = GlobalFuction.ProgressDialog(getActivity());
            
        }
        
        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Builds the field names and returns one of two result strings. The exception path
                // returns its own value.
                String FeildNames[] = { StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("") };
                
                for (int i = 0; i < FeildNames.length; i++) {
                    FeildNames[i] = FeildNames[i] + "";
                }
                
            } catch (Exception e) {
                e.printStackTrace();
                return StringDecoder.decode("");
            }
            
            return StringDecoder.decode("");
        }
        
        /**
         * After completing background task Dismiss the progress dialog *
         */
        protected void onPostExecute(String file_url) {
            try {
                // Clears the queued action and the running flag, so later session changes can post
                // again.
                PendingAction = null;
                ThreadisOne = false;
                dialog.dismiss();
                // A toast about the connection is shown when the result differs from the expected
                // success string. Any exception here, such as from a detached fragment, is
                // swallowed.
                if (!file_url
                        .equalsIgnoreCase(StringCipher.decrypt(""))) {
                    GlobalFuction.showToast(getActivity(), getResources()
                            .getString(R.string.No_internet_conn_En));
                }
            } catch (Exception e) {
            }
            super.onPostExecute(file_url);
        }
        
    }
    
}
