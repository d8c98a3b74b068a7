/*
 * Shows the gallery's folder names in a three-column grid that is built in code, and only for a
 * logged-in user. onCreate registers a receiver for the "Log Out" local broadcast and checks the
 * login. It then fetches the folder list through UserFunctions and, when the success flag is 1,
 * fills the grid and adds it to the page layout. Tapping a cell shows that folder's name in a
 * toast. onDestroy unregisters the receiver that onCreate registered.
 */
package controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;

import java.util.ArrayList;
import java.util.List;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryActivity extends CommonActivity{
	/**
	 * Holds the folder names in response order. The adapter and the click listener read this same
	 * list, so a grid position indexes straight into it.
	 */
	private List<String> foldernames;
	private GridView folders;
	private RelativeLayout folderlayout;
	private TextView pageLabel;
	private UserFunctions userFunctions;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the login check, so the unregister call in onDestroy
		// has a matching registration whichever branch runs.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			
			setContentView(R.layout.activity_gallery);
			
			pageLabel = (TextView)findViewById(R.id.page_header);
			pageLabel.setText("Gallery");
			folderlayout = (RelativeLayout) findViewById(R.id.folderlayout);
			
            // The grid is not part of the inflated layout. It becomes visible only once addView
            // attaches it below.
            folders = new GridView(this); 
            foldernames = new ArrayList<String>();
         // Get the gallery folders
    		JSONObject json_gallery_folder = userFunctions.getGalleryFolders();
    		if(json_gallery_folder!=null)
			{
    			try {
    				if(json_gallery_folder.getString("success")!= null) {
    					String res = json_gallery_folder.getString("success");
    					// A success value of 1 fills the grid, and any other number shows the
    					// not-available text instead. Any exception thrown in this block is caught
    					// below and leaves the page without a grid.
    					if(Integer.parseInt(res) == 1){
    						
    					// **Successfully got the Details**
    						JSONArray jsonMainArr = json_gallery_folder.getJSONArray("gallery_folder");
    						for (int i = 0; i < jsonMainArr.length(); i++) 
    						{ 
    								String foldername = jsonMainArr.getJSONObject(i).getString("folder_name");
                    
            						foldernames.add(foldername); 
    							} 
    					
                            // Each folder name is drawn with the platform's one-line item layout.
                            ArrayAdapter<String> adp = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, foldernames); 
                          
                            folders.setNumColumns(3);
                            folders.setBackgroundResource(R.drawable.login_background);
                            folders.setAdapter(adp); 
                            //adding the folder grid to the main layout
                			folderlayout.addView(folders);
                			// The listener is set after the grid is added, and it reads
                			// foldernames at tap time rather than copying it.
                			folders.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
                				 @Override
                				 public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
                					Toast.makeText(getBaseContext(), foldernames.get(position), Toast.LENGTH_SHORT).show(); 
                				} 
                			}); 
    							}
							
						else{
	    				//**No details Found**			
	    				TextView notfound = (TextView) findViewById(R.id.gallerynotfound);
	    				notfound.setText("Data Is not Available");
	    				}
    				}
    				
    			} catch (Exception e) {
    	
    			}
			
    			
			}
	}
	else {
		logout(getCurrentFocus());
	}
	}
	

	@Override
	protected void onDestroy() {
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

		super.onDestroy();
		
		

       // This only asks for a collection, and the runtime may skip it.
       System.gc();
    }
	
	/**
	 * Finishes this screen whenever the "Log Out" local broadcast arrives, so a logout started
	 * elsewhere also closes the gallery.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
			}
	};

	/**
	 * Keeps the public single-View signature that Android needs for a handler named in a layout's
	 * onClick attribute.
	 */
	@Override
	public void logout(View view) {
		
		super.logout(view);
	}

	@Override
	public void dashboard(View view) {
		
		super.dashboard(view);
	}

}
