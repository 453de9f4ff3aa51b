/*
 * Shows one music item passed in through intent extras, with play, download, bookmark and share
 * actions. onCreate reads the extras and binds the views. It then either requests the stream page
 * through loadStreamPage with a DetailsLoadHandler, or first fetches the "open" URL with a
 * UrlEncodeHandler; both handlers are given this activity. Play and download read the public
 * streamUrl and downloadUrl fields at click time; this class never assigns them. The BOOKMARK2
 * database opened in onCreate feeds the bookmark category dialog and is closed in onDestroy. The
 * static seek bar and time labels are only set at the end of onCreate, so updateTimeLabels needs
 * onCreate to have run first.
 */
package sylevo.music.cally.video.luxz.zone;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Base64Utils;

import common.util.text.helper.TextHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import app.ui.cache.handlers.CategoryPickListener;
import app.ui.cache.handlers.DetailsLoadHandler;
import app.ui.cache.handlers.UrlEncodeHandler;
import app.news.bookmark.BookmarkDatabase;
import app.news.bookmark.ImageLoaderTask;
import app.news.bookmark.ServerEndpoints;
import app.config.HttpRequestTask;
import app.video.lib.core.components.ads.AdListenerAdapter;
import app.ui.dialog.DownloaderChooser;

import java.util.ArrayList;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.FloatingPlayerService;

/**
 * Shows a music item with play, download, bookmark and share actions.
 */
public class ControlBARSet extends Activity {

    public TextView titleView, likeView, descView, desc2View,
        dateView, dislikeView;
    /**
     * vid, title, date, url and openUrl come from the intent extras and stay null when there are
     * none. streamUrl and downloadUrl are never assigned in this class, so they are public for
     * code that is handed this activity.
     */
    public String title, date, vid, url, streamUrl, downloadUrl, openUrl;
    /**
     * Created only in loadStreamPage and null before that; onBackPressed dismisses it when it is
     * showing.
     */
    public Dialog loadingDialog;
    public ImageView thumbMain, thumb1, thumb2,
        thumb3, thumb4;
    public Button playButton;
    public LinearLayout adContainer;
    public ActionBar actionBar;
	public Context context;
    public InterstitialAd interstitialAd;
    public BookmarkDatabase bookmarkHelper;
    /**
     * Handle to BOOKMARK2, opened in onCreate, read by the bookmark menu action and closed in
     * onDestroy.
     */
    public SQLiteDatabase database;

    /**
     * Static, so they are shared by all instances and point at the views of the most recently
     * created activity; they are null until the first onCreate reaches its last lines.
     */
    public static SeekBar seekBar;
    public static TextView startLabel;
    public static TextView endLabel;
    
    /**
     * Reset to empty in every onCreate; the share action replaces an empty value with the default
     * host.
     */
    public String shareBaseUrl;
    
    /**
	 * Shows the formatted player times.
	 * @param currentTime
	 * @param totalTime
	 */
    public static void updateTimeLabels(int currentTime, int totalTime) {
        // Writes through the static labels, so a call before onCreate has assigned them throws a
        // NullPointerException. startLabel receives the formatted totalTime and endLabel receives
        // currentTime.
        startLabel.setText(TextHelper.newBuilder("") .append(FloatingPlayerService.formatTime(totalTime)).toString());
        endLabel.setText(TextHelper.newBuilder("").append(FloatingPlayerService.formatTime(currentTime)).toString());
    }

    public void loadBannerAd(){
    	// Runs only when the boolean pref "adunit" is true (default false); the banner's unit ID
    	// comes from the string pref "bnxer".
    	if(Properties.Utils.getBooleanPref(ControlBARSet.this, "adunit", false)){
    	// Create an ad.
		AdView bnAdView = new AdView(this);
		
		bnAdView.setAdUnitId(Properties.Utils.getStringPrefOrNull(this,"bnxer"));
		bnAdView.setAdSize(AdSize.BANNER);
		RelativeLayout BNlayout = (RelativeLayout)findViewById(R.id.bnlayout);
		// Full width, content height, pinned to the bottom of bnlayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		BNlayout.addView(bnAdView,params);
		
		AdRequest adReq = new AdRequest.Builder().build();
				
		// Start loading the ad.
		bnAdView.loadAd(adReq);
    	}
	}
    
