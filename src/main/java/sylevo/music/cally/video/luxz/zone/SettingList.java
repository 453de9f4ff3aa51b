/*
 * Shows the detail screen for one video: it reads the video from the launching intent extras or
 * from a Base64 JSON deep link, then fills titles, descriptions, thumbnails, colours and a list of
 * quality links from a server JSON response. onCreate picks one of three loading paths from
 * partialFlag: a background fetch through ApiClient with a timer handler, a regex-decoded extra
 * page, or requestVideoInfo, called directly or after fetching an open page. The quality lists,
 * playerUrl and screenType that these paths fill feed the play, floating-player and download
 * buttons. Partial loads build those lists lazily from ApiClient.cachedVideos on the first tap. A
 * private SQLite database holds bookmark categories and subscribed channels, and the static
 * currentActivity follows the most recently resumed instance.
 */
package sylevo.music.cally.video.luxz.zone;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.util.Base64Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import app.video.format.VideoFormat;

import app.ui.cache.handlers.SettingTimerHandler;
import app.ui.cache.handlers.RegexDecodeHandler;
import app.news.bookmark.ImageLoaderTask;
import app.news.bookmark.BookmarkDatabase;
import app.news.bookmark.ServerEndpoints;
import app.config.HttpRequestTask;
import app.config.ApiClient;
import app.ui.dialog.DownloaderChooser;
import app.ui.dialog.HtmlImageGetter;
import app.video.lib.core.components.ads.AdListenerAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.FloatingVideoService;
import sylevo.music.cally.video.uitxlit.obplay.ACZXOMAN;

public class SettingList extends Activity {
	/**
	 * Static handler, set in onCreate only when partialFlag is "true"; it then holds a
	 * SettingTimerHandler bound to the main looper.
	 */
	public static Handler handler;
	/**
	 * Set in onCreate and onResume, and cleared in onDestroy only while it still points at the
	 * instance being destroyed.
	 */
	public static Activity currentActivity;

	public Context context;
	/**
	 * Screen mode passed to the player activity; it is "null" text until a server response
	 * supplies the "screen" value.
	 */
	public String screenType;
	public String videoId;
	public String videoTitle;
	public String videoDate;
	public String sourceUrl;
	public Dialog loadingDialog;
	public Button widgetButton;
	/**
	 * Thumbnail URLs read from the response's "img" object; imgUrl goes to thumbMain and the
	 * numbered ones to thumb1 to thumb3.
	 */
	public String imgUrl1,imgUrl2,imgUrl3,imgUrl;
	/**
	 * Opened in onCreate after the views are bound; used by the subscribe button and the bookmark
	 * dialog, and closed in onDestroy.
	 */
	public SQLiteDatabase db;
	/**
	 * Host prefix for shared links; starts empty and is replaced by the response's "share" value
	 * or, at share time, by a default host.
	 */
	public String shareString;
	public ActionBar actionBar;
	/**
	 * Parallel lists: qualNames.get(k) is the label shown in the download dialog and
	 * qualUrl.get(k) is the URL or sentinel chosen for it.
	 */
	public ArrayList<CharSequence> qualNames;
	public ArrayList<CharSequence> qualUrl;
	public Button playButton;
	/**
	 * Base64 text from the response's "subch" field, decoded by the subscribe button into channel
	 * fields.
	 */
	public String subString;
	public TextView descriptionText,desc2Text,tv1name,likeText,tv1date,dislikeText,statusText;
	public LinearLayout linearLayout;
	
	public ImageView thumb1,thumb2,thumb3,thumbMain;
	public String openAddress;
	/**
	 * Starts at the primary endpoint; the first failed request switches it to the secondary host,
	 * and it stays switched for later requests.
	 */
	public String apiEndpoint = ServerEndpoints.apiEndpointD;
	/**
	 * playerUrl is the Base64 payload handed to the player and the floating service, and play is
	 * skipped while it is null or empty. partialFlag selects the loading path in onCreate.
	 */
	public String playerUrl,partialFlag;
	public String extraUrl,extraUserA,extraPattern,extraFindAll;
	/**
	 * subscribed set to true means the next tap of the subscribe button subscribes, and false
	 * means it unsubscribes. loadPending stays true until buildQualityList has run once.
	 */
	public boolean subscribed,shown,ready,loadPending;
	public BookmarkDatabase bmdb;

	public InterstitialAd mInterstitialAd;

