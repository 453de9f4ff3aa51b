/*
 * Plays a video whose sources come from a server, and offers download and share actions for it.
 * onCreate builds the layout, shows a loading dialog and calls startFetch with the intent's URL.
 * startFetch sends a GET whose reply goes to a TakiResultHandler. requestVideo posts to the server
 * and, on success, fills the download lists, stores the next* fields and hands the Base64 player
 * JSON to loadPlayer. State is shared through static fields (currentActivity, loadingDialog,
 * statusText), so onCreate must run before any request callback, share or dialog uses them.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import codec.util.Base64Utils;

import com.cgfay.cameralibrary.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.news.bookmark.ServerEndpoints;
import app.ui2.DownloadNotice;
import app.config.NetworkDefaults;
import app.config.HttpRequestTask;
import app.storage.StoragePaths;
import app.video.playback.TakiDialogListener;
import app.video.playback.TakiResultHandler;
import vfx.app.core.base.player.ui.cast.control.CastManager;
import vfx.app.core.base.player.ui.model.VideoGroup;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.dlna.service.DLNAService;
import sylevo.music.cally.video.uitxlit.obplay.model.VideoSource;
import sylevo.music.cally.video.uitxlit.obplay.view.MediaController;
import sylevo.music.cally.video.uitxlit.obplay.view.TSuperPlayer;

public class Taki extends AppCompatActivity {
    /**
     * Static fields outlive this activity, so a request's callback updates whichever dialog and
     * text view the most recent onCreate assigned.
     */
    public static TextView statusText;
    public static String extraAgent;
    public static String extraPattern;
    public static String extraFindAll;
    /**
     * The next* fields are filled from each successful requestVideo response; nothing in this
     * class reads them.
     */
    public static String nextURL;
    public static String nextPat;
    public static String nextAgt;
    public static String nextFind;
    public static String nextPro;
    /**
     * Holds the intent's "screen" extra, or the string "null" when it is absent, and is passed to
     * loadPlayer as its screenMode.
     */
    public static String screen;
    public static String fname;
    public static String extraUrl;
    public static Activity currentActivity;
    public static Dialog loadingDialog;
    public TSuperPlayer player;
    public View loadingView;
    /**
     * vTitles and vLinks are parallel lists: the title at index i labels the link at index i in
     * the download dialog.
     */
    public ArrayList<CharSequence> vTitles;
    public ArrayList<CharSequence> vLinks;

    /**
     * Overrides nothing, so the player gets this callback with no custom handlers.
     */
    public TSuperPlayer.VideoPlayCallback playCallback = new TSuperPlayer.VideoPlayCallback() {
    };

    // Copies the buffered video to the download folder and opens the share chooser.
    static void saveAndShare(Taki taki, View view) {
        try {
            // level is the buffer percentage (the toast prints it with "%"), so the save runs only
            // once buffering reaches 100.
            if (Properties.Utils.level >= 100) {
                String videoUrl = Properties.Utils.videoUrl;
                String fileName = "Unknown.mp4";
                try {
                    fileName = videoUrl.substring(videoUrl.lastIndexOf(47) + 1).split("\\?")[0].split("#")[0].split("&")[0];
                } catch (Exception unused) {
                }
                boolean empty = fileName.isEmpty();
                String extension = ".mp4";
                String suffix;
                // A name from the URL is used as is. Otherwise the name comes from the local path
                // and gets ".mp4" appended, so a local "cache/abc" becomes "abc.mp4". If both
                // names are empty, the result is "Unknown.mp4".
                if (empty) {
                    String localPath = Properties.Utils.localPath;
                    fileName = localPath.substring(localPath.lastIndexOf(47) + 1).split("\\?")[0].split("#")[0].split("&")[0];
                    suffix = ".mp4";
                } else {
                    suffix = "";
                }
                if (fileName.isEmpty()) {
                    fileName = "Unknown";
                } else {
                    extension = suffix;
                }
                String targetPath = StoragePaths.directory + "/" + fileName + extension;
                // If the copy fails, the download dialog is offered instead of the share sheet.
                if (Properties.Utils.copyFile(Properties.Utils.localPath, targetPath)) {
                    Toast.makeText(Taki.currentActivity, "Instant Save Successfully Video \n" + targetPath, 1).show();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("*/*");
                    // The authority must match a FileProvider declared by the app, or
                    // getUriForFile throws and the outer catch opens the download dialog.
                    Uri uri = androidx.core.content.FileProvider.getUriForFile(Taki.currentActivity, "sylevo.music.cally.video.provider", new File(targetPath));
                    // The receiving app needs this grant to read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.SUBJECT", Properties.Utils.getStringPref(Taki.currentActivity, "FSS", "") + taki.getResources().getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT", Properties.Utils.getStringPref(Taki.currentActivity, "FST", taki.getResources().getString(R.string.app_name)) + "\n Watch Unlimited Music On App");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    Taki.currentActivity.startActivity(Intent.createChooser(intent, "Video Save Successfully Now Share Video!" + fileName));
                } else {
                    taki.showDownloadDialog();
                    Log.wtf("Amt", "Amt error to copy file" + targetPath);
                }
            } else {
                Toast.makeText(Taki.currentActivity, "please wait for complete buffer\n For Instant Save and Share This Video \ncurrent buffer status is " + Properties.Utils.level + "%", 1).show();
            }
        } catch (Exception unused2) {
            taki.showDownloadDialog();
        }
    }

    /**
     * Lists vTitles. A tap on entry i looks up vLinks.get(i), so the two lists must stay aligned.
     */
    public final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("Video Download Service");
        builder.setItems(vTitles.toArray(new String[vTitles.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String charSequence = Taki.this.vLinks.get(i).toString();
                // A valid URL opens a second chooser of download methods, which TakiDialogListener
                // handles with the link and activity. The DownloadNotice is shown at the same
                // time.
                if (URLUtil.isValidUrl(charSequence)) {
                    Activity activity = Taki.currentActivity;
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                    builder2.setTitle(R.string.st_stDMethod);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("Default Downloader");
                    arrayList.add("WoHo MultiThread DManager");
                    arrayList.add("Normal Download Manager");
                    builder2.setItems((CharSequence[]) arrayList.toArray(new CharSequence[arrayList.size()]), new TakiDialogListener(charSequence, activity));
                    builder2.show();
                    new DownloadNotice(Taki.currentActivity).show();
                } else if (!charSequence.equalsIgnoreCase("Try Again")) {
                    Toast.makeText(Taki.this, "Currently This Video Not Avilable For Download- Please Contact Support Team", 1).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * The argument is ignored. The application context lets the toast appear even when no activity
     * is current.
     */
    public static void showNetworkError(String str) {
        Toast.makeText(MainApplicationX.appContext, "Intenet/Wifi Net Disconnected\nCheck Network Setting", 1).show();
    }

    /**
     * Fills fname and the download lists from the server response. A missing "filename" falls back
     * to "Unknown.mp4".
     */
    public static void parseDownloadLinks(Taki taki, JSONObject jSONObject) {
        try {
            fname = jSONObject.getString("filename");
        } catch (JSONException unused) {
            fname = "Unknown.mp4";
        }
        try {
            JSONArray array = jSONObject.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // add(i, …) inserts at index i. The lists are never cleared here, so a later
                // response's entries go in front of earlier ones. A malformed item stops the loop,
                // and the items already added stay.
                taki.vTitles.add(i, item.getString("name"));
                taki.vLinks.add(i, item.getString("link"));
            }
        } catch (JSONException unused) {
        }
    }

    /**
     * playerData is a NO_WRAP (flag 2) Base64 JSON document holding "result" groups, each with "player"
     * sources. screenMode selects orientation: "l" means landscape, "p" means portrait, and anything
     * else follows the "rotonpv" pref (default landscape).
     */
    public void loadPlayer(String playerData, String screenMode) {
        try {
            // Hides the placeholder (GONE = 8) and shows the player (VISIBLE = 0) before parsing.
            this.loadingView.setVisibility(8);
            this.player.setVisibility(0);
            this.player.setAutoHideController(false);
            byte[] decode = Base64.decode(playerData.getBytes(), 2);
            // Each "result" entry becomes a VideoGroup named by "name", holding one VideoSource
            // per "player" item.
            String str3 = new String(decode);
            JSONObject object = new JSONObject(str3);
            ArrayList<VideoGroup> arrayList = new ArrayList<>();
            JSONArray array = object.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jSONObject = array.getJSONObject(i);
                VideoGroup group = new VideoGroup();
                group.name = jSONObject.getString("name");
                ArrayList<VideoSource> arrayList2 = new ArrayList<>();
                JSONArray jSONArray = jSONObject.getJSONArray("player");
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                    VideoSource source = new VideoSource();
                    source.name = jSONObject2.getString("name");
                    source.link = jSONObject2.getString("link");
                    arrayList2.add(source);
                }
                group.videos = arrayList2;
                arrayList.add(group);
            }
            this.player.loadVideos(arrayList, 0, 0, 0);
            if (screenMode.equals("l")) {
                // Orientation 0 is landscape and uses the EXPAND page type. Orientation 1 is
                // portrait and uses SHRINK.
                setRequestedOrientation(0);
                this.player.setPageType(MediaController.PageType.EXPAND);
            } else if (screenMode.equals("p")) {
                setRequestedOrientation(1);
                this.player.setPageType(MediaController.PageType.SHRINK);
            } else if (Properties.Utils.getBooleanPref(this, "rotonpv", true)) {
                setRequestedOrientation(0);
                this.player.setPageType(MediaController.PageType.EXPAND);
            } else {
                setRequestedOrientation(1);
                this.player.setPageType(MediaController.PageType.SHRINK);
            }
        } catch (JSONException e) {
            onBackPressed();
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET with the given user agent. The reply goes to a TakiResultHandler built with this
     * activity, the pattern, findAll and the original URL.
     */
    public void startFetch(String url, String pattern, String userAgent, String findAll) {
        new HttpRequestTask(new TakiResultHandler(this, pattern, findAll, url)).get(url, true, userAgent, "");
    }

    /**
     * canRetry allows one retry; the retry passes false, so a second failure ends with an error toast.
     * If encoding data throws, "data" is sent as an empty string.
     */
    public void requestVideo(final String url, final String data, final boolean canRetry) {
        String encodedData = "";
        try {
            encodedData = Base64.encodeToString(Base64Utils.encode(data), 2);
        } catch (Exception unused) {
        }
        ArrayList<NameValuePair> arrayList = new ArrayList<>(2);
        // The server receives four form fields: "iop" and "info" from prefs (default ""), the
        // package name, and the encoded data.
        arrayList.add(new BasicNameValuePair("iop", Properties.Utils.getStringPref(MainApplicationX.appContext, "iop", "")));
        arrayList.add(new BasicNameValuePair("pk", "sylevo.music.cally.video"));
        arrayList.add(new BasicNameValuePair("info", Properties.Utils.getStringPref(MainApplicationX.appContext, "info", "")));
        arrayList.add(new BasicNameValuePair("data", encodedData));
        new HttpRequestTask(new Handler() {
            @Override
            public void handleMessage(Message message) {
                // what 1 is the failure path and what 2 carries the response body in obj; other
                // values are ignored.
                int i = message.what;
                if (i != 1) {
                    if (i == 2) {
                        String response = (String) message.obj;
                        try {
                            // parseDownloadLinks runs and the dialog is dismissed before the next*
                            // fields are read. If any field is missing, the catch shows the error
                            // toast and the player is never loaded, but the download lists stay
                            // filled.
                            JSONObject object = new JSONObject(response);
                            Taki.parseDownloadLinks(Taki.this, object);
                            Taki.loadingDialog.dismiss();
                            Taki.nextURL = object.getString("nextURL");
                            Taki.nextPat = object.getString("nextPat");
                            Taki.nextAgt = object.getString("nextAgt");
                            Taki.nextFind = object.getString("nextFind");
                            Taki.nextPro = object.getString("nextPro");
                            // The "player" value is the Base64 document that loadPlayer decodes,
                            // and screen picks the orientation.
                            Taki.this.loadPlayer(object.getString("player"), Taki.screen);
                        } catch (JSONException e) {
                            e.toString();
                            Taki.showNetworkError(e.toString());
                            Taki.loadingDialog.dismiss();
                        }
                    }
                } else if (canRetry) {
                    try {
                        Taki.statusText.setText("VFX Retry Vid...");
                        // Retry once against the secondary host
                        Taki.this.requestVideo(url.replace(ServerEndpoints.primaryHost, ServerEndpoints.secondaryHost), data, false);
                    } catch (Exception e2) {
                        Taki.showNetworkError(e2.toString());
                        Taki.loadingDialog.dismiss();
                    }
                } else {
                    // The retry also failed, so the dialog is dismissed and an error toast is
                    // shown.
                    Taki.showNetworkError("Error Failed retry");
                    Taki.loadingDialog.dismiss();
                }
            }
        }).post(url, arrayList, true, "", "");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // player is null until onCreate sets it, so a config change before then does nothing.
        if (this.player == null) {
            return;
        }
        // Orientation 2 is landscape. It sets FLAG_FULLSCREEN (1024) and sizes the player to the
        // full display, recording the width in offset.
        if (getResources().getConfiguration().orientation == 2) {
            getWindow().setFlags(1024, 1024);
            getWindow().getDecorView().invalidate();
            int i = getResources().getDisplayMetrics().widthPixels;
            int i2 = getResources().getDisplayMetrics().heightPixels;
            this.player.getLayoutParams().height = i2;
            ViewGroup.LayoutParams layoutParams = this.player.getLayoutParams();
            layoutParams.width = i;
            Properties.Utils.offset = layoutParams.width;
        } else if (getResources().getConfiguration().orientation == 1) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags &= -1025;
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(512);
            int i3 = getResources().getDisplayMetrics().widthPixels;
            int dpToPixels = (int) Properties.Utils.dpToPixels(this, 200.0f);
            this.player.getLayoutParams().height = dpToPixels;
            this.player.getLayoutParams().width = i3;
            Properties.Utils.offset = dpToPixels;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // "playmobfull" defaults to true. Feature 1 (no title) must be requested before
        // setContentView, and visibility 4 hides the status bar. getActionBar can fail under
        // AppCompat, and that failure is swallowed.
        if (Properties.Utils.getBooleanPref(this, "playmobfull", true)) {
            try {
                requestWindowFeature(1);
                getWindow().getDecorView().setSystemUiVisibility(4);
                getActionBar().hide();
            } catch (Exception unused) {
            }
        }
        // Resets the statics, because values from an earlier launch would otherwise leak into this
        // one.
        screen = "null";
        fname = "Unknown.mp4";
        String findAll = "";
        extraUrl = "";
        extraAgent = "";
        extraPattern = "";
        extraFindAll = "";
        setContentView(R.layout.activity_a_player2);
        this.player = (TSuperPlayer) findViewById(R.id.cyberplayerview);
        this.loadingView = findViewById(R.id.placeholder);
        if (Properties.Utils.getBooleanPref(this, "playmobfull", true)) {
            // -1 is MATCH_PARENT, so both the container and the player fill the screen in full
            // mode.
            findViewById(R.id.layout_player_view).getLayoutParams().height = -1;
            findViewById(R.id.cyberplayerview).getLayoutParams().height = -1;
        }
        // This button opens the download dialog, not navigation back.
        Button backButton = (Button) findViewById(R.id.goBack);
        try {
            Button shareButton = (Button) findViewById(R.id.togglESize);
            // The share button appears only when the "ShareBT" pref is true (default false).
            if (Properties.Utils.getBooleanPref(this, "ShareBT", false)) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Taki.saveAndShare(Taki.this, view);
                    }
                });
            }
        } catch (Exception unused2) {
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Taki.this.showDownloadDialog();
            }
        });
        // The lists must exist before any response reaches parseDownloadLinks.
        this.vTitles = new ArrayList<>();
        this.vLinks = new ArrayList<>();
        // saveAndShare, showDownloadDialog and the download listener all use currentActivity.
        currentActivity = this;
        this.player.setVideoPlayCallback(this.playCallback);
        CastManager.instance.init();
        // The DLNA service runs while this activity lives and is stopped in onDestroy.
        startService(new Intent(getApplicationContext(), DLNAService.class));
        // A banner ad is added only when the "adunit" pref is true, with its unit id taken from
        // the "bnxer" pref.
        if (Properties.Utils.getBooleanPref(this, "adunit", false)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Properties.Utils.getStringPrefOrNull(this, "bnxer"));
            ((LinearLayout) findViewById(R.id.player_adsLayout)).addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
        // Back can cancel the loading dialog, but touches outside it cannot. statusText is the
        // dialog's status text, later changed on retry.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(1);
        loadingDialog.setContentView(R.layout.dialog_custimg_loading);
        statusText = (TextView) loadingDialog.findViewById(R.id.status);
        statusText.setText("Loading VFX...");
        // Colour 0 makes the dialog window background transparent, so only the custom layout
        // shows.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        try {
            // One-time help overlay. The pref is set as soon as it is shown, so later launches
            // skip it even if it was never tapped.
            if (!Properties.Utils.getBooleanPref(this, "help_meX", false)) {
                final ImageView imageView2 = (ImageView) findViewById(R.id.vima5);
                imageView2.setVisibility(View.VISIBLE);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageView2.setVisibility(View.GONE);
                    }
                });
                Properties.Utils.setBooleanPref(this, "help_meX", true);
            }
        } catch (Exception unused3) {
        }
        // Without extras no fetch starts, and the loading dialog stays up until it is cancelled.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String videoUrl = extras.getString("videourl");
            try {
                extraAgent = extras.getString("EXagent");
                extraUrl = extras.getString("EXURL");
                extraPattern = extras.getString("EXPATTERN");
                extraFindAll = extras.getString("EXFindAll");
            } catch (Exception unused4) {
                extraUrl = "";
            }
            String pattern;
            String agent;
            try {
                // A missing "EXURL" leaves extraUrl null, so isEmpty throws and the catch picks
                // the default pattern and agent, as an empty value does. findAll stays "" in both
                // cases.
                if (extraUrl.isEmpty()) {
                    pattern = NetworkDefaults.videoIdPattern;
                    agent = NetworkDefaults.userAgent;
                } else {
                    pattern = extraPattern;
                    agent = extraAgent;
                    findAll = extraFindAll;
                }
            } catch (Exception unused5) {
                pattern = NetworkDefaults.videoIdPattern;
                agent = NetworkDefaults.userAgent;
            }
            try {
                // The result is unused; the call throws when "videourl" is absent, so the catch
                // shows the network toast instead of fetching.
                videoUrl.isEmpty();
                // The default "null" string matches neither "l" nor "p", so loadPlayer falls back
                // to the "rotonpv" pref.
                screen = extras.getString("screen", "null");
                startFetch(videoUrl, pattern, agent, findAll);
            } catch (NullPointerException e) {
                e.toString();
                showNetworkError(e.toString());
                e.toString();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService(new Intent(getApplicationContext(), DLNAService.class));
    }
}
