/*
 * Shows one homework entry for the logged-in user. onCreate registers for "Log Out", binds six
 * TextViews, and then fetches the entry named by the "hw_id" extra through UserFunctions. It
 * copies each item of the reply's homework_detail array into those views. A null reply, a JSON
 * error or a logged-out user leads to logout. A success value other than 1 leaves the layout's own
 * text. onDestroy unregisters the receiver.
 */
package controller.subActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkDetailsActivity extends CommonActivity {
    /**
     * Local Variable Oncreate of Application
     */
    private UserFunctions userFunctions;
    private TextView pageLabel;

    /**
     * activity_homework_details Page Variable Start
     */
    private TextView name;
    private TextView course;
    private TextView subject;
    private TextView desc;
    private TextView issuedDate;
    private TextView submissionDate;
    /**
     * activity_homework_details Page Variable End
     */


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Any intent matching the "Log Out" filter closes this screen; its extras are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Close this screen when a logout is broadcast
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        // Pairs with the registration in onCreate so the receiver is removed when this activity
        // goes away.
        super.onDestroy();
        System.gc();
    }

    /**
     * Main onCreate Override of HomeworkDetailsActivity
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "Log Out".
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("Log Out"));

        this.handleUpdateVersions();

        // Set before the findViewById calls below, which search this content view.
        setContentView(R.layout.activity_homework_details);

        name = (TextView) findViewById(R.id.hwname);
        course = (TextView) findViewById(R.id.hwcourse);
        subject = (TextView) findViewById(R.id.hwsubject);
        desc = (TextView) findViewById(R.id.hwdesc);
        issuedDate = (TextView) findViewById(R.id.hwissueddate);
        submissionDate = (TextView) findViewById(R.id.hwsubmissiondate);

        userFunctions = new UserFunctions();
        // The views are already bound here, so a logged-out user briefly gets the layout before
        // logout runs.
        if (userFunctions.isUserLoggedIn(getApplicationContext())) {

            pageLabel = (TextView) findViewById(R.id.page_header);
            pageLabel.setText("Homework Details");


            // A missing "hw_id" extra passes null to getHomeworkDetails. The fetch is outside any
            // try, and only JSONException is caught around the parsing below.
            JSONObject jsonObj = userFunctions.getHomeworkDetails(getIntent().getStringExtra("hw_id"));
            if (jsonObj != null) {
                try {
                    if (jsonObj.getString("success") != null) {
                        String res = jsonObj.getString("success");
                        // Example: "1" fills the views; "0" changes nothing on screen, because
                        // this screen has no not-found message.
                        if (Integer.parseInt(res) == 1) {
                            JSONArray jsonMainArr = jsonObj.getJSONArray("homework_detail");
                            // Each item writes the same six views, so with two items the second
                            // one's values stay on screen. An empty array leaves the layout text.
                            for (int i = 0; i < jsonMainArr.length(); i++) {
                                JSONObject json_hw = jsonMainArr.getJSONObject(i);
                                // getString throws on a missing key, and the catch turns that into
                                // logout, possibly after some views were already set.
                                name.setText(json_hw.getString("name"));
                                course.setText(json_hw.getString("course"));
                                subject.setText(json_hw.getString("subject"));
                                desc.setText(json_hw.getString("homework_desc"));
                                issuedDate.setText(json_hw.getString("issued_date"));
                                submissionDate.setText(json_hw.getString("submission_date"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logout(getCurrentFocus());
                }
            } else {
                // A null reply logs out.
                logout(getCurrentFocus());
            }
        } else {
            logout(getCurrentFocus());
        }
    }


    /**
     * This function is used to handle dashboard of application
     *
     * @param view
     */
    public void dashboard(View view) {
        // Public with one View parameter so a layout can bind it as a click handler; it only
        // forwards to the parent.
        super.dashboard(view);
    }

    /**
     * This function used to handle logout from application
     *
     * @param view
     */
    public void logout(View view) {
        // Called from onCreate with getCurrentFocus, which may be null; the view is only passed
        // through.
        super.logout(view);
    }
}