	/**
	 * Runs an entrance animation on a view; any exception is ignored, so a null view or an
	 * animation failure leaves the screen unchanged.
	 */
	public static void animateView(View view, Techniques techniques) {
		try {
			YoYo.with(techniques)
					.playOn(view);
		} catch (Exception ignore) {}
	}

	/**
	 * Adds a banner only when the "adunit" preference is true, using the unit id stored under
	 * "bnxer"; it is called when a response has "banner" set to "true".
	 */
	public void loadBannerAd() {
		if(Properties.Utils.getBooleanPref(context, "adunit", false)) {


			// Create an ad.
			AdView adView = new AdView(this);
			adView.setAdUnitId(Properties.Utils.getStringPrefOrNull(context, "bnxer"));
			adView.setAdSize(AdSize.BANNER);


			// Add the AdView to the bottom of the layout.
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adLayout);
			RelativeLayout.LayoutParams layoutParams
					= new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Pins the banner to the bottom edge of adLayout, stretched to full width.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.addView(adView, layoutParams);


			// Initiate a generic request to load it with an ad.
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Shows the loading dialog first; RegexDecodeHandler, built with this activity and the
	 * pattern, receives the fetched page, and the request passes extraUserA as its third argument.
	 */
	public void fetchExtraPage(String url,String extraPattern) {
		loadingDialog.show();
        RegexDecodeHandler h = new RegexDecodeHandler(this, extraPattern);
		new HttpRequestTask(h).get(url, true,extraUserA,"");
	}

	/**
	 * Returns true when at least one Channel row has exactly this url; the cursor is closed on
	 * both branches before returning.
	 */
	public boolean isSubscribed(String channelUrl)
	{
		String run = "SELECT url FROM Channel WHERE url= ?";
		Cursor cur = db.rawQuery(run, new String[]{channelUrl});
		if (cur.getCount() > 0){cur.close();return true;}
		else{cur.close();return false;}
	}

	/**
	 * Fetches openAddress first, then feeds the outcome into requestVideoInfo as its open
	 * parameter, so the API request always follows, whether or not this fetch succeeds.
	 */
	public void fetchOpenPage() {
        Handler u = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Code 1 is the failure message: the API request still runs, with the literal
                    // "error" in place of the page body.
                    case 1:
                        requestVideoInfo(videoId, "zero",true,"error","true","null");
                        break ;
                    case 2:

                        String openBody = (String) msg.obj;
                        try {
                            // The body goes into the query string of the API URL, so it is
                            // URL-encoded first. UTF-8 is always supported, so the catch keeps the
                            // raw body only in theory.
                            openBody = URLEncoder.encode(openBody,"utf-8");
                        } catch (UnsupportedEncodingException e)
                        {

                        }
                        requestVideoInfo(videoId, "zero",true,openBody,"true","null");
                        break ;


                }
            }
        };
        new HttpRequestTask(u).get(openAddress, true,"","");
	}

	/**
	 * Lets the user file the current video under a bookmark category; without a videoId it only
	 * shows a toast.
	 */
	public final void showBookmarkDialog() {
        if(videoId == null) {
            Toast.makeText(this, "Not Valid For Bookmark", Toast.LENGTH_SHORT).show();
            return;
        }

        String title = videoTitle != null ? videoTitle : "No Title....";
        bmdb = new BookmarkDatabase(this);
        bmdb.open();
        bmdb.queryAll().close();
		// Item 0 is always the fixed "Main Category(None)" entry, so dialog position p matches row
		// p-1 of the BMCAT cursor.
		List<String> initialItems = new ArrayList<String>();
		initialItems.add("Main Category(None)");
		String cates = "SELECT * FROM BMCAT";
		// The cursor stays open while the dialog is showing, because the click handler reads
		// counts from it; the dismiss listener closes it.
		final Cursor cursor = db.rawQuery(cates, null);
		cursor.getCount();

        while (cursor.moveToNext()) {
            // Column 0 of BMCAT is the category name.
            initialItems.add(cursor.getString(0));
        }
		final CharSequence[] items = initialItems.toArray(new String[initialItems.size()]);
		
		// Creating and Building the Dialog 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Bookmark Category For Add Video");
		final String bookmarkTitle = title;
		builder.setItems(items, new DialogInterface.OnClickListener() 
		 {
	       public void onClick(DialogInterface d, int position) 
	        {
	    	  String sel = items[position].toString();
	    	  // The fixed first entry stores the bookmark with a null category; any other entry
	    	  // stores the chosen category name.
	    	  if (sel.equals("Main Category(None)"))
	    	  {
	    	   bmdb.insertBookmark(bookmarkTitle, videoId, videoDate,sourceUrl,"video",null);
	    	  }
	    	else
	    	{
	       	bmdb.insertBookmark(bookmarkTitle, videoId, videoDate,sourceUrl,"video",sel);
	    	}
	       	// Raises the chosen category's stored count by one. For example, position 2 moves to
	       	// cursor row 1, and a count of "3" is written back as "4". For position 0
	       	// moveToPosition(-1) returns false, so no count changes.
	       	if (cursor.moveToPosition(position - 1)){String count=cursor.getString(1);int still=0;still=Integer.parseInt(count)+1;
	       	db.execSQL("UPDATE BMCAT SET count=? WHERE cat=?", new Object[]{String.valueOf(still), sel});}
	        Toast.makeText(SettingList.this,"Bookmark Added Category:"+sel, Toast.LENGTH_SHORT).show();
	        }
	    });
		// Closes the category cursor and the bookmark database once the dialog goes away, whether
		// or not an item was picked.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				cursor.close();
				bmdb.database.close();
			}
		});
		builder.create().show();
	}
	
	  /**
	   * Turns the formats in ApiClient.cachedVideos into download entries and a player payload.
	   * Entries are inserted from index i upward, ahead of anything already in the lists, and a
	   * "Try Again" sentinel follows them. With two cached formats and i = 0, qualUrl becomes
	   * [link0, link1, "Try Again", ...older entries].
	   */
	  public static void buildQualityList(SettingList settingList,int i) throws JSONException {
	    	
	    	JSONObject root = new JSONObject();
	        JSONArray groups = new JSONArray();
	        JSONArray sources = new JSONArray();
	        
	        // Cleared before the loop, so callers that test loadPending run this at most once per
	        // screen.
	        settingList.loadPending = false; // built once on demand
            for (VideoFormat videoFormat : ApiClient.cachedVideos.values()) {
                // Download links join url and extension, while the player payload below uses the
                // bare url.
                String link = videoFormat.url + videoFormat.extension;
                settingList.qualUrl.add(i, link);
                settingList.qualNames.add(i, videoFormat.title);

                JSONObject source = new JSONObject();
                try {
                    source.put("name", videoFormat.name);
                    source.put("link", videoFormat.url);
                    sources.put(source);
                } catch (Exception d) {

                }
                ++i;
            }
	        // The download dialog matches this exact text to trigger a fresh "again" request
	        // instead of a download.
	        settingList.qualUrl.add(i, "Try Again");
	       settingList.qualNames.add(i, "Try Again1");

	        JSONObject group = new JSONObject();
	        group.put("player",sources);
	        group.put("type","video");
	        group.put("name","Video1");
	        groups.put(group);

	        root.put("result", groups);
	        // playerUrl becomes Base64 of
	        // {"result":[{"player":[{name,link}...],"type":"video","name":"Video1"}]}, the same
	        // field that play and widget read.
	        settingList.playerUrl = Base64.encodeToString(root.toString().getBytes(), Base64.NO_WRAP);;
	    }
	    
	  /**
	   * Posts the form fields to the API and fills the screen from the JSON reply. profileBar
	   * marks the first attempt: a failure then retries once on the secondary host with profileBar
	   * false, and a second failure only shows a toast.
	   */
	  public void requestVideoInfo(String videoId, String tryValue, boolean profileBar ,String open, String datax ,String data) {

		 String encodedData = "";

          try {
              // data is turned into bytes by Base64Utils and re-encoded as Base64; if that throws,
              // the field is sent as an empty string.
              encodedData = Base64.encodeToString(Base64Utils.toBytes(data), Base64.NO_WRAP);
          }catch (Exception e5)
          {

          }

        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
        nvps.add(new BasicNameValuePair("iop",Properties.Utils.getStringPref(MainApplicationX.appContext, "iop","")+""));
        nvps.add(new BasicNameValuePair("pk","sylevo.music.cally.video"));
        nvps.add(new BasicNameValuePair("info",Properties.Utils.getStringPref(MainApplicationX.appContext, "info","")+""));
        nvps.add(new BasicNameValuePair("data",encodedData));
        nvps.add(new BasicNameValuePair("va","20"));
        nvps.add(new BasicNameValuePair("datax",""+datax));
        nvps.add(new BasicNameValuePair("id",""+videoId));
        nvps.add(new BasicNameValuePair("try",""+tryValue));

        final String url;

          // Only the "again" request from the download dialog carries try in the query string.
          // open may be null, and string concatenation then writes the text null.
          if (tryValue.equals("again")) {
              url = apiEndpoint + "?va=1230&try=" + tryValue + "&des=html&id=" + videoId + "&open=" + open + "&datax=" + datax;
          }else {
              url = apiEndpoint + "?va=1230&des=html&id=" + videoId + "&open=" + open + "&datax=" + datax;
          }

	   
        // The retry attempt shows the longer "Loading...Wait" text, so the user can tell the
        // second attempt from the first.
        String loading =  (profileBar) ? "Loading..." : "Loading...Wait";

	    TextView status = (TextView) loadingDialog.findViewById(R.id.status);
	    status.setText(loading);
	    
		Handler h =  new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Code 1 carries the failure from HttpRequestTask.
				case 1:
					((Exception) msg.obj).toString();
					if(profileBar) {
						loadingDialog.dismiss();
						// Retry once on the secondary host
						apiEndpoint = ServerEndpoints.apiEndpointD.replace(ServerEndpoints.primaryHost,ServerEndpoints.secondaryHost); requestVideoInfo(videoId, "zero", false,null,"true","null");
					} else {
						loadingDialog.dismiss();
					    showToast("Intenet/Wifi Net Disconnected\nCheck Network Setting");
						}
					break;
				// Code 2 carries the response body as a String.
				case 2:
				    loadingDialog.dismiss();
				    String response = (String)msg.obj;
				    try {
				    JSONObject obj = new JSONObject(response);
				        likeText.setText(obj.getString("like"));
                        dislikeText.setText(obj.getString("dlike"));
                        JSONArray p = obj.getJSONArray("result");
                        // When "force" is true, the server's own result entries are inserted at
                        // indices 0 to n-1, ahead of any entries already in the lists.
                        if (obj.getBoolean("force")==true)
                        {
                        	for (int i=0;i<p.length();i++)
                        	{
                        	JSONObject jo = p.getJSONObject(i);
                        	qualNames.add(i, jo.getString("name"));
                        	qualUrl.add(i, jo.getString("link"));
                        	}
                        }
                        JSONObject nobj = obj.getJSONObject("img");
                        imgUrl =  nobj.getString("img");
                        imgUrl1   =  nobj.getString("img1");
                        imgUrl2   =  nobj.getString("img2");
                        imgUrl3   =  nobj.getString("img3");
				       	// "des" and "des2" hold Base64 encoded HTML; only the first is rendered
				       	// with an image getter, so inline images appear only in descriptionText.
				       	byte[] decodedBytes = Base64.decode(obj.getString("des").getBytes(), Base64.NO_WRAP);
				        String descriptionHtml = new String(decodedBytes);
						descriptionText.setText(Html.fromHtml(descriptionHtml, new HtmlImageGetter(descriptionText, SettingList.this), null));
						descriptionText.setLinksClickable(true);
						descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

						subString = obj.getString("subch");
						byte[] decodedBytes1 = Base64.decode(obj.getString("des2").getBytes(), Base64.NO_WRAP);
						String gesParses = new String(decodedBytes1);
						desc2Text.setText(Html.fromHtml(gesParses));
						desc2Text.setLinksClickable(true);
						desc2Text.setMovementMethod(LinkMovementMethod.getInstance());
						String backcolor = obj.getString("backcolor");
						// Colours are applied only when the value starts with "#", so the server
						// can send any other text to keep the defaults.
						if(backcolor.startsWith("#"))
							linearLayout.setBackgroundColor(Color.parseColor(backcolor));
						String toolcolor = obj.getString("toolcolor");
						if(toolcolor.startsWith("#"))
							try {
								actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolcolor)));
							}catch (Exception e) {}
				        	// These flags are compared as the string "true", not as JSON booleans.
				        	if (obj.getString("widget").equals("true"))
							{
								widgetButton.setVisibility(View.VISIBLE);
							}
							if (obj.getString("native").equals("true"))
							{
								// native ads are not loaded on this screen
							}
							if (obj.getString("banner").equals("true"))
							{
								loadBannerAd();
							}
                        shareString = obj.getString("share");
				    	screenType = obj.getString("screen");

						} catch (JSONException e1) {
                        // Parse errors are shown to the user only when the "wmsg" preference
                        // equals "tilu".
                        if(Properties.Utils.getStringPref(context,"wmsg","o").equals("tilu"))
                          showToast(e1.toString());
						}
						
					// Leave the screen when the response is not valid JSON
					try {
				    // A second parse decides whether to stay: a reply that is not JSON or has no
				    // "like" field closes the screen with a toast.
				    JSONObject obj = new JSONObject(response);
						obj.getString("like");
				        
						} catch (JSONException e1) {
							e1.toString();
							showToast("Intenet/Wifi Net Slow Or Not Work.... Try Again");
						onBackPressed();
						}
					

					
				try {
					JSONObject obj2 = new JSONObject(response);
					// When datax is "true", the server's "player" value replaces playerUrl; any
					// JSON failure clears playerUrl, so play and widget do nothing.
					if (datax.equals("true"))
					{
						playerUrl = obj2.getString("player");
					}

                    } catch (JSONException e)
				       {
				    	playerUrl = null;
				       }

				// Thumbnails load from whatever image URLs the parse above managed to set.
				new ImageLoaderTask(thumb1).execute(imgUrl1);
				new ImageLoaderTask(thumb2).execute(imgUrl2);
				new ImageLoaderTask(thumb3).execute(imgUrl3);
				new ImageLoaderTask(thumbMain).execute(imgUrl);

				animateView(tv1name, Techniques.ZoomInUp);
				animateView(thumbMain, Techniques.SlideInLeft);
				animateView(thumb1, Techniques.FlipInX);
				animateView(thumb2, Techniques.FlipInX);
				animateView(thumb3, Techniques.FlipInX);
				animateView(playButton, Techniques.RollIn);
				animateView(findViewById(R.id.myvid), Techniques.Flash);
					
					    break;
				
				}
				
			}

		};
	    // Back can dismiss the loading dialog, but touching outside it cannot.
	    loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		((MainApplicationX) getApplication()).sendEvent(this,"Stream", "SettingVideoList", url);
		// The analytics event carries the full request URL; the POST itself sends the form fields
		// built above.
		new HttpRequestTask(h).post(url, nvps, true,"","");

	}
	    public void showToast(String message) { Toast.makeText(this, message, Toast.LENGTH_SHORT).show(); }
		/**
		 * Builds two share links, one to the video and one to get the app. Both carry the Base64
		 * id and source url and the URI-encoded title; an empty shareString falls back to a
		 * default host.
		 */
		public final void shareVideo() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			if (shareString.isEmpty()) {
				shareString = "http://video-share.example";
			} 
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			String rawId = Base64.encodeToString(videoId.getBytes(), Base64.NO_WRAP);
			String rawUrl = Base64.encodeToString(sourceUrl.getBytes(), Base64.NO_WRAP);
			intent.putExtra(Intent.EXTRA_SUBJECT,"Watch/Download Video On "+getResources().getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, " Click On -> "+shareString+"/video/?app=app&id="+rawId+"&u="+rawUrl+"&t="+Uri.encode(videoTitle)+"  FREE\n"+"Watch/Play Online or Download Video FREE\n\n if Link Not Work Then Install "+getResources().getString(R.string.app_name)+" Application \n\n\n Click Here Get Application - "+shareString+"/app/?app=app&go=getit&id="+rawId+"&u="+rawUrl+"&t="+Uri.encode(videoTitle)+"\n Watch Unlimited Video On App");

			startActivity(Intent.createChooser(intent, "Share Video!"));
		}

		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);

		try {
			actionBar = getActionBar();
			ColorDrawable colorDrawable
					= new ColorDrawable(Color.parseColor("#FF2C8112"));
			actionBar.setBackgroundDrawable(colorDrawable);
		} catch (Exception e) {

		}

		linearLayout = (LinearLayout)findViewById(R.id.linearlayoutp);

        //Textview init

        tv1name = (TextView)findViewById(R.id.tv1name);
		descriptionText = (TextView)findViewById(R.id.description);
		desc2Text = (TextView)findViewById(R.id.description2);
		likeText =  (TextView)findViewById(R.id.likel);
		tv1date = (TextView)findViewById(R.id.date);
		dislikeText =  (TextView)findViewById(R.id.likel2);
        //image
			thumbMain = (ImageView)findViewById(R.id.watch_image);
			thumb1 = (ImageView)findViewById(R.id.watch_image1);
			thumb2 = (ImageView)findViewById(R.id.watch_image2);
			thumb3 = (ImageView)findViewById(R.id.watch_image3);

		    Intent i = getIntent();
			//get the extras that are returned from the intent
		    shown = true;
		    subscribed = true;
		    ready = true;
			loadPending = true;
		    Bundle extras = i.getExtras();
		    currentActivity = this;
			shareString = "";
		    context = this;
			screenType = "null";
		    // Without extras the intent fields stay null, and only a deep link can supply the
		    // video.
		    if(extras != null)
			{	
			videoId = extras.getString("vid");
			videoTitle = extras.getString("title");
			videoDate = extras.getString("date");
			sourceUrl = extras.getString("url");
			openAddress = extras.getString("open");
			partialFlag =  extras.getString("partial");
			extraUserA = extras.getString("EXagent");
			extraUrl = extras.getString("EXURL");
			extraPattern = extras.getString("EXPATTERN");
			extraFindAll = extras.getString("EXFindAll");

			tv1date.setText(videoDate);
			tv1name.setText(videoTitle);		
			}
			qualNames = new ArrayList<CharSequence>();
			qualUrl = new ArrayList<CharSequence>();
	    //loading dialog
	    loadingDialog = new Dialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.dialog_custimg_loading);
		statusText = (TextView) loadingDialog.findViewById(R.id.status);
		statusText.setText("Loading...x.."); 
	    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			// A deep link carries the video as Base64 encoded JSON
			try {
				Intent intent = getIntent();
				String getData = intent.getDataString();
				// The deep link body after the scheme prefix is Base64 of a JSON object with vid,
				// title, date, url and partial. Any decode or parse failure is ignored, leaving
				// the extras values in place.
				getData = getData.replace("gogov://", "");
				if(getData!=null) {
					byte[] decodedBytes2 = Base64.decode(getData.getBytes(), Base64.NO_WRAP);
					String val = new String(decodedBytes2);
					JSONObject obj = new JSONObject(val);
					videoId = obj.getString("vid");
					videoTitle = obj.getString("title");
					videoDate = obj.getString("date");
					sourceUrl = obj.getString("url");
					partialFlag =  obj.getString("partial");
					tv1date.setText(videoDate);
					tv1name.setText(videoTitle);
				}
			} catch (Exception e) {
			}

			// Partial mode stops any running worker thread before starting a new background fetch
			// for this video, and keeps the loading dialog showing while that fetch runs.
			if (partialFlag.equalsIgnoreCase("true")) {
				try {
					if(ApiClient.worker.isAlive())
						ApiClient.worker.stop();
				}catch (Exception e) {}
				try {
					ApiClient.fetchVideoInfo(videoId);
				}catch (Exception e) {

				}
	            loadingDialog.show();
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
	        }

			NativeExpressAdView av = (NativeExpressAdView)findViewById(R.id.adView);
			
			final Button subs = (Button) findViewById(R.id.myvid);
			subs.setOnClickListener(new OnClickListener(){
	            @Override
	            public void onClick(View v) {

					//Try and Catch that Substring Not Parsing Correcly
					try {
					   // The decoded value is split on "#" into four fields, and index 1 is the
					   // channel url used as the key.
					   byte[] decodedBytes2 = Base64.decode(subString.getBytes(), Base64.NO_WRAP);
                       String val = new String(decodedBytes2);
					   String[] split =  val.split("#");  //name, url, description and image
					   if (subscribed == true)
					   {
							   // A channel already in the table is not inserted again; the button
							   // just switches to the unsubscribe state.
							   if (isSubscribed(split[1]))
							   {
							     Toast.makeText(getApplicationContext(),"You are Already Subcribed This Channel\nMain Menu>Subcribe(option)for check", Toast.LENGTH_SHORT).show();
								 subs.setBackgroundResource(R.drawable.mysubbutton);
								 subscribed = false;
							   }
							   else
							   {
								   db.execSQL("INSERT INTO Channel VALUES(?,?,?,?);", new Object[]{split[0], split[1], split[2], split[3]});
								   subs.setBackgroundResource(R.drawable.mysubbutton);
								   subscribed = false;
								   Toast.makeText(getApplicationContext(),"You are Subcribed This Channel", Toast.LENGTH_SHORT).show();
							   }
							   
					   }
					   else
					   {
						   db.execSQL("DELETE FROM Channel WHERE url= ?", new Object[]{split[1]});
						   subs.setBackgroundResource(R.drawable.mysubbutton2);
						   subscribed = true;
						   Toast.makeText(getApplicationContext(),"You are Unsubcribed This Channel", Toast.LENGTH_SHORT).show();
						   
					   }
					   
					}catch (Exception e)
					{
						// Any failure, such as subString still null before the response or fewer
						// than four fields, ends here with a toast.
						Toast.makeText(getApplicationContext(),"Try Again...Later Internet Issue", Toast.LENGTH_SHORT).show();
					}
	            }
	            });
			
	        playButton = (Button) findViewById(R.id.playbutton);
	        playButton.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
					if (partialFlag.equalsIgnoreCase("true"))
					   {
						try
						{
						// The list is built only when more than one cached format exists and it
						// has not been built yet.
						if (ApiClient.cachedVideos.size() > 1 && loadPending == true) {
					        int i = 0;
	                        buildQualityList(SettingList.this,i);
						}
					    }
					   catch (Exception e)
					      {
						
					      }
					   }
	            	
	            // With no playerUrl the tap only records the analytics event.
	            if (playerUrl != null && !playerUrl.isEmpty())
	            	{
                    Intent playIntent =new Intent(SettingList.this,ACZXOMAN.class);
                    playIntent.putExtra("videourl",playerUrl);
                    playIntent.putExtra("offline","false");
                    playIntent.putExtra("screen",screenType);
                    startActivity(playIntent);
	            	}
				((MainApplicationX) getApplication()).sendEvent(SettingList.this,"XML", "Play", videoId);
	            }
	        });
	        
	        //Widget player
	        widgetButton = (Button) findViewById(R.id.widgetb);
	        widgetButton.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {

					try {

						// Asks for the popup or overlay permission when it is missing, but still
						// goes on to start the service below in the same tap.
						if(Base64Utils.isMiui()
								&& ! Base64Utils.hasPopupPermission(context)){
							Toast.makeText(context, "MIUI DEVICE Enable Permission Over PopUP for widget Player Service",  Toast.LENGTH_SHORT).show();
							startActivityForResult(Base64Utils.getPopupPermissionIntent(context, getPackageName()), 4345);
						} else {

							if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
								/** if not construct intent to request permission */
								Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
								/** request permission via start activity for result */
								startActivityForResult(intent, 4345);
								Toast.makeText(context, "Enable Permission Over PopUP for widget Player Service",  Toast.LENGTH_SHORT).show();
							}
						}
					}catch (Exception e5) {

					}

					if (partialFlag.equalsIgnoreCase("true"))
					{
						try
						{
							if (ApiClient.cachedVideos.size() > 1 && loadPending == true) {
								int i = 0;
								buildQualityList(SettingList.this,i);
							}
						}
						catch (Exception e)
						{

						}
					}
	                
	            	if (playerUrl!=null && !playerUrl.isEmpty())
	            	{
	            		// The payload reaches FloatingVideoService through a static field set
	            		// before startService.
	            		FloatingVideoService.videoData = playerUrl;
						Intent i=new Intent(SettingList.this,FloatingVideoService.class);
						startService(i);
	            	}
	            	else
	            	{
	            	Toast.makeText(getApplicationContext(),"Widget Player Unable To Play This Video, Try Again",Toast.LENGTH_LONG).show();
	            	}
	            }
	        });
	        
	        
	        //Download
	        Button slap = (Button) findViewById(R.id.button);
	        //Retry Option
	        slap.setOnClickListener(new OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	            	if (partialFlag.equalsIgnoreCase("true"))
					{
						try
						{
						if (ApiClient.cachedVideos.size() > 1 && loadPending == true) {
							int i = 0;
	                        buildQualityList(SettingList.this,i);
					      }
						}
					    catch (Exception e)
					    {
					
					    }
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingList.this);
	               	builder.setTitle("Video Quality Option");
	               	// The dialog lists qualNames, and the chosen index picks the entry at the same
	               	// position in qualUrl.
	               	String[] array = new String[qualNames.size()];
	               	builder.setItems(qualNames.toArray(array), new DialogInterface.OnClickListener(){
	               	@Override
					public void onClick(DialogInterface dialog, int which) {
	               	String servUrl = qualUrl.get(which).toString();
					// Real URLs go to the downloader chooser; the "Try Again" sentinel, matched
					// ignoring case, starts a new request with tryValue "again"; any other entry
					// only shows a toast.
					boolean urlVal = URLUtil.isValidUrl(servUrl);
					 if(urlVal == true)
					   {
						  DownloaderChooser.showDownloaderChooser(servUrl, context);
						 Toast.makeText(getApplicationContext(),"Download START NOW", Toast.LENGTH_LONG).show();
					   }
					   else
					   	{
						   if (servUrl.equalsIgnoreCase("Try Again"))
               	            {
                             loadingDialog.show();
					         requestVideoInfo(videoId,"again",true,null,"true","null");
						    }
						   else {
							   Toast.makeText(SettingList.this, "Currently This Video Not Avilable For Download- Please Contact Support Team", Toast.LENGTH_LONG).show();
						   }
					   	}
                   	}
	               	});
	               	AlertDialog alertDialogzf = builder.create();
	               	alertDialogzf.show();

					// After the quality dialog opens, an interstitial is loaded when the "adunit"
					// preference is true, using the unit id under "fullxer", and it is shown as
					// soon as it loads.
					if(Properties.Utils.getBooleanPref(context, "adunit", false)) {
						mInterstitialAd = new InterstitialAd(context);
						mInterstitialAd.setAdUnitId(Properties.Utils.getStringPrefOrNull(context, "fullxer"));
						mInterstitialAd.setAdListener(new AdListenerAdapter(context) {
							@Override
							public void onAdLoaded() {
								if (mInterstitialAd.isLoaded()) {
									mInterstitialAd.show();
									((MainApplicationX) getApplication()).sendEvent(SettingList.this,"XML", "INTERSTITIAL", "SUCCESS");
								}
							}

							@Override
							public void onAdFailedToLoad(int errorCode) {

							}
						});
						AdRequest adRequest = new AdRequest.Builder().build();
						mInterstitialAd.loadAd(adRequest);
					}
 	           }
	       });
	        
	        //Bookmark
	        
	        Button book = (Button) findViewById(R.id.book);
	        book.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	showBookmarkDialog();
	            }
	        });
	        
	        Button shBtn = (Button) findViewById(R.id.shareVideo);
		           shBtn.setOnClickListener(new OnClickListener() {
		               @Override
		               public void onClick(View v) {
		               shareVideo();
		           }
		       });
            

		String bookmark_file = "BOOKMARK2";

		// Creates the tables if they are missing, so the BMCAT query in the bookmark dialog and
		// the Channel queries of the subscribe button find them.
		SQLiteDatabase db = openOrCreateDatabase(bookmark_file, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS BMCAT(cat VARCHAR,count INT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS HISTORY(name TEXT,json TEXT,date TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS Channel(name TEXT,url TEXT,des TEXT,img TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS TikTokC(uid TEXT,name TEXT,type TEXT,url TEXT,img TEXT,date TEXT);");
		SettingList.this.db = db;

			// Only the exact values "true" and "other" pick the first two paths; any other value
			// takes the API path.
			if (partialFlag.equals("true"))
				handler = new SettingTimerHandler(SettingList.this,Looper.getMainLooper());
			else if (partialFlag.equals("other"))
				fetchExtraPage(extraUrl,extraPattern);
			else  {
				// With no openAddress the API is called directly; otherwise fetchOpenPage fetches
				// that page first and passes its body along.
				if (openAddress == null || openAddress.isEmpty())
					requestVideoInfo(videoId, "zero", true, null, "true", "null");
				else
					fetchOpenPage();
			}
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Menu share and bookmark reuse the same methods as the buttons with those ids; btBack
	        // goes straight to the default back handling.
	        switch(item.getItemId()) {
			case R.id.shareVideo:
				shareVideo();
				return true;
	        case R.id.book:
	        	showBookmarkDialog();
	        	return true;
	        case R.id.btBack:
	    		super.onBackPressed();
	    		return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }

	    @Override
	    public void onResume() {
	    	super.onResume();
	    	// The floating player turns the detail screen on show, which is not always the last one created.
	    	currentActivity = this;
	    }

	    @Override
	    public void onDestroy() {
	    	super.onDestroy();
	    	// Closes the database opened in onCreate; the static reference is cleared only while
	    	// it is still this instance, so a newer screen keeps its own.
	    	db.close();
	    	if (currentActivity == this) currentActivity = null;
	    }

	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated menu visible.
        inflater.inflate(R.menu.setting_menu, menu);
        return true;
    }
}
