/*
 * Shows one video item in a fragment and plays it. On creation it either reads the next entry from
 * TakiFragAct's shared extraArray, or fetches the URL in its arguments through HttpRequestTask and
 * a result handler; both paths end by decoding a Base64 JSON player payload and handing it to
 * FragSuperPlayer. An entry whose act is "page", or running past the end of the list, calls
 * loadPage, which GETs a page and posts its body to a details URL through postDetails. Player,
 * loading dialog, status text and the current user and music metadata live in static fields that
 * handler classes and later instances share. Subscriptions go to the TikTokC table of the
 * BOOKMARK2 database, which is opened only at the end of onActivityCreated, so isSubscribed and
 * toggleSubscribe depend on that method having finished.
 */
package sylevo.music.cally.video.uitxlit.obplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import codec.util.Base64Utils;

import com.cgfay.cameralibrary.R;
import com.cgfay.media.CainCommandEditor;
import com.cgfay.video.bean.UTIL1;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import common.util.text.helper.TextHelper;

import app.news.bookmark.ImageLoaderTask;
import app.news.bookmark.ServerEndpoints;
import app.ui2.DownloadNotice;
import app.config.HttpRequestTask;
import app.config.NetworkDefaults;
import app.crash.CrashHandler;
import app.video.playback.DetailsHandler;
import app.video.playback.ResultDialogListener;
import app.video.playback.ShareResultCallback;
import app.video.playback.TakiFragDialogListener;
import app.video.playback.TakiFragResultHandler;
import internal.app.common.lib.player.detail.media.device.DeviceRegistry;
import internal.app.common.lib.player.detail.model.VideoGroup;
import internal.app.common.lib.player.detail.preload.VideoPreloader;
import app.download.notify.DownloadManager2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.dlna.service.DLNAService;
import sylevo.music.cally.video.uitxlit.obplay.model.VideoSource;
import sylevo.music.cally.video.uitxlit.obplay.view.FragSuperPlayer;
import sylevo.music.cally.video.uitxlit.obplay.view.MediaController;
import sylevo.music.cally.video.uitxlit.preferences.ExpandableTextView;
import sylevo.music.cally.video.uitxlit.scrnx.RoundImage;

public class TakiFrag extends Fragment {
    /**
     * Set to TakiFragAct.instance in onActivityCreated; being static, every instance shares it and
     * the most recently created fragment sets it.
     */
    public static Activity hostActivity;
    /**
     * "l" forces landscape and "p" forces portrait in playVideo; any other value, including the
     * default "null" text, lets the rotonpv preference choose.
     */
    public static String screenMode;
    public String url;
    public static String videoUrl;
    public static String fileName;
    /**
     * When tempUrl is non-empty, onActivityCreated uses tempPattern, tempHeader and tempExtra in
     * place of the NetworkDefaults values for loadVideo; a null tempUrl throws inside a try and
     * falls back to the defaults.
     */
    public static String tempUrl;
    public static String tempHeader;
    public static String tempPattern;
    public static String tempExtra;
    public static FragSuperPlayer player;
    public static String imageUrl;
    public RoundImage userImage;
    public RoundImage musicImage;
    public ExpandableTextView titleText;
    /**
     * Parallel to tagNames by index: the first two entries are "#1" and "#2" for the user and
     * music subscribe actions, then one link per hashtag.
     */
    public ArrayList<CharSequence> tagLinks;
    public ArrayList<CharSequence> tagNames;
    public SQLiteDatabase database;
    /**
     * Parallel to downloadLinks: the dialog reads the link at the index of the tapped name, so
     * both lists must always grow together.
     */
    public ArrayList<CharSequence> downloadNames;
    public ArrayList<CharSequence> downloadLinks;
    public static View coverView;
    public static TextView statusText;
    public static TextView userNameText;
    public static TextView musicNameText;
    public static TextView likeCountText;
    public static boolean playerShown;
    public static Dialog loadingDialog;
    public static String extraText;
    public static String extraLabel;
    public static String extraNote;
    public static String extraValue;
    public static String profileLink;
    public static String userName;
    public static String extraTag;
    public static String musicLink;
    public static String musicName;
    public static String musicPicUrl;
    public static String userUid;
    public static String musicUid;
    /**
     * Rebuilt on each preloadAll call; it holds every link seen, although only the first link of
     * each group is actually preloaded.
     */
    public static ArrayList<String> preloadLinks;

    /**
     * Always shows the same network-disconnected toast, whatever the message. The message is
     * written to a file only when the "wmsg" preference equals "tilu"; any failure while writing
     * is swallowed.
     */
    public static void logError(String message) {
        Toast toast = Toast.makeText(MainApplicationX.appContext, "Intenet/Wifi Net Disconnected\nCheck Network Setting", 1);
        toast.show();
        if (Properties.Utils.getStringPref(MainApplicationX.appContext, "wmsg", "o").equals("tilu")) {
            int logMode = CrashHandler.DEFAULT_VALUE;
            try {
                // The logs folder sits at the external storage root and is created on first use.
                File file = new File(Environment.getExternalStorageDirectory(), "logs");
                boolean bool1 = file.exists();
                if (!bool1) {
                    boolean bool2 = file.mkdirs();
                }
                // The timestamp is accurate to the second, so two calls in the same second reuse
                // one name and FileWriter truncates the earlier file.
                String str = "takitaki_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".STACKTRACE";
                File file1 = new File(file, str);
                // try-with-resources closes the writer even if append fails; the outer catch then
                // discards the error.
                try (FileWriter fileWriter = new FileWriter(file1)) {
                    fileWriter.append(message);
                    fileWriter.flush();
                }
            } catch(Exception ex) {
                ex.getMessage();
            }
        }
    }

    /**
     * False when the image URL given to setImageUrl is empty or null; in the empty case imageUrl
     * keeps its previous value.
     */
    public static boolean hasImage;
    /**
     * Decides whether the next toggleSubscribe call inserts or deletes; reset to true on each
     * onActivityCreated.
     */
    public static boolean canSubscribe;
    /**
     * Registered on the player in onActivityCreated, so finishing a video moves TakiFragAct on to
     * the next item.
     */
    public FragSuperPlayer.VideoPlayCallback playCallback = new FragSuperPlayer.VideoPlayCallback() { @Override public void onPlayComplete() { TakiFragAct.next(); } };
    /**
     * True means the autoplay button last switched playback to paused; onActivityCreated sets it
     * to false before any click can happen.
     */
    public Boolean toggled;

