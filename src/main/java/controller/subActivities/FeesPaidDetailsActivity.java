/*
 * Shows the details of one paid fee for the logged-in user. onCreate registers for the "Log Out"
 * local broadcast and sets the layout. If a user is logged in, it asks UserFunctions for the
 * record named by the "feepayid" intent extra and copies eight of its fields into TextViews. A
 * success value of 1 fills the fields, and any other number shows a not-available message. A null
 * reply or a JSON error logs out, and any other exception shows a slow-network toast and opens the
 * dashboard. onDestroy removes the receiver that onCreate added.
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
import android.widget.Toast;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class FeesPaidDetailsActivity extends CommonActivity {

    /**
     * Local Variable Oncreate of Application
     */
    private UserFunctions userFunctions;
    /**
     * Header view found through the shared page_header id; it is looked up and labelled only when
     * a user is logged in.
     */
    private TextView pageLabel;

    /**
     * activity_fees_paid_details Page Variable Start
     */
    private TextView feesAmount;
    /**
     * Like the other amount, date and name views here, this is bound once in onCreate and written
     * only when the reply's success value is 1; otherwise it keeps its layout text.
     */
    private TextView paidAmount;
    private TextView dueAmount;
    private TextView fineAmount;
    private TextView discountAmount;
    private TextView paidOnDate;
    private TextView feesName;
    private TextView studentName;
    /**
     * activity_fees_paid_details Page Variable End
     */


    /**
     * Related To Single Receiver
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Any intent matching the "Log Out" filter closes this screen; the intent's contents are
        // not read.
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
        // Unregistering here pairs with the single registration in onCreate, so the receiver does
        // not outlive this activity.
        super.onDestroy();
        System.gc();
    }

    /**
     * Main onCreate Override of FeesPaidDetailsActivity
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "Log Out".
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("Log Out"));

        this.handleUpdateVersions();

        // The layout must be set before the findViewById calls below, since they search this
        // content view.
        setContentView(R.layout.activity_fees_paid_details);

        feesAmount = (TextView) findViewById(R.id.feespaidfeesamount);
        paidAmount = (TextView) findViewById(R.id.feespaidpaidamount);
        dueAmount = (TextView) findViewById(R.id.feespaiddueamount);
        fineAmount = (TextView) findViewById(R.id.feespaidfineamount);
        discountAmount = (TextView) findViewById(R.id.feespaiddiscountamount);
        paidOnDate = (TextView) findViewById(R.id.feespaidpaidondate);
        feesName = (TextView) findViewById(R.id.feespaidfeesname);
        studentName = (TextView) findViewById(R.id.feespaidstudentname);


        userFunctions = new UserFunctions();
        // Login is checked after the views are bound, so a logged-out user gets the layout before
        // logout is called.
        if (userFunctions.isUserLoggedIn(getApplicationContext())) {

            pageLabel = (TextView) findViewById(R.id.page_header);
            pageLabel.setText("Paid Fees");

            JSONObject json_feepaid;
            try {
                // A missing "feepayid" extra makes getStringExtra return null, which is passed on
                // as is. This call sits inside the outer try, so any exception it throws ends in
                // the toast and dashboard below.
                json_feepaid = userFunctions.getPaidFeesDetails(getIntent().getStringExtra("feepayid"));
                // Prints the whole reply to standard output.
                System.out.println(json_feepaid);
                if (json_feepaid != null) {
                    try {
                        if (json_feepaid.getString("success") != null) {
                            String res = json_feepaid.getString("success");
                            // Example: success "1" parses to 1 and fills the fields, and "0" shows
                            // the not-available text. A non-numeric value throws
                            // NumberFormatException, which the inner catch does not take, so it
                            // reaches the outer catch.
                            if (Integer.parseInt(res) == 1) {
                                // Each field below uses getString, so one missing key throws
                                // JSONException and logs out, with the fields before it already
                                // set.
                                JSONObject json_paidfees = json_feepaid.getJSONObject("paid_fees_data");

                                feesAmount.setText(json_paidfees.getString("fees_amount"));
                                paidAmount.setText(json_paidfees.getString("paid_amount"));
                                dueAmount.setText(json_paidfees.getString("due_amount"));
                                fineAmount.setText(json_paidfees.getString("fine_amount"));
                                discountAmount.setText(json_paidfees.getString("discount_amount"));
                                paidOnDate.setText(json_paidfees.getString("created_date"));
                                feesName.setText(json_paidfees.getString("fees_name"));
                                studentName.setText(json_paidfees.getString("student_fname"));
                            } else {
                                // The not-found view is looked up only in this branch, the one
                                // place it is used.
                                TextView feepaidnotfound = (TextView) findViewById(R.id.feepaidnotfound);
                                feepaidnotfound.setText("Data Is not Available");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when a key is missing or a value has the wrong type; the user is
                        // logged out.
                        logout(getCurrentFocus());
                    }
                } else {
                    // A null reply from the fetch is treated the same as a bad session and logs
                    // out.
                    logout(getCurrentFocus());
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
                // Catches every exception not handled above, including NumberFormatException from
                // parseInt and any failure inside the fetch.
                Toast.makeText(getApplicationContext(), "Seems network is slow, try again after some time !!!", Toast.LENGTH_LONG).show();
                dashboard(getCurrentFocus());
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
        // Public with a single View parameter, the signature a layout onClick attribute needs; it
        // only forwards to CommonActivity.
        super.dashboard(view);
    }

    /**
     * This function used to handle logout from application
     *
     * @param view
     */
    public void logout(View view) {
        // Also called directly from onCreate with getCurrentFocus, which can be null; the view is
        // only handed on to the parent.
        super.logout(view);
    }
}
