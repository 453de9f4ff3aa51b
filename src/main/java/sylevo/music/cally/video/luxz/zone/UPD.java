/*
 * Update screen whose two view-click handlers open the security settings or download a newer
 * package. onCreate stores the activity, the application context and the default SharedPreferences
 * in static fields, and both handlers use those fields. The handlers therefore depend on onCreate
 * having run first.
 */
package sylevo.music.cally.video.luxz.zone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import common.util.text.helper.TextHelper;

import app.news.bookmark.ApkLinkHolder;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.Properties;

public class UPD extends Activity {
	public static SharedPreferences prefs;
	public static Context appContext;
	public static Activity activity;
	/**
	 * Used as a key suffix, so UpClick reads the pref "uplink20".
	 */
	public int linkIndex = 20;
	
	public void SetClick(View v)
	{
		 
		 Intent i=new Intent();
		 
		 // Opens the system security settings, where installing from unknown sources can be
		 // enabled.
		 i.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS);
		 startActivity(i);
		 
		    Toast.makeText(appContext, "Enable Unknown Source Setting\n For Latest Version"
		    		          , Toast.LENGTH_SHORT).show();
		 
	}
	
	public void UpClick(View v)
	{
		// Download new version
		if (prefs.getString(TextHelper.newBuilder("uplink").append(linkIndex).toString(), null) != null) 
		{
			Properties.Utils.downloadNewVersion(activity, prefs.getString(TextHelper.newBuilder("uplink").append(linkIndex).toString(), ApkLinkHolder.apkUrl));
         } 
		
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update2);
		// Static, so the click handlers and other code can reach them; each onCreate overwrites
		// them.
		activity = this;
		appContext = this.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
	
	}
}
