/*
 * Hosts a video player screen that builds a playlist and hands it to SuperVideoPlayer, either from
 * a Base64-encoded JSON extra or from a single path followed by the device's local video list.
 * onCreate picks the source: a "videourl" extra goes to loadPlaylist, a bundle without it resolves
 * the intent's content Uri through MediaStore, and an intent without extras uses its data string.
 * If none of these applies, the screen closes. setLandscape and setPortrait pair each requested
 * orientation with a player page type, and onConfigurationChanged resizes the player and stores
 * the resulting size in Utils.offset. A DLNAService is started in onCreate and stopped in
 * onDestroy.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import media.library.LocalMediaFile;
import media.library.LocalVideoLibrary;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.video.playback.VideoGroup;
import app.video.control.ControlManager;
import app.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.Properties.Utils;
import sylevo.music.cally.video.uitxlit.obplay.dlna.service.DLNAService;
import sylevo.music.cally.video.uitxlit.obplay.model.VideoSource;
import sylevo.music.cally.video.uitxlit.obplay.view.MediaController;
import sylevo.music.cally.video.uitxlit.obplay.view.SuperVideoPlayer;

public class ACZXOMAN extends AppCompatActivity {
	public SuperVideoPlayer videoPlayer;
	public View placeholderView;

	/**
	 * Set in onCreate before any playback starts. The share handler and the content Uri fallback
	 * take their context from it, so both depend on onCreate having run first.
	 */
	public static Activity currentActivity = null;
	/**
	 * Registered with the player in onCreate. It reacts to the player's fullscreen and close
	 * events using the same orientation and page-type pairing as setLandscape and setPortrait.
	 */
	public SuperVideoPlayer.PlayerCallback playerCallback = new SuperVideoPlayer.PlayerCallback() {
		@Override
		public void onFullscreenToggle() {
			// Checks the requested orientation, not the current one. Any request other than
			// landscape, including an unspecified one, switches to landscape.
			if (ACZXOMAN.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				ACZXOMAN.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				videoPlayer.setPageType(MediaController.PageType.SHRINK);
			} else {
				ACZXOMAN.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				videoPlayer.setPageType(MediaController.PageType.EXPAND);
			}
		}

		@Override
		public void onPlayerReady() {

		}
		@Override
		public void onClose() {
			// Stops playback and shows the placeholder again. Portrait is restored only if
			// landscape had been requested, and then the screen is left through onBackPressed.
			videoPlayer.stop();
			placeholderView.setVisibility(View.VISIBLE);
			videoPlayer.setVisibility(View.GONE);

			if (ACZXOMAN.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				ACZXOMAN.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				videoPlayer.setPageType(MediaController.PageType.SHRINK);
			}
			ACZXOMAN.this.onBackPressed();
		}
	};

	/**
	 * After Base64 decoding, the playlist must be an object whose "result" array holds groups with
	 * "name" and a "player" array of {name, link}. For example,
	 * {"result":[{"name":"Ep1","player":[{"name":"720p","link":"…"}]}]} yields one VideoGroup with
	 * one VideoSource.
	 */
	public void loadPlaylist(String playlist, String screenMode) {
		try {
			placeholderView.setVisibility(View.GONE);
			videoPlayer.setVisibility(View.VISIBLE);
			videoPlayer.setAutoHideController(false);

			String jsontxt = new String(android.util.Base64.decode(playlist.getBytes(), android.util.Base64.NO_WRAP));

			JSONObject o = new JSONObject(jsontxt);
			ArrayList<VideoGroup> videoGroups = new ArrayList<>();
			JSONArray groups = o.getJSONArray("result");
			for(int i=0;i<groups.length();i++) {
				JSONObject group = groups.getJSONObject(i);
				VideoGroup vg = new VideoGroup();
				vg.name = group.getString("name");

				ArrayList<VideoSource> vs = new ArrayList<>();

				JSONArray qualities = group.getJSONArray("player");

				for(int j=0;j<qualities.length();j++) {
					JSONObject quality = qualities.getJSONObject(j);
					VideoSource v = new VideoSource();
					v.name = quality.getString("name");
					v.link = quality.getString("link");
					vs.add(v);
				}

				vg.videos = vs;

				videoGroups.add(vg);
			}

			// The playlist is handed over only after every group has parsed. A missing key throws
			// JSONException before this line, so the player never gets a partial list.
			videoPlayer.setPlaylist(videoGroups, 0, 0, 0);

			// "l" forces landscape and "p" forces portrait. Any other value, including null, falls
			// back to the "rotonpv" preference, which defaults to landscape.
			if("l".equals(screenMode)) {
				setLandscape();
			} else if("p".equals(screenMode)) {
				setPortrait();
			} else {
				if(Utils.getBooleanPref(this, "rotonpv", true)) {
					setLandscape();
				} else {
					setPortrait();
				}
			}

		} catch (JSONException e) {
			// Only JSONException is handled here, and it closes the screen instead of leaving an
			// empty player.
			onBackPressed();
			e.printStackTrace();
		}
	}
	
	public void playLocalFile(String path) {
		try {
			// Makes the container and the player fill the parent height (FILL_PARENT equals
			// MATCH_PARENT). A failure here is ignored so that playback still proceeds.
			findViewById(R.id.main).getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
			findViewById(R.id.video_player).getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
		} catch (Exception e) {
			e.toString();
		}
		try {
			placeholderView.setVisibility(View.GONE);
			videoPlayer.setVisibility(View.VISIBLE);
			videoPlayer.setAutoHideController(false);
			ArrayList<VideoGroup> videoGroups = new ArrayList<>();

			// The display name is taken from after the last '/' and cut at the first '?', '#' or
			// '&'. For example, "/sdcard/Movies/clip.mp4?x=1#t" becomes "clip.mp4". With no '/',
			// lastIndexOf returns -1 and the whole path is used.
			String name = path.substring(path.lastIndexOf('/')+1).split("\\?")[0].split("#")[0].split("&")[0];
			VideoGroup vg = new VideoGroup();
			VideoSource v = new VideoSource();
			v.name = "Local";
			v.link = path;
			// A path starting with "http" keeps VideoSource's default isRemote; every other path
			// is marked local.
			if (!path.startsWith("http")) { v.isRemote = false; }
			ArrayList<VideoSource> vs = new ArrayList<>();
			vs.add(v);
			vg.name = name;
			vg.videos = vs;

			videoGroups.add(vg);

			// Group 0 is the requested file, and each library file is appended after it as its own
			// one-source group. Nothing is deduplicated, so the opened file can appear again later
			// in the list.
			ArrayList<LocalMediaFile> files = LocalVideoLibrary.listLocalFiles(this);
			for (int k = 0; k < files.size(); k++) {
                LocalMediaFile f = files.get(k);
				vg = new VideoGroup();
				vg.name = f.name;
				vs = new ArrayList<>();

				// The size arrives as a string. A non-numeric value throws NumberFormatException,
				// which reaches the outer catch and closes the screen.
				String sizeText = Formatter.formatShortFileSize(this, Long.parseLong(f.size));

				v = new VideoSource();
				v.isRemote = false;
				v.name = sizeText;
				v.link = f.path;
				vs.add(v);
				vg.videos = vs;
				videoGroups.add(vg);
			}

			videoPlayer.setPlaylist(videoGroups, 0, 0, 0);

			// Local files use their own rotation preference, "locrotonpv", which defaults to
			// landscape.
			if(Utils.getBooleanPref(this, "locrotonpv", true)) {
				setLandscape();
			} else {
				setPortrait();
			}

		} catch (Exception e) {
			// Any failure while building the local playlist closes the screen.
			onBackPressed();
		}

	}
	public void setLandscape() {
		ACZXOMAN.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		videoPlayer.setPageType(MediaController.PageType.EXPAND);
	}

	public void setPortrait() {
		ACZXOMAN.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		videoPlayer.setPageType(MediaController.PageType.SHRINK);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can arrive before onCreate has assigned the player, so it is
		// skipped until then.
		if(videoPlayer == null) return;
		// In landscape the window goes fullscreen and the player takes the full display size,
		// storing the width in Utils.offset. In portrait fullscreen is cleared and the player is
		// 200dp tall, and Utils.offset holds that height instead.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().getDecorView().invalidate();
			float width = getResources().getDisplayMetrics().widthPixels;
			float height = getResources().getDisplayMetrics().heightPixels;
			ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
			layoutParams.height = (int) height;
			layoutParams.width = Utils.offset = (int) width;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			float width = getResources().getDisplayMetrics().widthPixels;
			float height = Utils.dpToPixels(this, 200.0F);
			ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
			layoutParams.height = Utils.offset = (int) height;
			layoutParams.width = (int) width; 
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which is why this block comes
		// first. Any exception from these calls, such as a null action bar, is ignored so the
		// screen still opens.
		if(Utils.getBooleanPref(this, "playmobfull", true)) {
			try {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				getActionBar().hide();
			} catch (Exception e) {
			}
		}
		setContentView(R.layout.ua);
		videoPlayer = findViewById(R.id.video_player);
		placeholderView = findViewById(R.id.placeholder);
		// The same preference is checked again because the views' layout params exist only after
		// the layout is inflated.
		if(Utils.getBooleanPref(this, "playmobfull", true)) {
			findViewById(R.id.main).getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
			findViewById(R.id.video_player).getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
		}

		ACZXOMAN.currentActivity = this;
		videoPlayer.setVideoPlayCallback(playerCallback);
		ControlManager.instance.init();
		Intent dlnaIntent = new Intent(this.getApplicationContext(), DLNAService.class);
		startService(dlnaIntent);

		// The banner is added only when the "adunit" preference is true, and its unit id is read
		// from the "bnxer" preference.
		if(Utils.getBooleanPref(this, "adunit", false)) {
			AdView av = new AdView(this);
			av.setAdSize(AdSize.BANNER);
			av.setAdUnitId( Utils.getStringPrefOrNull(this, "bnxer") );
			LinearLayout ls = findViewById(R.id.advie);
			ls.addView(av);
			AdRequest rq = new AdRequest.Builder().build();
			av.loadAd(rq);
		}



// If setting up the share button fails, the button keeps its state from the layout.
try {
	Button btnshares = findViewById(R.id.buttonsharesforplay);
	if (Utils.getBooleanPref(this, "ShareBTMAIN", false) == true) {
		btnshares.setVisibility(View.VISIBLE);
		btnshares.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                    try {

				// Saving is allowed only once Utils.level reaches 100. Below that, the toast
				// reports the current value as a percentage.
				if (Utils.level >= 100 ) {
					String videoFilePath = "Unknown.mp4";
					try {
						// If this throws, the name stays "Unknown.mp4" with no extension added. If
						// it yields an empty name, the Utils.localPath name plus ".mp4" is
						// tried, then "Unknown.mp4".
						videoFilePath = Utils.videoUrl.substring(Utils.videoUrl.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0].split("&")[0];
					} catch (Exception e) {
					}
					String extension = "";
					if (videoFilePath.isEmpty()) {
						videoFilePath = Utils.localPath.substring(Utils.localPath.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0].split("&")[0];
						extension = ".mp4";
					}
					if (videoFilePath.isEmpty()) {
						videoFilePath = "Unknown";
						extension = ".mp4";
					}
					// For example, a videoUrl ending in "/clip.mp4?t=1" gives the name "clip.mp4"
					// with no extra extension, so the save path is the StoragePaths directory
					// followed by "/clip.mp4".
					String external = StoragePaths.directory;
					String ext = "/" + videoFilePath + extension;
					String savepath = external + ext;

					// Copies the file at Utils.localPath to the save path and, on success, shares
					// it through a FileProvider Uri whose authority is the package name plus
					// ".provider". If getUriForFile rejects the path, it throws and control
					// reaches the catch below.
					if (Utils.copyFile(Utils.localPath, savepath)) {
						Toast.makeText(ACZXOMAN.currentActivity, "Instant Save Successfully Video \n" + savepath, Toast.LENGTH_LONG).show();
						Intent share_intent = new Intent(android.content.Intent.ACTION_SEND);
						share_intent.setType("*/*");
						Uri path = androidx.core.content.FileProvider.getUriForFile(ACZXOMAN.currentActivity, getPackageName() + ".provider", new File(savepath));
						share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// The subject is the "FSSMAIN" preference (default empty) followed by the
						// app name. The text is the "FSTMAIN" preference, defaulting to the app
						// name.
						share_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, Utils.getStringPref(ACZXOMAN.currentActivity, "FSSMAIN", "") + getResources().getString(R.string.app_name));
						share_intent.putExtra(android.content.Intent.EXTRA_TEXT, Utils.getStringPref(ACZXOMAN.currentActivity, "FSTMAIN", getResources().getString(R.string.app_name)) + "\n Watch Unlimited Music On App");
						share_intent.putExtra(Intent.EXTRA_STREAM, path);
						ACZXOMAN.currentActivity.startActivity(Intent.createChooser(share_intent, "Video Save Successfully Now Share Video!" + videoFilePath));
					} else {
						Toast.makeText(ACZXOMAN.this, "This instant Service Disable for this video", Toast.LENGTH_SHORT).show();

					}


				} else {
					Toast.makeText(ACZXOMAN.currentActivity, "please wait for complete buffer\n For Instant Save and Share This Video \ncurrent buffer status is " + Utils.level + "%", Toast.LENGTH_LONG).show();
				}
                    } catch (Exception e) {
						// Any failure in the save-and-share path shows the same message as a
						// failed copy.
						Toast.makeText(ACZXOMAN.this, "This instant Service Disable for this video", Toast.LENGTH_SHORT).show();
					}
			}
		});
	}
} catch (Exception e) {}


		Intent intent = this.getIntent();
		Bundle b = intent.getExtras();

		if(b != null) {

			// The "videourl" extra carries the Base64 playlist, and the "screen" extra carries the
			// orientation mode passed to loadPlaylist.
			String videourl = b.getString("videourl");
			try {
				// throws NullPointerException when no playlist was passed
				if(videourl.isEmpty()) {}
				String screen = b.getString("screen");
				loadPlaylist(videourl, screen);
			} catch (NullPointerException er) {
				// Resolves the intent's content Uri to a file path through the MediaStore DATA
				// column. If no row or column is found, the literal "Not found" is passed on as the path.
				Uri data = intent.getData();
				// currentActivity was assigned earlier in this method, so it is this activity
				// here.
				Context context = currentActivity.getApplicationContext();
				String result = null;
				// Queries the shared MediaStore DATA column, which holds a file path for the given
				// Uri.
				String [] image_details = new String[]{MediaStore.Images.Media.DATA};
				Cursor cursor = data == null ? null : context.getContentResolver().query(data, image_details, null,null,null);
				if (cursor != null) {
					if(cursor.moveToFirst()) {
						int index = cursor.getColumnIndex(image_details[0]);
						if (index >= 0) result = cursor.getString(index);
					}
					cursor.close();

				}
				playLocalFile(result == null ? "Not found": result);
			}
		} else {
			// Without extras, the intent's data string is used directly as the path or URL. The
			// return prevents the onBackPressed below from closing the screen after playback
			// starts.
			String data = getIntent().getDataString();

			if(data != null) {
				playLocalFile(data);
				return;
			}
			onBackPressed();
		}
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
		// Stops the DLNAService started in onCreate, using the same application context and
		// service class.
		Intent dlnaIntent = new Intent(this.getApplicationContext(), DLNAService.class);
		stopService(dlnaIntent);
    }

}
