/*
 * Serves as the hub screen after login. onCreate shows the dashboard layout only when a user is
 * logged in, and otherwise opens AuthenticateActivity. Each public View method starts one feature
 * activity with CLEAR_TOP, except reports, which only calls comingsoon. gallery first fetches
 * gallery folders through UserFunctions and passes image addresses and folder ids to
 * ImageGridActivity as two parallel arrays. A local "Log Out" broadcast finishes the screen, and
 * onDestroy removes that receiver.
 */
package controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import controller.subActivities.ImageGridActivity;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends CommonActivity {
	
	private UserFunctions userFunctions;
    private TextView pageLabel; 
    
    /**
     * Finishes the dashboard whenever a local "Log Out" broadcast arrives.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
	  @Override
	  public void onReceive(Context context, Intent intent) {
	    finish();
	  }
    };
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("Log Out"));
        handleUpdateVersions();
        userFunctions = new UserFunctions();
        if(userFunctions.isUserLoggedIn(getApplicationContext())){
        	setContentView(R.layout.activity_dashboard);            
            pageLabel = (TextView) findViewById(R.id.page_header);
            pageLabel.setText("Dashboard");             
        }else{
        	// Without a stored login the dashboard layout is never set. The user goes to the login
        	// screen and this activity finishes.
        	Intent auth = new Intent(getApplicationContext(), AuthenticateActivity.class);
            auth.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(auth);
            finish();
        }

    }
    
	 @Override 
	   protected void onDestroy() { 
	    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver); 
	  super.onDestroy(); 
	  System.gc();
	} 
	
    public void logout(View view) {
		super.logout(view);
	}
	
	public void dashboard(View view){
		super.dashboard(view);
	}	
	
	/**
	 * The view argument is unused here and in the handlers below. CLEAR_TOP closes any activities
	 * above an existing instance of the target in this task, rather than stacking another copy on
	 * top of them.
	 */
	public void student(View view) {
		Intent intent = new Intent(getApplicationContext(), StudentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}	
	
	public void course(View view) {
		Intent intent = new Intent(getApplicationContext(), CourseActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}

	public void reports(View view) {
		comingsoon();
	}
		
	public void fees(View view) {
		Intent intent = new Intent(getApplicationContext(), FeesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}
	
	public void library(View view) {
		Intent intent = new Intent(getApplicationContext(), LibraryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}
	
	public void hostel(View view) {
		Intent intent = new Intent(getApplicationContext(), HostelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}
		
	public void homework(View view) {
		Intent intent = new Intent(getApplicationContext(), HomeworkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}
	
	public void user(View view) {
		Intent intent = new Intent(getApplicationContext(), UserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}
	
	public void attendance(View view) {
		Intent intent = new Intent(getApplicationContext(), AttendanceActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}
	
	/**
	 * Unlike the other handlers, this one builds its intent from this and adds no CLEAR_TOP flag.
	 * It always starts ImageGridActivity, even when the fetch fails or "success" is not 1, and in
	 * those cases the intent carries no extras.
	 */
	public void gallery(View view) {
		Intent intent = new Intent(this,ImageGridActivity.class);
    	JSONObject jsonObj = userFunctions.getGalleryFolders();
    	if(jsonObj != null) {
	    	try {
	    		if(jsonObj.getString("success") != null)
		    	{
		    		String res = jsonObj.getString("success");
		            if(Integer.parseInt(res) == 1)
		            {            	
		                JSONArray jsonMainArr = jsonObj.getJSONArray("gallery_folder");
		                // Both arrays take the length of "gallery_folder", so index i in images
		                // and in ids refers to the same folder. For example, three folders give
		                // images[0..2] and ids[0..2].
		                String[] images = new String[jsonMainArr.length()];
  				        String[] ids = new String[jsonMainArr.length()];
				        
		                for(int i = 0; i < jsonMainArr.length(); i++){
		                    JSONObject json_gallery = jsonMainArr.getJSONObject(i);
				            // Each address is a fixed gallery path plus the entry's image_id and
				            // ".png". For example, image_id "12" gives an address ending in
				            // "/12.png".
				            String imageURI = "http://erp.school.example/portal/upload/images/gallery/"+ json_gallery.getString("image_id") + ".png";
				            images[i] = imageURI;
				            String folderId = json_gallery.getString("folder_id");
				            ids[i] = folderId ;
		                }
		                // Extras are added only after the whole array has parsed. An exception
		                // midway leaves the intent with none.
		                intent.putExtra("controller.IMAGES", images);
		                intent.putExtra("controller.FOLDER_IDS",ids);
		            }
	    		}	
	    	}catch (Exception e) {
        		String errorMsg = e.getMessage();
        		System.out.println(errorMsg);
            }
    	}
    	startActivity(intent);	
	}
	
	public void transport(View view) {
		Intent intent = new Intent(getApplicationContext(), TransportActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}
	
	public void message(View view) {
		Intent intent = new Intent(getApplicationContext(), MessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}
	public void exam(View view) {
		Intent intent = new Intent(getApplicationContext(), ExamActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       	startActivity(intent); 
	}		
	
 	
}
