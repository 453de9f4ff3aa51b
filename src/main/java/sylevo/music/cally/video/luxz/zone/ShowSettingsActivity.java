/*
 * Builds the settings screen from R.xml.settings. A listener on the default SharedPreferences
 * reacts to two keys: a change to "shortcut" broadcasts three launcher shortcut requests, and a
 * change to "set_loc_path2" copies the chosen folder into DownloadManager2's static path fields.
 * onCreate fills the location list with every storage root and its Download_DM folder. The "Save
 * Setting" menu item and the back key both start AWOCTXON or mxzone, depending on the "BMX2" pref.
 */
package sylevo.music.cally.video.luxz.zone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.config.StorageDirs;
import app.download.notify.DownloadManager2;

import java.util.Arrays;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.SplashScreen;
import sylevo.music.cally.video.mxfm;
import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties;

@SuppressWarnings("deprecation")
public class ShowSettingsActivity extends PreferenceActivity{

	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly; a listener
	 * held only by a local variable could be garbage-collected and stop firing.
	 */
	public SharedPreferences.OnSharedPreferenceChangeListener settingsListener = null;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		settingsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			

			@Override
			public void onSharedPreferenceChanged(
					SharedPreferences sharedPreferences, String key) {
				// Runs on every change of the key, whatever its new value.
				if (key.equals("shortcut")) {
					addShortcut(getResources().getString(R.string.ma),
							R.drawable.musicgo,SplashScreen.class);
					addShortcut(getResources().getString(R.string.shortcut_files),R.drawable.bck3		
							             ,mxfm.class);
					addShortcut(getResources().getString(R.string.shortcut_browser),R.mipmap.ic_browser		
				             ,AWOCTXON.class);

					Toast.makeText(ShowSettingsActivity.this, "ShortCut Create Succefully On Android Launcher  Main Screen",
							Toast.LENGTH_LONG).show();
		            
				}
				// The next download goes to the folder chosen here.
				if (key.equals("set_loc_path2")) {
					// The chained assignment gives all three static fields the same path; if the
					// key has no value, the current savePath is kept.
					DownloadManager2.savePath = DownloadManager2.defaultDir = DownloadManager2.downloadDir = sharedPreferences.getString(key, DownloadManager2.savePath);
				}

			}

		};
		final String[] roots = StorageDirs.getStorageDirs(this);
		// Each storage root, then each root's Download_DM folder.
		final String[] list = Arrays.copyOf(roots, 2 * roots.length);
		
		try{
		int len = roots.length;
		// For roots ["/a", "/b"] the list becomes ["/a", "/b", "/a/Download_DM",
		// "/b/Download_DM"].
		for(int i=0;i<len;i++){
			list[len+i] = list[i]+"/Download_DM";
		}
		
		}catch(Exception e){
			
		}
		// Registered only after the listener exists. From this point, changes made on this screen
		// reach it.
		prefs.registerOnSharedPreferenceChangeListener(settingsListener);

		ListPreference somePref = (ListPreference) findPreference("set_loc_path2");
		somePref.setEntries(list);
		// Entries and entry values are the same strings, so the stored preference is the full path
		// itself.
		somePref.setDefaultValue(list[0]);
		somePref.setEntryValues(list);
	}

	/**
	 * Sends the launcher's INSTALL_SHORTCUT broadcast with the label, the icon resource and an
	 * intent that opens cls.
	 */
	public void addShortcut(String name,int ResID,@SuppressWarnings("rawtypes") Class cls) {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name); // Name of the shortcut
		Intent target = new Intent(this, cls); // TargetActivity
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
				this.getApplicationContext(), ResID); // Icon
		
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconResource);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);

		sendBroadcast(shortcutIntent);

	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single "Save Setting" item.
		MenuItem item = menu.add(0, 0, Menu.NONE, "Save Setting");
		
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Matches the single item added in onCreateOptionsMenu, whose ID is 0.
        case 0:
        	
        	// The flag is read through the application context. Only the AWOCTXON branch finishes
        	// this activity; the mxzone branch relies on FLAG_ACTIVITY_CLEAR_TOP.
        	if(Properties.Utils.getBooleanPref(MainApplicationX.appContext, "BMX2", false)){
        	startActivity(new Intent(ShowSettingsActivity.this, AWOCTXON.class));
            finish();
        	}else{
        	Intent intent = new Intent(this, mxzone.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
        	}
			return true;
        }
        return false;
    }

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back does not finish this activity on its own; it
		// only starts the next screen.
		if(Properties.Utils.getBooleanPref(MainApplicationX.appContext, "BMX2", false)){
        	Intent main = new Intent(this, AWOCTXON.class);
    		startActivity(main);
        	}else{
		Intent intent = new Intent(this, mxzone.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
        	}
	}
}