    /**
     * newUrl is Base64 NO_WRAP of JSON shaped as
     * {"result":[{"name":..,"player":[{"name":..,"link":..}]}]}: each result becomes a VideoGroup
     * and each player entry a VideoSource. Only JSONException is caught, and it backs out of the
     * activity; a Base64 decode error propagates to the caller.
     */
    public void playVideo(String newUrl, String mode) {
        try {
            playerShown = true;
            // The cover view is hidden and the player shown before parsing, so a payload that
            // fails to parse has already swapped the views.
            coverView.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            player.setAutoHideController(false);
            // Flag 2 is Base64.NO_WRAP; the same flag is used by every encode and decode in this
            // class.
            byte[] bytes = Base64.decode(newUrl.getBytes(), 2);
            String jsonStr = new String(bytes);
            JSONObject json = new JSONObject(jsonStr);
            ArrayList<VideoGroup> videoGroupList = new ArrayList<>();
            JSONArray result = json.getJSONArray("result");
            for(int i = 0; i < result.length(); i++) {
                JSONObject group = result.getJSONObject(i);
                VideoGroup videoGroup = new VideoGroup();
                videoGroup.name = group.getString("name");
                ArrayList<VideoSource> videoSourceList = new ArrayList<>();
                JSONArray videos = group.getJSONArray("player");
                for(int j = 0; j < videos.length(); j++) {
                    JSONObject video = videos.getJSONObject(j);
                    VideoSource videoSource = new VideoSource();
                    videoSource.name = video.getString("name");
                    videoSource.link = video.getString("link");
                    videoSourceList.add(videoSource);
                }
                videoGroup.videos = videoSourceList;
                videoGroupList.add(videoGroup);
            }
            player.play(videoGroupList, 0, 0, 0);
            // setRequestedOrientation(0) is SCREEN_ORIENTATION_LANDSCAPE, paired with the EXPAND
            // page type; 1 is PORTRAIT, paired with SHRINK.
            if (mode.equals("l")) {
                TakiFragAct.instance.setRequestedOrientation(0);
                player.setPageType(MediaController.PageType.EXPAND);
            } else {
                if (mode.equals("p")) {
                    TakiFragAct.instance.setRequestedOrientation(1);
                    player.setPageType(MediaController.PageType.SHRINK);
                } else {
                    // With no forced mode, the rotonpv preference (default true) chooses
                    // landscape.
                    if (Properties.Utils.getBooleanPref(hostActivity, "rotonpv", true)) {
                        TakiFragAct.instance.setRequestedOrientation(0);
                        player.setPageType(MediaController.PageType.EXPAND);
                    } else {
                        TakiFragAct.instance.setRequestedOrientation(1);
                        player.setPageType(MediaController.PageType.SHRINK);
                    }
                }
            }
        } catch(JSONException e) {
            TakiFragAct.instance.onBackPressed();
            e.printStackTrace();
        }
    }

