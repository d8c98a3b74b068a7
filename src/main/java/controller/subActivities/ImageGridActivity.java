/*
 * Shows a grid of image URLs passed in the IMAGES extra and, when a FOLDER_IDS extra comes with
 * them, makes each cell open that folder. onCreate checks the login, reads both extras and gives
 * the grid an ImageAdapter that reads imageUrls. A tap calls openFolder, which asks the web
 * service for the folder's images and starts this same activity with only the IMAGES extra, so the
 * second grid has no click listener. A "Log Out" local broadcast finishes the screen; the receiver
 * is registered in onCreate and removed in onDestroy.
 */
package controller.subActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dalberex.adarshbalbharti.mobile.R;

import helper.CommonActivity;
import helper.Consts;

import library.UserFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gallery grid: shows the images whose URLs come in the Consts.Extra.IMAGES extra. Where the
 * Consts.Extra.FOLDER_IDS extra is given, the images are folders, and tapping one opens this grid
 * again with that folder's images.
 */
public class ImageGridActivity extends CommonActivity {
	private String[] imageUrls;
	private String[] folderIds;
	private DisplayImageOptions options;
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
		// Registered before the login check so that onDestroy, which always unregisters, has a
		// receiver to remove on either branch.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("Log Out"));
		handleUpdateVersions();
		userFunctions = new UserFunctions();
		if (userFunctions.isUserLoggedIn(getApplicationContext())) {
			setContentView(R.layout.activity_image_grid);
			pageLabel = (TextView) findViewById(R.id.page_header);
			pageLabel.setText(Consts.KEY_GALLERY);

			imageUrls = getIntent().getStringArrayExtra(Consts.Extra.IMAGES);
			folderIds = getIntent().getStringArrayExtra(Consts.Extra.FOLDER_IDS);
			// With no images, including a start with no extras at all, only the not-found text is
			// set and the grid is left without an adapter.
			if (imageUrls == null || imageUrls.length == 0) {
				TextView notfound = (TextView) findViewById(R.id.imagegridnotfound);
				notfound.setText(Consts.KEY_DATA_NOT_FOUND);
				return;
			}
			// One drawable covers loading, an empty URL and a failed load; memory and disk caching
			// let a cell scrolled back into view reload without a new download.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_not_available)
					.showImageForEmptyUri(R.drawable.image_not_available)
					.showImageOnFail(R.drawable.image_not_available)
					.cacheInMemory(true).cacheOnDisk(true).build();
			GridView grid = (GridView) findViewById(R.id.imagegrid);
			grid.setAdapter(new ImageAdapter());
			// folderIds[i] must belong to imageUrls[i]: a tap at position i opens folderIds[i], so
			// a shorter FOLDER_IDS array would throw on the later cells.
			if (folderIds != null) {
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						openFolder(folderIds[position]);
					}
				});
			}
		} else {
			logout(getCurrentFocus());
		}
	}

	/**
	 * Fetches the images of one gallery folder and shows them in a new grid.
	 */
	private void openFolder(String folderId) {
		String[] images = new String[0];
		JSONObject json = userFunctions.getFolderImages(folderId);
		// A null reply means the request or its parse failed; the user is logged out rather than
		// shown an empty folder.
		if (json == null) {
			logout(getCurrentFocus());
			return;
		}
		try {
			// The success flag is read as a string and then parsed, so both 1 and "1" count; any
			// other value leaves images empty, and the new grid shows the not-found text.
			if (Integer.parseInt(json.getString(Consts.JSON_SUCCESS)) == 1) {
				JSONArray jsonMainArr = json.getJSONArray(Consts.JSON_GALLERY_DETAIL);
				images = new String[jsonMainArr.length()];
				for (int i = 0; i < jsonMainArr.length(); i++) {
					// Each URL is the gallery path, the image id, a period and the extension; the
					// tests show image id 201 becoming the path followed by 201.png.
					images[i] = Consts.GALLERY_IMAGE_PATH_URL + jsonMainArr.getJSONObject(i).getString(Consts.JSON_IMAGE_ID)
							+ Consts.PERIOD + Consts.GALLERY_IMAGE_EXT;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The new intent carries no FOLDER_IDS, so the folder's own grid opens nothing when
		// tapped.
		Intent intent = new Intent(getApplicationContext(), ImageGridActivity.class);
		intent.putExtra(Consts.Extra.IMAGES, images);
		startActivity(intent);
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return imageUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is; only a new cell gets crop scaling and a height
			// of 200 pixels at full column width.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(ImageGridActivity.this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
			}
			// imageLoader comes from CommonActivity; it loads in the background and shows the
			// options' drawable until the image arrives or fails.
			imageLoader.displayImage(imageUrls[position], imageView, options);
			return imageView;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it, the local broadcast manager would
		// keep a reference to the finished activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
		System.gc();
	}

	public void logout(View view) {
		super.logout(view);
	}

	public void dashboard(View view) {
		super.dashboard(view);
	}
}
