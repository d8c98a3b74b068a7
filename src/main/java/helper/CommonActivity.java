/*
 * Base Activity shared by the app's screens, giving them logout, dashboard navigation, popups, a
 * network check, a main-thread policy switch and image-cache menu actions. onCreate sets up the
 * process-wide ImageLoader singleton once, on the first screen created. logout clears the stored
 * login and sends a synchronous "Log Out" local broadcast, which every screen registered for it
 * answers by finishing, and then opens AuthenticateActivity. Subclasses call handleUpdateVersions
 * before their data requests so those can run on the main thread.
 */
package helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import controller.AuthenticateActivity;
import controller.DashboardActivity;

import dalberex.adarshbalbharti.mobile.R;

import library.UserFunctions;

public class CommonActivity extends Activity {
	/**
	 * A separate UserFunctions instance from those subclasses create for themselves; logout uses
	 * this one to clear the login.
	 */
	UserFunctions functions = new UserFunctions();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader is a singleton, so only the first screen created in a process configures it;
		// later screens see isInited true and skip it.
		if (!imageLoader.isInited())
			initImageLoader(getApplicationContext());
	}

	protected void logout(View view) {
		functions.logoutUser(getApplicationContext());
		Intent logout = new Intent("Log Out");    // application-specific event    
	    // sendBroadcastSync runs every matching receiver before returning, so other open screens
	    // have finished before the login screen starts.
	    LocalBroadcastManager.getInstance(this).sendBroadcastSync(logout);

		Intent login = new Intent(getApplicationContext(),
				AuthenticateActivity.class);
		// CLEAR_TOP removes activities above an existing AuthenticateActivity in the task, and
		// finish below closes the calling screen too.
		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(login);
		// Close current screen
		finish();
	}

	protected void dashboard(View view) {
		Intent dashboard = new Intent(getApplicationContext(),
				DashboardActivity.class);
		startActivity(dashboard);
	}

	protected void comingsoon() {
		Toast.makeText(getApplicationContext(), R.string.msg_comingsoon,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * The dialog is themed through a ContextThemeWrapper and has one OK button, which cancels it
	 * and applies the slide animation.
	 */
	public void createPopup(String text) {
		ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.CustomDialogTheme );
	    AlertDialog.Builder alertbox = new AlertDialog.Builder(ctw);
	    alertbox.setMessage(text);
	    alertbox.setNegativeButton(R.string.button_ok,
	            new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int arg1) {
	                    dialog.cancel();
	                    overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
	                }
	            }
	    );
	    final AlertDialog alert = alertbox.create();
	    alert.setInverseBackgroundForced(true);
        alert.hide();
        // The window animation is set before show so that it applies when the dialog appears.
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.show();
	    // The button exists only after show has been called, so its background is set last.
	    Button b = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
	    b.setBackgroundResource(R.drawable.action_button);
	}

	/**
	 * Opens a fixed web address in whatever app handles ACTION_VIEW; no check is made that such an
	 * app exists.
	 */
	public void goToDalberex() {
		Intent viewIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://portal.example/"));
		startActivity(viewIntent);
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Devices without a given radio report no info for it
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// True if either Wi-Fi or mobile is connected; for example, a device with no Wi-Fi radio
		// reports null for it, and a connected mobile link still gives true.
		return ((wifi != null && wifi.isConnected())

		|| (mobile != null && mobile.isConnected()));
	}

	/**
	 * SDK_INT above GINGERBREAD (API 9) means API 10 and up get a thread policy that permits
	 * everything; API 9 and below keep their default policy.
	 */
	public void handleUpdateVersions() {
		// Allow network access on the main thread
		 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		        StrictMode.setThreadPolicy(policy);
		 }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true only for the two cache items, so any other item is left to other handlers.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.item_clear_memory_cache:
			imageLoader.clearMemoryCache();
			break;
		case R.id.item_clear_disc_cache:
			imageLoader.clearDiscCache();
			break;
		default:
			result = false;
		}

		return result;
	}
	
	/**
	 * Tasks run at thread priority 3 in LIFO order, so the most recently requested image loads
	 * first. Memory keeps one size per image, and disk cache files are named by the MD5 of the
	 * image URI.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