    /**
     * Counts TikTokC rows with this uid, so duplicate rows still give true. database is set only
     * at the end of onActivityCreated. A null uid becomes the text "null" through String.valueOf
     * and matches rows stored with that text.
     */
    public boolean isSubscribed(final String uid) {
        boolean subscribed = false;
        String check = "SELECT uid FROM TikTokC WHERE uid= ?";
        Cursor cursor = database.rawQuery(check, new String[] { String.valueOf(uid) });
        int count = cursor.getCount();
        subscribed = count > 0 ? true : false;
        cursor.close();
        if (subscribed) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Values below 1000, including every negative value, are returned as plain digits. Otherwise
     * exp is the integer base-1000 logarithm, which selects the suffix: 1500 gives exp 1,
     * 1500/1000 = 1.5, so "1.5 k"; 2500000 gives exp 2, so "2.5 M". String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    public static String formatCount(long number) {
        try {
            if (number < 1000) {
                return "" + number;
            } else {
                int exp = (int)(Math.log(number) / Math.log(1000));
                // The largest long is about 9.2e18, so exp never exceeds 6 and charAt stays within
                // "kMGTPE".
                return String.format("%.1f %c", number / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
            }
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Runs a CainCommandEditor watermark command that overlays the cached img/gdxlib.png on
     * videoPath and writes share.mp4 in the cache path. ShareResultCallback then gets the source
     * path, mode, output path and name. saveAndShare passes mode 1 for the cache copy and mode 2
     * for the download-folder copy.
     */
    public final void shareWithWatermark(String videoPath, String name, int mode) {
        String watermarkPath = UTIL1.getCachePath(TakiFragAct.instance) + "/img/gdxlib.png";
        CainCommandEditor editor = new CainCommandEditor();
        Base64Utils.prepare(TakiFragAct.instance);
        String outputPath = UTIL1.getCachePath(TakiFragAct.instance) + "/share.mp4";
        File outputFile = new File(outputPath);
        // Any earlier share.mp4 is removed first, so the file the callback receives can only come
        // from this run.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        statusText.setText("Video processing...");
        // The loading dialog is shown here and left open for the callback to handle.
        loadingDialog.show();
        editor.execCommand(CainCommandEditor.Dynamicwatermark(TakiFragAct.instance, videoPath, watermarkPath, outputPath),
                new ShareResultCallback(this, videoPath, mode, outputPath, name));
    }

    /**
     * Decodes the same Base64 JSON player payload as playVideo and appends one "Download From
     * <name>" entry per player source. fileName is overwritten for each result group, so the last
     * group's filename wins. The lists are never cleared, so each call appends again.
     */
    public final void parseDownloads(String playerData) {
        fileName = "Unknown.mp4";
        try {
            byte[] arrayOfByte1 = Base64.decode(playerData.getBytes(), 2);
            String str = new String(arrayOfByte1);
            JSONObject localJSONObject1 = new JSONObject(str);
            JSONArray localJSONArray = localJSONObject1.getJSONArray("result");
            for(int i = 0; i < localJSONArray.length(); i++) {
                JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
                fileName = localJSONObject2.getString("filename");
                JSONArray localJSONArray2 = localJSONObject2.getJSONArray("player");
                for(int j = 0; j < localJSONArray2.length(); j++) {
                    JSONObject localJSONObject3 = localJSONArray2.getJSONObject(j);
                    this.downloadNames.add("Download From " + localJSONObject3.getString("name"));
                    this.downloadLinks.add(localJSONObject3.getString("link"));
                }
            }
        } catch(JSONException localJSONException) {}
        // The sentinel's link starts with "--", which showDownloadDialog routes to the hashtag and
        // subscribe menu.
        this.downloadNames.add("--Channel Subcribe & HashTag--");
        this.downloadLinks.add("--NULL--");
    }

    /**
     * channelType "1" labels the channel as Music; anything else labels it Video. The row is stored
     * as (uid, name, type, url, img, date) in TikTokC column order. canSubscribe flips after each
     * action, so the next call does the opposite. Any failure shows only a generic toast.
     */
    public static void toggleSubscribe(final TakiFrag fragInstance, final String uid, final String channelName, final String channelType, final String channelUrl, final String channelImage) {
        String channelKind = "Video";
        try {
            if (channelType.equals("1")) {
                channelKind = "Music";
            }
            String date;
            if (canSubscribe == true) {
                // Even in subscribe mode the table is checked first, so no duplicate row is
                // inserted; the flag still flips, so the next call unsubscribes.
                boolean alreadySubscribed = fragInstance.isSubscribed(uid);
                if (alreadySubscribed) {
                    fragInstance.showToast("You are Already Subcribed This " + channelKind + " Channel" + "\nMain Menu>Subcribe(option)for check");
                    canSubscribe = false;
                } else {
                    // Characters such as the square brackets are not pattern letters in
                    // SimpleDateFormat, so they appear literally in the stored date text.
                    date = new SimpleDateFormat("dd-MM-yyyy[h:mm a]").format(new Date());
                    fragInstance.database.execSQL("INSERT INTO TikTokC VALUES(?,?,?,?,?,?);", new Object[] { uid, channelName, channelType, channelUrl, channelImage, date });
                    canSubscribe = false;
                    fragInstance.showToast("You are Subcribed This " + channelKind + " Channel "  + channelName);
                }
            } else {
                // Removes every row with this uid, including any duplicates.
                fragInstance.database.execSQL("DELETE FROM TikTokC WHERE uid= ?", new Object[] { uid });
                canSubscribe = true;
                fragInstance.showToast("You are Unsubcribed This  " + channelKind + " Channel " + channelName);
            }
        } catch(Exception ex) {
            fragInstance.showToast("Try Again...Later Data Issue");
        }
    }

    /**
     * Lists downloadNames; a tap reads downloadLinks at the same index. A valid URL opens a
     * chooser of three downloaders, handled by TakiFragDialogListener, and a DownloadNotice is
     * shown as well. A link equal to "Try Again", ignoring case, does nothing. A link starting
     * with "--", which is the sentinel from parseDownloads, opens the tag and subscribe list,
     * handled by ResultDialogListener. Any other link shows an unavailable toast.
     */
    public final void showDownloadDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(hostActivity);
        localBuilder.setTitle("Video Download Service");
        // toArray into a String[] works because every value these lists receive in this class is a
        // String.
        localBuilder.setItems((CharSequence[])this.downloadNames.toArray(new String[this.downloadNames.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                String link = downloadLinks.get(paramAnonymousInt).toString();
                if (URLUtil.isValidUrl(link) ) {
                    Activity localActivity = hostActivity;
                    AlertDialog.Builder localBuilder = new AlertDialog.Builder(localActivity);
                    localBuilder.setTitle(R.string.status_start);
                    ArrayList<CharSequence> options = new ArrayList<>();
                    options.add("Default Downloader");
                    options.add("WoHo MulTiThread DManager");
                    options.add("Normal OLD DL-Manager");
                    localBuilder.setItems((CharSequence[])options.toArray(new CharSequence[options.size()]), new TakiFragDialogListener(link, localActivity));
                    localBuilder.show();

                    DownloadNotice chooser = new DownloadNotice(hostActivity);
                    chooser.show();
                } else {
                    if (!link.equalsIgnoreCase("Try Again")) {
                        if (link.startsWith("--")) {
                            TakiFrag frag = TakiFrag.this;
                            AlertDialog.Builder tagBuilder = new AlertDialog.Builder(hostActivity);
                            tagBuilder.setTitle("HashTAGS And Subcribe");
                            ArrayList<CharSequence> names = frag.tagNames;
                            // tagNames is read at tap time, so hashtags appended after the dialog
                            // was built still appear.
                            tagBuilder.setItems((CharSequence[])names.toArray(new String[names.size()]), new ResultDialogListener(frag));
                            tagBuilder.create().show();
                        } else {
                            TakiFrag.this.showToast("Currently This Video Not Avilable For Download- Please Contact Support Team");
                        }
                    }
                }
            }
        });
        localBuilder.create().show();
    }

    /**
     * Proceeds only when Properties.Utils.level is at least 100; otherwise it shows that level
     * with a percent sign. On API levels above 28 the buffered local file is copied into the cache
     * and shared with mode 1; on older levels it is copied into DownloadManager2.downloadDir and
     * shared with mode 2. A failed copy, or any exception, opens the download dialog.
     */
    public final void saveAndShare() {
        try {
            if (100 <= Properties.Utils.level ) {
                String str1 = "";
                String str2 = "";
                String str3 = Properties.Utils.videoUrl;
                try {
                    // Takes the last path segment and cuts it at the first '?', '#' and '&':
                    // "a/b/clip.mp4?x=1#t" gives "clip.mp4". A null videoUrl throws and yields
                    // "Unknown.mp4".
                    str1 = str3.substring(str3.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0].split("&")[0];
                } catch(Exception e) {
                    str1 = "Unknown.mp4";
                }
                // A URL ending in '/' leaves an empty name, so the local file's name is used
                // instead, with ".mp4" appended.
                if (str1.isEmpty() ) {
                    String str46 = Properties.Utils.localPath;
                    str1 = str46.substring(str46.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0].split("&")[0];
                    str2 = ".mp4";
                }
                // If both names are empty the file becomes "Unknown.mp4".
                if (str1.isEmpty() ) {
                    str1 = "Unknown";
                    str2 = ".mp4";
                }
                String localFile = DownloadManager2.downloadDir + "/" + str1 + str2;
                boolean copyToCache = Build.VERSION.SDK_INT > 28;
                if (copyToCache) {
                    StringBuilder sb = new StringBuilder();
                    Random random = new Random();
                    StringBuilder sb2 = new StringBuilder();
                    int length = random.nextInt(6);
                    for(int i = 0; i < length; i++) {
                        sb2.append((char)(32 + random.nextInt(96)));
                    }
                    String str5 = sb.append(sb2.toString()).append(".mp4").toString();
                    Environment.getExternalStorageDirectory().getAbsolutePath();
                    String str = UTIL1.getCachePath(TakiFragAct.instance) + "/temp.mp4";
                    boolean checkFile = false;
                    // The permission request returns at once; the copy below runs without waiting
                    // for the user's answer.
                    ensureStoragePermission(TakiFragAct.instance);
                    String str7 = Properties.Utils.localPath;
                    try (InputStream in = new FileInputStream(str7);
                         OutputStream out = new FileOutputStream(str)) {

                        // The file is copied in 1024-byte chunks until read returns -1. checkFile
                        // is set only after the loop and the flush finish, so a copy that fails
                        // partway counts as failure.
                        byte buf[] = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);

                        }
                        out.flush();
                        checkFile = true;
                    } catch(FileNotFoundException e) {
                        e.getMessage();
                    } catch(Exception e) {
                        e.getMessage();
                    }
                    if (checkFile) {
                        // Shares from the cache copy at temp.mp4, with mode 1.
                        shareWithWatermark(str, str1, 1);
                    } else {
                        showDownloadDialog();
                    }
                } else {
                    // Older API levels copy straight into the download folder under the derived
                    // name and share from there.
                    boolean copied = Properties.Utils.copyFile(Properties.Utils.localPath, localFile);
                    if (copied) {
                        shareWithWatermark(localFile, str1, 2);
                    } else {
                        showDownloadDialog();
                    }
                }
            } else {
                Toast.makeText(hostActivity, "please wait for complete buffer\n For Instant Save and Share This Video \ncurrent buffer status is " + Properties.Utils.level + "%" , 1).show();
            }
        } catch(Exception e) {
            showDownloadDialog();
            e.toString();
        }
    }

    /**
     * data is the given data, encoded by Base64Utils and then Base64 NO_WRAP. If encoding fails,
     * data is sent empty. page and nextpos report TakiFragAct's current position. The response
     * goes to DetailsHandler with the same URL and data. The list capacity of 2 is only an initial
     * size; six pairs are added.
     */
    public static void postDetails(TakiFrag frag, String url, boolean autoLoad, String data) {
        String encodedData = "";
        try {
            encodedData = Base64.encodeToString(Base64Utils.encode(data), 2);
        } catch(Exception localException) {}
        ArrayList<NameValuePair> arrayOfNameValuePair = new ArrayList<>(2);
        arrayOfNameValuePair.add(new BasicNameValuePair("iop", Properties.Utils.getStringPref(MainApplicationX.appContext, "iop", "")));
        arrayOfNameValuePair.add(new BasicNameValuePair("pk", "sylevo.music.cally.video"));
        arrayOfNameValuePair.add(new BasicNameValuePair("info", Properties.Utils.getStringPref(MainApplicationX.appContext, "info", "")));
        arrayOfNameValuePair.add(new BasicNameValuePair("data", encodedData));
        arrayOfNameValuePair.add(new BasicNameValuePair("page", TextHelper.appendIntString(new StringBuilder(), TakiFragAct.pageIndex, "")));
        arrayOfNameValuePair.add(new BasicNameValuePair("nextpos", TextHelper.appendIntString(new StringBuilder(), TakiFragAct.fetchCount, "")));
        DetailsHandler detailsHandler = new DetailsHandler(frag, autoLoad, url, data);
        new HttpRequestTask(detailsHandler).post(url, arrayOfNameValuePair, true, "", "");
    }

    /**
     * An empty string clears hasImage and leaves imageUrl unchanged; a null string throws inside
     * the try and also clears hasImage.
     */
    public void setImageUrl(String str) {
        try {
            hasImage = true;
            if (!str.isEmpty() ) {
                imageUrl = str;
            } else {
                hasImage = false;
            }
        } catch(Exception e) {
            hasImage = false;
        }
    }

    public void showToast(String message) {
        // Duration 1 is Toast.LENGTH_LONG. The application context lets the toast show even if
        // this fragment has been detached.
        Toast.makeText(MainApplicationX.appContext, message, 1).show();
    }

    /**
     * Decodes the "play" value of every extraArray entry as Base64 JSON and records every player
     * link. Only the first link of each group, k3 == 0, is passed to VideoPreloader. The first
     * entry that fails to decode or parse, such as a "##"-joined page entry, ends the whole loop;
     * links gathered before it stay in preloadLinks.
     */
    public void preloadAll() {
        preloadLinks = new ArrayList<>();
        String data = "";
        try {
            for(int k1 = 0; k1 < TakiFragAct.extraArray.length(); k1++) {
                byte[] b = Base64.decode(TakiFragAct.extraArray.getJSONObject(k1).getString("play").getBytes(), 2);
                data = new String(b);
                JSONObject jo1 = new JSONObject(data);
                JSONArray ja1 = jo1.getJSONArray("result");
                for(int k2 = 0; k2 < ja1.length(); k2++) {
                    JSONArray ja2 = ja1.getJSONObject(k2).getJSONArray("player");
                    for(int k3 = 0; k3 < ja2.length(); k3++) {
                        String url = ja2.getJSONObject(k3).getString("link");
                        preloadLinks.add(url);
                        if (k3 == 0) {
                            VideoPreloader.preload(url, MainApplicationX.appContext, true);
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.toString();
        }
    }

    /**
     * url is fetched by GET with userAgent passed as the request's third argument. The
     * pattern, format and URL go to TakiFragResultHandler.
     */
    public void loadVideo(String url, String pattern, String userAgent, String format) {
        TakiFragResultHandler takiFragResultHandler = new TakiFragResultHandler(this, pattern, format, url);
        new HttpRequestTask(takiFragResultHandler).get(url, true, userAgent, "");
    }

    /**
     * pageUrl is fetched by GET. Its result is then posted to detailsUrl through postDetails. An
     * empty userAgent, or the literal text "null", is replaced by NetworkDefaults.musicallyAgent.
     */
    public final void loadPage(String pageUrl, String detailsUrl, String userAgent, String header) {
        String agent = userAgent.isEmpty() || userAgent.equals("null") ? NetworkDefaults.musicallyAgent : userAgent;
        // Handler() binds to the looper of the thread that creates it; loadPage is called from
        // onActivityCreated, so messages arrive on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                    // what 0 only updates the status text.
                    case 0: {
                        TakiFrag.statusText.setText("More Videos. wait");
                        break;
                    }
                    // On failure the details request is still sent, with the literal text "null"
                    // as its data.
                    case 1: {
                        Exception e = (Exception)msg.obj;
                        TakiFrag.postDetails(TakiFrag.this, detailsUrl, true, "null");
                        break;
                    }
                    // On success the fetched page body becomes the data posted to detailsUrl.
                    case 2: {
                        String resultJson = (String)msg.obj;
                        TakiFrag.postDetails(TakiFrag.this, detailsUrl, true, resultJson);
                        break;
                    }
                }
            }
        };
        HttpRequestTask task = new HttpRequestTask(handler);
        task.get(pageUrl, true, agent, header);
    }

    /**
     * Order matters: views and the four lists are set up before any path that plays or parses, and
     * the loading dialog and statusText exist before either branch reports into them. The database
     * is opened last, so an exception thrown before that point leaves it null.
     */
    @Override public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        View localView = getView();
        hostActivity = TakiFragAct.instance;
        screenMode = "null";
        fileName = "Unknown.mp4";
        String format = "";
        imageUrl = "";
        player = (FragSuperPlayer)localView.findViewById(R.id.video_player);
        coverView = localView.findViewById(R.id.placeholder);
        // A height of -1 is MATCH_PARENT, so with "playmobfull" (default true) both the player
        // container and the player fill their parent.
        if (Properties.Utils.getBooleanPref(hostActivity, "playmobfull", true)) {
            ViewGroup.LayoutParams localLayoutParams1 = localView.findViewById(R.id.player_view).getLayoutParams();
            localLayoutParams1.height = -1;
            ViewGroup.LayoutParams localLayoutParams2 = localView.findViewById(R.id.video_player).getLayoutParams();
            localLayoutParams2.height = -1;
        }
        try {
            Spannable.Factory.getInstance();
        } catch(Exception e) { }
        Button share_button = (Button)localView.findViewById(R.id.action_save);
        try {
            Button share_str = (Button)localView.findViewById(R.id.action_share);
            // The share button is made visible and wired only when the "ShareBT" preference is
            // true.
            if (Properties.Utils.getBooleanPref(hostActivity, "ShareBT", false)) {
                share_str.setVisibility(View.VISIBLE);
                share_str.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View param4) {
                        TakiFrag.this.saveAndShare();
                    }
                });
            }
        } catch(Exception ex) { }

        titleText = (ExpandableTextView)localView.findViewById(R.id.expand_title);
        userNameText = (TextView)localView.findViewById(R.id.user_name);
        likeCountText = (TextView)localView.findViewById(R.id.like_count);
        musicNameText = (TextView)localView.findViewById(R.id.music_name);
        userImage = (RoundImage)localView.findViewById(R.id.user_pic);
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View param4) {
                if (TakiFrag.profileLink.startsWith("tkt://")) {
                    TakiFragAct.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TakiFrag.profileLink)));
                    Toast toast = Toast.makeText(MainApplicationX.appContext, "Profile " + TakiFrag.userName + " Video", 1);
                    toast.show();
                }
            }
        });
        musicImage = (RoundImage)localView.findViewById(R.id.music_pic);
        musicImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View param4) {
                if (TakiFrag.musicLink.startsWith("tkt://")) {
                    TakiFragAct.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TakiFrag.musicLink)));
                    String str = "Music Related Video-\n" + TakiFrag.musicName;
                    Toast localToast = Toast.makeText(MainApplicationX.appContext, str, 1);
                    localToast.show();
                }
            }
        });
        try {
            Animation localAnimation = AnimationUtils.loadAnimation(TakiFragAct.instance, R.anim.ch2);
            // setFillAfter keeps the music image in the animation's final state once it ends.
            localAnimation.setFillAfter(true);
            musicImage.startAnimation(localAnimation);
        } catch(Exception e) { }

        RoundImage btn_autoplay = (RoundImage)localView.findViewById(R.id.autoplay);
        btn_autoplay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View param4) {
                // Both branches call togglePlay; they differ only in icon and flag, so toggled
                // matches the real play state only if the player was playing when the fragment
                // started.
                if (TakiFrag.this.toggled) {
                    TakiFrag.this.toggled = false;
                    btn_autoplay.setImageResource(R.mipmap.autoplay_playing);
                    try {
                        TakiFrag.player.togglePlay();
                    } catch(Exception e1) { }
                } else {
                    TakiFrag.this.toggled = true;
                    btn_autoplay.setImageResource(R.mipmap.autoplay_paused);
                    try {
                        TakiFrag.player.togglePlay();
                    } catch(Exception e1) { }
                }
            }
        });
        this.toggled = false;
        btn_autoplay.setImageResource(R.mipmap.autoplay_playing);
        // With the "ISSO" preference the button saves instantly to the download folder; otherwise
        // it goes through saveAndShare.
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View paramAnonymousView) {
                if (Properties.Utils.getBooleanPref(hostActivity, "ISSO", false)) {
                    try {
                        // Instant save also requires the buffer level to reach 100 and the "Sinst"
                        // preference; the file name is derived the same way as in saveAndShare.
                        if (Properties.Utils.level >= 100 && Properties.Utils.getBooleanPref(hostActivity, "Sinst", false)) {
                            String str1 = "";
                            String str2 = "";
                            String str3 = Properties.Utils.videoUrl;
                            try {
                                str1 = str3.substring(str3.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0].split("&")[0];
                            } catch(Exception e) {
                                str1 = "Unknown.mp4";
                            }
                            if (str1.isEmpty() ) {
                                String str46 = Properties.Utils.localPath;
                                str1 = str46.substring(str46.lastIndexOf('/') + 1).split("\\?")[0].split("#")[0].split("&")[0];
                                str2 = ".mp4";
                            }
                            if (str1.isEmpty() ) {
                                str1 = "Unknown";
                                str2 = ".mp4";
                            }
                            String localFile = DownloadManager2.downloadDir + "/" + str1 + str2;
                            boolean copied = Properties.Utils.copyFile(Properties.Utils.localPath, localFile);
                            if (copied) {
                                boolean openDownloadMenu = false;
                                Toast.makeText(hostActivity, "Instant Save Successfully Video \n" + localFile, 1).show();
                                // "SinstS" (default true) opens a share chooser for the saved
                                // file.
                                if (Properties.Utils.getBooleanPref(hostActivity, "SinstS", true)) {
                                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    sendIntent.setType("*/*");
                                    // A content URI from the FileProvider authority is shared
                                    // rather than a file path, and FLAG_GRANT_READ_URI_PERMISSION
                                    // lets the receiving app read it.
                                    Uri videoUri = androidx.core.content.FileProvider.getUriForFile(hostActivity, "sylevo.music.cally.video.provider", new File(localFile));
                                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    String app_name = Properties.Utils.getStringPref(hostActivity, "FSS", "") + getResources().getString(R.string.app_name);
                                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, app_name);
                                    String share_str = Properties.Utils.getStringPref(hostActivity, "FST", getResources().getString(R.string.app_name)) + "\n Watch Unlimited Music On App";
                                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, share_str);
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    hostActivity.startActivity(Intent.createChooser(sendIntent, "Video Save Successfully Now Share Video!" + str1));
                                    // "SinstExtra" also opens the download dialog once the chooser
                                    // has been started.
                                    openDownloadMenu = Properties.Utils.getBooleanPref(hostActivity, "SinstExtra", false);
                                    if (openDownloadMenu) {
                                        showDownloadDialog();
                                    }
                                }

                            } else {
                                // After a failed copy, the download dialog appears only if
                                // "DShowOPTION" is set.
                                boolean showOption = Properties.Utils.getBooleanPref(hostActivity, "DShowOPTION", false);
                                if (showOption) {
                                    showDownloadDialog();
                                }
                            }
                        } else {
                            {
                                boolean showOption = Properties.Utils.getBooleanPref(hostActivity, "DShowOPTION", false);
                                if (showOption) {
                                    showDownloadDialog();
                                }
                            }
                        }
                    } catch(Exception e) {
                        showDownloadDialog();
                        e.toString();
                    }

                } else {
                    saveAndShare();
                }
            }
        });
        // Created here, before playVideo, parseDownloads or any dialog can use them.
        this.downloadNames = new ArrayList<>();
        this.downloadLinks = new ArrayList<>();
        this.tagLinks = new ArrayList<>();
        this.tagNames = new ArrayList<>();
        player.setVideoPlayCallback(playCallback);
        // The DLNA service started here is stopped in onDestroy.
        DeviceRegistry.instance.init();
        Context mainAct = hostActivity.getApplicationContext();
        Intent playerServiceForDLNAFile = new Intent(mainAct, DLNAService.class);
        hostActivity.startService(playerServiceForDLNAFile);
        // A banner is added only when "adunit" is true and "FragmentAD" (default true) is also
        // true; the unit id comes from the "bnxer" preference.
        boolean noAds = !Properties.Utils.getBooleanPref(hostActivity, "adunit", false);
        if (!noAds) {
            boolean fragmentAd = Properties.Utils.getBooleanPref(hostActivity, "FragmentAD", true);
            if (fragmentAd) {
                AdView adView = new AdView(hostActivity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(Properties.Utils.getStringPrefOrNull(hostActivity, "bnxer"));
                LinearLayout mAdView = (LinearLayout)localView.findViewById(R.id.ad_container);
                mAdView.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
        // The dialog is shown now and dismissed later by whichever path finishes loading. The back
        // key can cancel it, but a touch outside cannot.
        loadingDialog = new Dialog(hostActivity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.dialog_custimg_loading);
        statusText = (TextView)loadingDialog.findViewById(R.id.status);
        TextView textStatus = statusText;
        textStatus.setText("Loading VFX...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        Context  M2 = hostActivity.getApplicationContext();
        try {
            // The app cache directory is emptied on every creation; errors are ignored.
            Properties.Utils.clearDir(M2.getCacheDir());
        } catch(Exception e0) { }
        try {
            // The help overlay is shown only on the first run. The preference is set at once, so
            // it stays hidden afterwards even if never tapped.
            boolean showHelp = !Properties.Utils.getBooleanPref(hostActivity, "help_meX", false);
            if (showHelp) {
                final ImageView help_me = (ImageView)localView.findViewById(R.id.show_help);
                help_me.setVisibility(View.VISIBLE);
                help_me.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View param4) {
                        help_me.setVisibility(View.GONE);
                    }
                });
                Properties.Utils.setBooleanPref(hostActivity, "help_meX", true);
            }
        } catch(Exception efX) { }
        this.url = getArguments().getString("url");
        // With alreadyFetched, items come from extraArray and portrait is forced. Otherwise the
        // ImageURL and screen arguments are read; a missing "screen" argument gives "null", which
        // leaves the orientation to the preference.
        if (TakiFragAct.alreadyFetched) {
            screenMode = "p";
        } else {
            try {
                this.setImageUrl(getArguments().getString("ImageURL"));
                screenMode = getArguments().getString("screen", "null");
            } catch(Exception ew3) {
                imageUrl = "";
            }
        }
        if (TakiFragAct.alreadyFetched) {
            try {
                // Once fetchCount reaches the list length, the last entry's play value is split on
                // "##" into page URL, details URL, user agent and header: "A##B##C##D" gives
                // loadPage(A, B, C, D). pageIndex is incremented and fetchCount reset first, so
                // postDetails reports the new page with nextpos 0. Fewer than four parts throw
                // into the outer catch.
                if (TakiFragAct.extraArray.length() <= TakiFragAct.fetchCount) {
                    // the last entry of the list carries the request for the next page
                    JSONObject json = TakiFragAct.extraArray.getJSONObject(TakiFragAct.extraArray.length() - 1);
                    TakiFragAct.pageIndex++;
                    TakiFragAct.fetchCount = 0;
                    String playKey = json.getString("play");
                    String[] parts = playKey.split("##");
                    statusText.setText("More Videos.");
                    String pageUrl = parts[0];
                    String detailsUrl = parts[1];
                    String userAgent = parts[2];
                    String header = parts[3];
                    loadPage(pageUrl, detailsUrl, userAgent, header);

                } else {
                    JSONObject json = TakiFragAct.extraArray.getJSONObject(
                                    TakiFragAct.fetchCount);

                    String str6 = json.getString("img");
                    String playKey = json.getString("play");
                    String currentAction = json.getString("act");
                    // An entry whose act is "page" is handled like the end of the list, using its
                    // own "##"-joined play value.
                    if (currentAction.equals("page")) {
                        TakiFragAct.pageIndex++;
                        TakiFragAct.fetchCount = 0;
                        statusText.setText("GET Videos..wait..");
                        String[] parts = playKey.split("##");
                        String pageUrl = parts[0];
                        String detailsUrl = parts[1];
                        String userAgent = parts[2];
                        String header = parts[3];
                        loadPage(pageUrl, detailsUrl, userAgent, header);
                    } else {
                        setImageUrl(str6);
                        String title = json.getString("title");
                        titleText.setText(title);
                        String info = json.getString("info");
                        // info is Base64 JSON with keys un, upic, tkt, mn, msc, mpic, uid, mid and
                        // like, plus an optional hashtag array. A missing required key jumps to
                        // the outer catch, which logs the error and dismisses the dialog.
                        byte[] bytes = Base64.decode(info.getBytes(), 2);
                        String detailsText = new String(bytes);
                        final JSONObject details = new JSONObject(detailsText);
                        userName = details.getString("un");
                        userNameText.setText(userName);
                        String userImageUrl = details.getString("upic");
                        profileLink = details.getString("tkt");
                        musicName = details.getString("mn");
                        musicLink = details.getString("msc");
                        musicPicUrl = details.getString("mpic");
                        userUid = details.getString("uid");
                        musicUid = details.getString("mid");
                        // The dialog is closed and playback started before the like count and
                        // hashtags are read, so a later failure leaves the video playing.
                        loadingDialog.dismiss();
                        playVideo(playKey, screenMode);
                        // The subscribe entries are added first, so tag indices 0 and 1 always
                        // hold "#1" and "#2".
                        this.tagNames.add("Subcribe User Profile " + userName);
                        this.tagLinks.add("#1");
                        this.tagNames.add("Subcribe Music Profile " + musicName);
                        this.tagLinks.add("#2");
                        // Reads the same play payload again to fill the download lists and add
                        // their trailing sentinel.
                        parseDownloads(playKey);

                        int likes = details.getInt("like");
                        likeCountText.setText(formatCount(likes));
                        try {
                        // Hashtags are optional: a missing array or a bad item stops only this
                        // loop, and tags added so far stay.
                        JSONArray hashtags = details.getJSONArray("hashtag");

                        for(int i = 0; i < hashtags.length(); i++) {
                            JSONObject tag = hashtags.getJSONObject(i);
                            String link = tag.getString("link");
                            tagNames.add("# " + tag.getString("name"));
                            tagLinks.add(link);
                        }
                        } catch(Exception e) { }
                        try {
                            new ImageLoaderTask(userImage).execute(userImageUrl);
                        } catch(Exception ewe) { }

                        musicNameText.setText(musicName);
                        musicNameText.setSelected(true);

                        try {
                            ImageLoaderTask imageloaderTASK3 = new ImageLoaderTask(musicImage);
                            imageloaderTASK3.execute(musicPicUrl);
                        } catch(Exception ewe) {

                        }
                    }
                }
            } catch(Exception error) {
                {
                    // logError shows the network toast whatever the error is; the error text
                    // reaches a file only under its preference.
                    logError("Error Found ..Try Again" + "\n" + error.toString());
                    loadingDialog.dismiss();
                }
            }
        } else {
            String pattern;
            String agent;
            try {
                // A null tempUrl throws here and the catch falls back to the default pattern and
                // agent, with format left empty.
                if (tempUrl.isEmpty()) {
                    pattern = NetworkDefaults.videoIdPattern;
                    agent = NetworkDefaults.userAgent;

                } else {
                    pattern = tempPattern;
                    agent = tempHeader;
                    format = tempExtra;
                }
            } catch(Exception sfware) { pattern = NetworkDefaults.videoIdPattern; agent = NetworkDefaults.userAgent; }
            try {
                // The call's result is unused; it only throws on a null url, which routes to
                // logError. An empty url is still passed to loadVideo.
                this.url.isEmpty();
                {
                    loadVideo(this.url, pattern, agent, format);
                }
            } catch(NullPointerException pointer) {
                logError(pointer.toString());
            }
        }
        // With "AutoLoaderTF" set, every item in extraArray is decoded and preloaded now.
        boolean autoLoad = Properties.Utils.getBooleanPref(MainApplicationX.appContext, "AutoLoaderTF", false);
        if (autoLoad) {
            preloadAll();
        }
        // Reset on each creation, so the first toggle tries to subscribe, or reports an existing
        // subscription.
        canSubscribe = true;
        // Opens or creates BOOKMARK2 and makes sure all four tables exist; this class queries only
        // TikTokC.
        SQLiteDatabase db = hostActivity.openOrCreateDatabase("BOOKMARK2", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS BMCAT(cat VARCHAR,count INT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS HISTORY(name TEXT,json TEXT,date TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS Channel(name TEXT,url TEXT,des TEXT,img TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS TikTokC(uid TEXT,name TEXT,type TEXT,url TEXT,img TEXT,date TEXT);");
        database = db;
    }

    /**
     * Posts data encoded the same way as postDetails. With canRetry true, a failure retries once,
     * on the secondary host. The retry passes false, so there is never more than one retry.
     */
    public void fetchVideo(final String url, String data, boolean canRetry) {
        String encodedData = "";
        try {
            encodedData = Base64.encodeToString(Base64Utils.encode(data), 2);
        } catch(Exception localException) {}

        ArrayList<NameValuePair> localArrayList = new ArrayList<>(2);
        localArrayList.add(new BasicNameValuePair("iop", Properties.Utils.getStringPref(MainApplicationX.appContext, "iop", "")));
        localArrayList.add(new BasicNameValuePair("pk", "sylevo.music.cally.video"));
        localArrayList.add(new BasicNameValuePair("info", Properties.Utils.getStringPref(MainApplicationX.appContext, "info", "")));
        localArrayList.add(new BasicNameValuePair("data", encodedData));
        localArrayList.add(new BasicNameValuePair("page", TextHelper.appendIntString(new StringBuilder(), TakiFragAct.pageIndex, "")));
        localArrayList.add(new BasicNameValuePair("nextpos", TextHelper.appendIntString(new StringBuilder(), TakiFragAct.fetchCount, "")));
        Handler localHandler = new Handler() {
            @Override public void handleMessage(Message msg) {
                switch(msg.what) {
                    case 1: {
                        Exception ex = (Exception)msg.obj;
                        if (canRetry) {
                            try {
                                statusText.setText("VFX Retry Vid...");
                                // Every occurrence of primaryHost is replaced by secondaryHost; a
                                // URL without it is retried unchanged.
                                String url_new = url.replace(ServerEndpoints.primaryHost, ServerEndpoints.secondaryHost);
                                fetchVideo(url_new, data, false);
                            } catch(Exception ek) {
                                logError(ek.toString());
                                TakiFrag.loadingDialog.dismiss();
                            }

                        } else {
                            logError("Error Failed retry");
                            TakiFrag.loadingDialog.dismiss();
                        }
                        break;
                    }

                    case 2: {
                        String resultq = (String)msg.obj;
                        try {
                            JSONObject json = new JSONObject(resultq);
                            // Download entries from the response are inserted before the player
                            // starts.
                            parseResult(TakiFrag.this, json);
                            loadingDialog.dismiss();
                            // When fetchCount equals the response's "max", the shared list is
                            // replaced by its "videos", the page is taken from the response and
                            // fetchCount is reset: with max 10 and fetchCount 10, the next item
                            // comes from the new list at position 0.
                            if (TakiFragAct.fetchCount == json.getInt("max")) {
                                TakiFragAct.extraArray = json.getJSONArray("videos");
                                TakiFragAct.pageIndex = json.getInt("page");
                                TakiFragAct.fetchCount = 0;
                            }
                            // Any JSON error in this block, including a missing "player" key, logs
                            // and closes the dialog.
                            TakiFrag.this.playVideo(json.getString("player"), TakiFrag.screenMode);
                        } catch(JSONException que) {
                            logError(que.toString());
                            TakiFrag.loadingDialog.dismiss();
                        }
                        break;
                    } default: break;
                }
            }
        };
        new HttpRequestTask(localHandler).post(url, localArrayList, true, "", "");
    }

    /**
     * fileName comes from the top-level "filename", or else "Unknown.mp4". Each result's name and
     * link is inserted at index j, so the new entries lead the lists in response order, ahead of
     * anything already there and without a "Download From" prefix. add(j, ...) stays in range
     * because j counts up from 0. A JSON error keeps the entries already inserted.
     */
    public static void parseResult(TakiFrag arg0, JSONObject paramJSONObject) {
        try {
            fileName = paramJSONObject.getString("filename");
        } catch(JSONException localJSONException) {
            fileName = "Unknown.mp4";
        }
        try {
            JSONArray localJSONArray1 = paramJSONObject.getJSONArray("result");
            for(int j = 0; j < localJSONArray1.length(); j++) {
                JSONObject localJSONObject1 = localJSONArray1.getJSONObject(j);
                String str = localJSONObject1.getString("name");

                arg0.downloadNames.add(j, str);
                String uuuuz = localJSONObject1.getString("link");
                arg0.downloadLinks.add(j, uuuuz);
            }

        } catch(JSONException localJSONException) {
        }
    }

    @Override public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // The layout is inflated without attaching it; the fragment system adds the returned view
        // to the container.
        return paramLayoutInflater.inflate(R.layout.fragment_ikpt1, paramViewGroup, false);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player == null) {
            return;
        }
        // Orientation 2 is ORIENTATION_LANDSCAPE: flag 1024 (FLAG_FULLSCREEN) is set and the
        // player is sized to the full display, with its width stored in Properties.Utils.offset.
        if (this.getResources().getConfiguration().orientation == 2) {
            hostActivity.getWindow().setFlags(1024, 1024);
            hostActivity.getWindow().getDecorView().invalidate();
            float width = hostActivity.getResources().getDisplayMetrics().widthPixels;
            float height = hostActivity.getResources().getDisplayMetrics().heightPixels;
            ViewGroup.LayoutParams wz = player.getLayoutParams();
            wz.height = (int)height;
            wz.width = (int)width;
            Properties.Utils.offset = wz.width;
        } else {
            // In portrait (1), fullscreen and 512 (FLAG_LAYOUT_NO_LIMITS) are cleared, the player
            // is set to 200dp high and full width, and the height goes into offset instead.
            if (this.getResources().getConfiguration().orientation == 1) {
                WindowManager.LayoutParams attrs = hostActivity.getWindow().getAttributes();
                attrs.flags &= ~1024;
                hostActivity.getWindow().setAttributes(attrs);
                hostActivity.getWindow().clearFlags(512);
                float width = hostActivity.getResources().getDisplayMetrics().widthPixels;
                float height = Properties.Utils.dpToPixels(hostActivity, 200.0F);
                ViewGroup.LayoutParams wz = player.getLayoutParams();
                wz.height = (int)height;
                wz.width = (int)width;
                Properties.Utils.offset = wz.height;
            }
        }
    }

    /**
     * Stops the DLNA service started in onActivityCreated and closes the database opened there.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        Intent intent1 = new Intent(hostActivity.getApplicationContext(), DLNAService.class);
        hostActivity.stopService(intent1);
        // database stays null if onActivityCreated did not reach its last lines.
        if (database != null) {
            database.close();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            // 112 is the request code used in ensureStoragePermission; 1 is Toast.LENGTH_LONG.
            case 112: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast toast = Toast.makeText(MainApplicationX.appContext, "The app was allowed to write to your storage!", 1);
                    toast.show();
                } else {
                    Toast toast2 = Toast.makeText(MainApplicationX.appContext, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", 1);
                    toast2.show();
                }
                break;
            }
        }
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED. Without the permission it asks
     * asynchronously with code 112 and returns. With the permission it makes sure a Download_DM
     * folder exists at the external storage root.
     */
    public final void ensureStoragePermission(Activity activity) {
        boolean bool;
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            bool = true;
        } else {
            bool = false;
        }

        if (!bool) {
            ActivityCompat.requestPermissions(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 112);
        } else {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download_DM";
            File localFile = new File(path);
            if (!localFile.exists()) {
                localFile.mkdirs();
            }
        }
    }
}
