/*
 * Loads the logged-in student's profile through UserFunctions and fills a fixed set of text views
 * and a photo. Unlike the list screens, the layout and all view references are set up before the
 * session check. The reply's "student_detail" is an array of arrays of objects, and every object
 * is written into the same views, so the last one read is what stays on screen. The photo is
 * fetched from a fixed base address plus the record's picture name; failures there only print a
 * trace and leave the text fields to be filled.
 */
package controller.subActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDetailsActivity extends CommonActivity {
	private ImageView imageView;
	/**
	 * One view per profile field; each is looked up once in onCreate and then overwritten for
	 * every record in the reply.
	 */
	private TextView uname, fname, course, admno, rollno, dob, mothername,
			batch, nationality, bloodGroup, admissionDate, mobile;
	private UserFunctions userFunctions;
	private TextView pageLabel;
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		// Inflated before the lookups below, because findViewById needs the layout in place.
		setContentView(R.layout.activity_student_details);
		handleUpdateVersions();
		imageView = (ImageView) findViewById(R.id.studentImg);
		uname = (TextView) findViewById(R.id.username);
		fname = (TextView) findViewById(R.id.fathername);
		course = (TextView) findViewById(R.id.course);
		batch = (TextView) findViewById(R.id.batch);
		admno = (TextView) findViewById(R.id.admissionno);
		rollno = (TextView) findViewById(R.id.clasrollno);
		dob = (TextView) findViewById(R.id.dob);
		mobile = (TextView) findViewById(R.id.mobile);
		mothername = (TextView) findViewById(R.id.mothername);
		admissionDate = (TextView) findViewById(R.id.admissionDate);
		bloodGroup = (TextView) findViewById(R.id.bloodGroup);
		nationality = (TextView) findViewById(R.id.nationality);

		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			// for the page heading
			pageLabel =(TextView) findViewById(R.id.page_header);
			pageLabel.setText("Student Details");
			String username = userFunctions.getLoggedinUserId(getApplicationContext());
			String groupName = userFunctions.getLoggedinUserGroup(getApplicationContext());
			JSONObject jsonobj = userFunctions.getStudentDetails(username,groupName);
			if (jsonobj != null) {
				try {
					if (jsonobj.getString("success") != null) {
						String res = jsonobj.getString("success");
						int success = Integer.parseInt(res);
						// When success is not 1, nothing is filled and no not-found note is set,
						// so the views keep their layout defaults.
						if (success == 1) {
							// Example: [[a],[b, c]] visits a, then b, then c, so c's values are
							// the ones left in the views.
							JSONArray jsonMainArr = jsonobj.getJSONArray("student_detail");
							for (int i = 0; i < jsonMainArr.length(); i++) {
								JSONArray jsonInnerArr = jsonMainArr.getJSONArray(i);
								for (int j = 0; j < jsonInnerArr.length(); j++) {
				                    JSONObject json_user_detail = jsonInnerArr.getJSONObject(j);
				                    String imagename = json_user_detail.getString("pic_id");
									try {
										// The picture name must be non-null, not the literal text
										// "null" and not blank. Otherwise the placeholder drawable
										// is set as the view's background.
										if (imagename != null && !imagename.equals(null) && !imagename.equals("null") && !imagename.trim().equals("")){
											String imageURI = "http://erp.example/school/reports/Student/photos/" + imagename;
											// The content of the address is cast to a stream and
											// decoded. If decoding fails, BitmapFactory returns
											// null and the view is given no bitmap.
											InputStream photo = (InputStream) new URL(imageURI).getContent();
											Bitmap bm = BitmapFactory.decodeStream(photo);
											photo.close();
											imageView.setImageBitmap(bm);
										} else {
											imageView.setBackgroundResource(R.drawable.image_not_available);
										}
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									// Each getString throws JSONException when its key is absent,
									// which stops the loop and logs the user out even if earlier
									// fields were already shown.
									uname.setText(json_user_detail.getString("first_name"));
									fname.setText(json_user_detail.getString("father_name"));
									course.setText(json_user_detail.getString("course_name"));
									batch.setText(json_user_detail.getString("batch_name"));
									admno.setText(json_user_detail.getString("admission_no"));
									rollno.setText(json_user_detail.getString("class_roll_no"));
									dob.setText(json_user_detail.getString("dob"));
									mobile.setText(json_user_detail.getString("mobile"));
									mothername.setText(json_user_detail.getString("mother_name"));
									admissionDate.setText(json_user_detail.getString("admission_date"));
									bloodGroup.setText(json_user_detail.getString("blood_group"));
									nationality.setText(json_user_detail.getString("nationality"));
				                }
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					logout(getCurrentFocus());
				}
			} else {
				logout(getCurrentFocus());
			}
		} else {
			logout(getCurrentFocus());
		}
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		// Only a request to the runtime to collect; it runs after the receiver is removed and the
		// activity is torn down.
		System.gc();
	}
	
	public void logout(View view) {
		super.logout(view);
	}
	
	public void dashboard(View view) {
		super.dashboard(view);
	}
}