    /**
     * Shows a loading dialog and requests the stream page with a DetailsLoadHandler.
     * @param openID
     */
	public void loadStreamPage(String openID) {
    	// Plain string concatenation, so a null openID or vid becomes the text "null". For
    	// example, vid "abc" with openID null gives "...&id=abc&open=null".
    	String link = ServerEndpoints.apiEndpointB+"?va=1230&app=main&des=html&id=" + vid + "&open=" + openID;
    	loadingDialog = new Dialog(this);
    	loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// The layout is resolved through another library's R class.
    	loadingDialog.setContentView(com.cgfay.cameralibrary.R.layout.dialog_custimg_loading);
    	loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
    	    android.graphics.Color.TRANSPARENT));
    	loadingDialog.show();
    	DetailsLoadHandler handle = new DetailsLoadHandler(ControlBARSet.this);
        
		// Back cancels the dialog but a touch outside does not. Nothing in this method dismisses
		// it; onBackPressed does so when it is showing.
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		MainApplicationX application = (MainApplicationX)getApplication();
		// Reports the requested link as an analytics event before the request is sent.
		application.sendEvent(ControlBARSet.this,"Stream", "ControlMusicBARSet", link);
		
        HttpRequestTask jsonTask = new HttpRequestTask(handle);
        // The response goes to the DetailsLoadHandler built above, which holds this activity.
        jsonTask.get(link, true, "","");
	}

	@Override
    public void onBackPressed() {
        Toast.makeText(this,"You Click on Back Button", Toast.LENGTH_SHORT).show();
          
        // Dismissed before super.onBackPressed so the dialog window is not left attached to the
        // finishing activity.
        if(loadingDialog != null && loadingDialog.isShowing()){
        	loadingDialog.dismiss();
        }    
        super.onBackPressed();
    }

	
	/**
	 * intialize basic Attribute and UI Layout
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which would otherwise return null.
        setContentView(R.layout.music_detail_activity_dl);
        
        titleView = (TextView) findViewById(R.id.title);
        likeView = (TextView) findViewById(R.id.header);
        descView = (TextView) findViewById(R.id.info);
        desc2View = (TextView) findViewById(R.id.subtitle);
        // This ID and the download button's ID are resolved through another library's R class, so
        // the layout must use those same IDs.
        dateView = (TextView) findViewById(com.google.android.gms.R.id.date);
        dislikeView = (TextView) findViewById(R.id.duration);
        // thumbMain and thumb1 refer to the same view; the thumbnail loaded at the end of onCreate
        // goes into it.
        thumbMain = thumb1 = (ImageView) findViewById(R.id.t_n);
        thumb2 = (ImageView) findViewById(R.id.t_n2);
        thumb3 = (ImageView) findViewById(R.id.t_n3);
        thumb4 = (ImageView) findViewById(R.id.t_n4);
    
        adContainer = (LinearLayout) findViewById(R.id.dis_adcontainer);
        Bundle extras = getIntent().getExtras();
        // Kept so the click listeners can reach the activity as a Context.
        context = this;
        shareBaseUrl = "";
        actionBar = this.getActionBar();
        // Without extras every field read below stays null and the title and date views keep their
        // layout text.
        if (extras != null) {
            vid = extras.getString("vid");
            title = extras.getString("title");
            date = extras.getString("date");
            url = extras.getString("url");
            openUrl = extras.getString("open");
            dateView.setText(date);
            titleView.setText(title);
        }
        
        NativeExpressAdView expressAds = (NativeExpressAdView)findViewById(R.id.NAdView);
       /**
         * Initialize Play button Listener
         */
        playButton = (Button) findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            	Context context = ControlBARSet.this.context;
            	
            	/*
            	 * Ask for the permission to draw over other apps
            	 */
            	int sdk = Build.VERSION.SDK_INT;
        		// Checks the MIUI pop-up permission first, then the overlay permission on API 23
        		// and above. Both branches request with code 4345. startActivityForResult returns
        		// at once, so the service below is started without waiting for the user's answer.
        		// Any exception from these checks is ignored.
        		try {
        			if (Base64Utils.isMiui() && !Base64Utils.hasPopupPermission(context)) {
        					Toast
        							.makeText(
        									context,
        									"MIUI DEVICE Enable Permission Over PopUP for widget Player Service",
        									0).show();
        					startActivityForResult(
        							Base64Utils.getPopupPermissionIntent(context, getPackageName()),
        							4345);
        			} else if (sdk >= 23 && !Settings.canDrawOverlays(context)) {
        				Intent myIntent = new Intent(
        						Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
        								.parse("package:" + getPackageName()));
        				startActivityForResult(myIntent, 4345);
        				Toast
        						.makeText(
        								context,
        								"Enable Permission Over PopUP for widget Player Service",
        								0).show();
        			}
        		} catch (Exception ex) {

        		}
            	
                // Detects a running FloatingPlayerService by comparing its class name against
                // every running service.
                boolean isServiceRunning = false;
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (FloatingPlayerService.class.getName().equals(service.service.getClassName())) {
                        isServiceRunning = true;
                        break;
                    }
                }
                if (isServiceRunning) {
                	// The static player is stopped, released and set to null before the service is
                	// stopped, so the next start begins without the previous player.
                	FloatingPlayerService.player.stop();
                	FloatingPlayerService.player.release();
                	FloatingPlayerService.player = null;
                    Intent intent2 = new Intent(ControlBARSet.this, FloatingPlayerService.class);
                    stopService(intent2);
                }
                // Title and stream URL reach the service through static fields, so they are set
                // before startService.
                FloatingPlayerService.title = title;
                FloatingPlayerService.url = streamUrl;
                
                Intent intent = new Intent(ControlBARSet.this, FloatingPlayerService.class);
                startService(intent);
                ((MainApplicationX) getApplication()).sendEvent(ControlBARSet.this,"PLay","Music", streamUrl);
                Toast.makeText(getApplicationContext(),
                		"Music Streaming Started ..Wait", Toast.LENGTH_LONG).show();
               

            }
        });
        
        /**
         * Download Button Listener
         */
        final Button downloadButton = (Button) findViewById(com.google.android.gms.R.id.button);
        
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // URLUtil.isValidUrl is false for a null downloadUrl, so the toast shows until
                // downloadUrl has been set.
                if (URLUtil.isValidUrl(downloadUrl))
                    DownloaderChooser.showDownloaderChooser(downloadUrl, context);
                else
                    Toast.makeText(ControlBARSet.this,
                        "Try Again Or Use Latest Version From musicapp.example",
                        Toast.LENGTH_LONG).show();
                
                // A new interstitial is created on each click, only when "adunit" is true; its
                // unit ID comes from the string pref "fullxer".
                if(Properties.Utils.getBooleanPref(context, "adunit", false)){
            	interstitialAd = new InterstitialAd(context);
            	interstitialAd.setAdUnitId(
     					Properties.Utils.getStringPrefOrNull(context,"fullxer"));  
               
                interstitialAd.setAdListener(new AdListenerAdapter(context){
                    @Override
                    public void onAdLoaded() {
                        // The ad is shown from the load callback, only after isLoaded confirms it.
                        // The success event is sent only in that case.
                        if (interstitialAd.isLoaded()) {
                        	interstitialAd.show();
                        	
                        	
                        	MainApplicationX application = (MainApplicationX)getApplication();
                			application.sendEvent(ControlBARSet.this,"XML", "INTERSTITIAL", "SUCCESS");
                        	
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.

                    	
                    }

                });
               
                interstitialAd.loadAd(new AdRequest.Builder().build());
            	}
                // Shown on every click, whether or not the URL was valid.
                Toast.makeText(getApplicationContext(),
                		"Download START NOW", Toast.LENGTH_LONG).show();
            }
        });
        
        // With no "open" extra the stream page is requested at once, with a null open ID.
        // Otherwise openUrl is fetched first and loadStreamPage is not called here.
        if(openUrl== null || openUrl.isEmpty()){
        	loadStreamPage(null);
        	
        }else{
      
        	
        	UrlEncodeHandler handle = new UrlEncodeHandler(ControlBARSet.this);
        	HttpRequestTask jsonTask = new HttpRequestTask(handle);
        	jsonTask.get(openUrl, true, "","");
        }
        
        // Loads the image at the "url" extra into the main thumbnail in the background.
        new ImageLoaderTask(thumbMain).execute(url);
                
        SQLiteDatabase mydb;
    	// Creates BOOKMARK2 on first use. The four CREATE TABLE IF NOT EXISTS statements make the
    	// schema present on every start; only BMCAT is read in this class.
    	mydb = openOrCreateDatabase("BOOKMARK2",
                MODE_PRIVATE, null);
    	mydb.execSQL("CREATE TABLE IF NOT EXISTS BMCAT(cat VARCHAR,count INT);");
    	mydb.execSQL("CREATE TABLE IF NOT EXISTS HISTORY(name TEXT,json TEXT,date TEXT);");
    	mydb.execSQL("CREATE TABLE IF NOT EXISTS Channel(name TEXT,url TEXT,des TEXT,img TEXT);");
    	mydb.execSQL("CREATE TABLE IF NOT EXISTS TikTokC(uid TEXT,name TEXT,type TEXT,url TEXT,img TEXT,date TEXT);");
    	
    	database = mydb;	
    	
    	 // The static views are assigned last, after everything above has run.
    	 seekBar = (SeekBar) findViewById(R.id.seekBar);
         startLabel = (TextView) findViewById(com.cgfay.scan.R.id.start);
         endLabel = (TextView) findViewById(com.cgfay.scan.R.id.end);
        
	}
    

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action_download menu item adds a bookmark; it does not start a download.
        if ( id == R.id.action_download) {
        	String bookmarkTitle ="";
        	 // Needs a vid; a null title is replaced by a placeholder text.
        	 if(vid != null){
        		 bookmarkTitle =  title;
        		 if(bookmarkTitle == null)
        			 bookmarkTitle = "No Title....";
        		 
        		  bookmarkHelper = new BookmarkDatabase(ControlBARSet.this);
     	    	  
     	 	    	bookmarkHelper.open();
     	 	    	
     	 	    	ArrayList<String> categories;
     	 	    	categories = new ArrayList<String>();
     	 	    	
     	 	    	// Index 0 is always the fixed "none" entry, and each BMCAT row's first column
     	 	    	// follows. For example, rows "Pop" and "Rock" give ["Main Category(None)",
     	 	    	// "Pop", "Rock"].
     	 	    	categories.add("Main Category(None)");
     	    	 
     	    	Cursor c = database.rawQuery("SELECT * FROM BMCAT",
		                null);
			
			c.getCount();
	
			// Check if our result was valid
			if (c != null) {
			    // Loop through all Results
			    
			    while (c.moveToNext()) {
			      String title = c.getString(0);  
			      categories.add(title);
			    }
			}
	    	
	    	CharSequence[] cs = categories.toArray(new String[categories.size()]);
	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	         builder.setTitle("Select Bookmark Category For Add Music");
	        
				// The cursor is passed on to CategoryPickListener instead of being closed here.
				builder.setItems(cs, new CategoryPickListener(this, cs,bookmarkTitle,c));

	         AlertDialog dialog = builder.create();
	         dialog.show();
     	    	 

           }else{
           	Toast.makeText(ControlBARSet.this, "Not Valid For Bookmark",
           	Toast.LENGTH_SHORT).show();
        }

             			
            return true;
            }else if ( id == R.id.action_home) {
            	// Calls the superclass directly, which skips this class's onBackPressed, so there
            	// is no toast and no dialog dismissal.
            	super.onBackPressed(); 
    			return true;
    	}else if (id == R.id.action_share){
    		
    		Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					
	    	        sendIntent.setType("text/plain");
	    	        
	    	        // fall back to the default share host
	    	        if(shareBaseUrl.isEmpty()){
	    	        	shareBaseUrl ="http://musicapp.example";
	    	        }
	    	        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	    	       
	    	       // NO_WRAP keeps line breaks out of the encoded values so they fit in a query
	    	       // string. For example, vid "abc" encodes to "YWJj".
	    	       String encodedId = Base64.encodeToString(vid.getBytes(),
		    		        Base64.NO_WRAP);
		    	    String encodedUrl = Base64.encodeToString(url.getBytes(),
		    		        Base64.NO_WRAP);
		    	        
	    	       sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Play/Download Music On "+getResources().getString(R.string.ma));  
	    	       // The text holds two links, /music/ and /app/, both carrying the same encoded
	    	       // id, encoded url and URI-encoded title.
	    	       sendIntent.putExtra(Intent.EXTRA_TEXT, " Click On -> " + shareBaseUrl + "/music/?app=app&id="+encodedId+"&u="+encodedUrl+"&t="+Uri.encode(title)+ "  FREE" +
	    	    		   "\nWatch/Play Online or Download Music FREE"+
	    	    		   "\n\n if Link Not Work Then Install " + getResources().getString(R.string.ma) +" Application "+
	    	    		   "\n\n\n Click Here Get Application - " + shareBaseUrl + "/app/?app=app&go=getit&id="+encodedId+"&u="+encodedUrl+"&t="+
	    	    		   Uri.encode(title) +"\n Watch Unlimited Music On App");

	    	        startActivity(Intent.createChooser(sendIntent, "Share Music!"));
					
            return true;
    		
    	}
        return super.onOptionsItemSelected(item);
    }
    
   
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Closes the handle opened in onCreate.
    	database.close();
    }
    
}
