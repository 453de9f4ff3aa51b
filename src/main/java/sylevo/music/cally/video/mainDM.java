/*
 * Shows two tab-switched lists of download records read from the "download" table through
 * DownloadManager3's database helper: rows whose state is FINISHED, and all other rows, each
 * newest first by "_id desc". onCreate builds both lists and their DownloadAdapters and wires the
 * click and long-click handlers. It then hands every unfinished item to DownloadManager3 with a
 * DownloadCallback, which writes progress into the same DownloadRequest object and refreshes the
 * adapters on the UI thread. Tapping a finished item opens an action dialog that builds view or
 * share intents through the "sylevo.music.cally.video.provider" FileProvider authority. The
 * launching intent can also carry a URL to confirm and download, a "stop" key that pauses a task,
 * and an "isDownloaded" tab choice. Banner and interstitial ads are gated on the "adunit"
 * preference.
 */
package sylevo.music.cally.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import common.util.text.helper.TextHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import fvid.application.activity.ui.activity.XX;

import app.video.lib.core.components.download.DownloadAdapter;
import app.download.notify.DownloadManager2;
import app.download.notify.DownloadManager3;
import app.download.notify.DownloadRequest;
import app.download.notify.ProgressListener;
import app.video.lib.core.components.ads.AdListenerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.orgnx.DownloadState;

public class mainDM extends Activity {
    /**
     * Rows whose downloadState is not FINISHED. The downloading list's click handlers use the
     * clicked position as an index into this list.
     */
    public List<DownloadRequest> unfinishedItems;
    /**
     * Rows with downloadState FINISHED. The finished list's handlers index it by clicked position,
     * and remove by index on delete.
     */
    public List<DownloadRequest> finishedItems;
    public DownloadAdapter unfinishedAdapter;
    public DownloadAdapter finishedAdapter;
    public Button finishedButton;
    public Button downloadingButton;
    public ListView downloadingList;
    public ListView finishedList;
    /**
     * Set to this at the start of onCreate, so it is null until then; every later DownloadManager3
     * lookup and toast goes through it.
     */
    public Context context;
    /**
     * Created only on a launch after the "first_time" flag is stored and while "adunit" is true;
     * otherwise it stays null.
     */
    public InterstitialAd interstitialAd;

    /**
     * Shares a file through a FileProvider content URI. The MIME type comes from the content
     * resolver, the text from pref "FST" (defaulting to the app name) plus a fixed line, and the
     * subject is pref "FSS" followed by the app name.
     */
    public void shareFile(String str) {
        File file = new File(str);
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the provider's configured paths; nothing here catches it.
        Uri fromFile = FileProvider.getUriForFile(context, "sylevo.music.cally.video.provider", file);
        // addFlags(1) is FLAG_GRANT_READ_URI_PERMISSION, so the app picked in the chooser can read
        // the content URI.
        startActivity(ShareCompat.IntentBuilder.from(this).setType(this.context.getContentResolver().getType(fromFile)).setText(Properties.Utils.getStringPref(this.context, "FST", this.getResources().getString(R.string.app_name)) + "\n Watch Unlimited Music On App").setSubject(Properties.Utils.getStringPref(this.context, "FSS", "") + this.getResources().getString(R.string.app_name)).setStream(fromFile).setChooserTitle("Share File!").createChooserIntent().addFlags(1));
    }

    public void showToast(String msg) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, msg, 0).show();
    }

    /**
     * Offers four actions for a downloaded file. The chosen index selects the switch case: 0 open,
     * 1 share, 2 file manager, 3 show path.
     */
    public void showFileActions(DownloadRequest request) {
        // The full path is filepath and filename joined with a slash; every case below uses this
        // one string.
        final String path = request.filepath + "/" + request.filename;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Action");
        builder.setItems(new String[]{getString(R.string.stats_open_file), getString(R.string.action_share), "Extra Tool (File Manager)", "File Save Location"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed first, so it does not stay above whatever activity the
                // choice launches.
                dialog.dismiss();
                Intent intent;
                switch (which) {
                    case 0:
                        File file = new File(path);
                        // A missing file leaves intent null, which falls through to the error
                        // toast below instead of launching a viewer.
                        if (!file.exists()) {
                            intent = null;
                        } else {
                            // The extension is the text after the last dot, lowercased: "Song.MP3"
                            // gives "mp3". A name with no dot makes lastIndexOf return -1, so the
                            // whole name is used, and it lands in the final else branch.
                            String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
                            if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("mid") || extension.equals("xmf") || extension.equals("ogg") || extension.equals("wav")) {
                                intent = new Intent("android.intent.action.VIEW");
                                File file2 = new File(path);
                                Uri uriForFile = FileProvider.getUriForFile(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file2);
                                // 268435457 is 0x10000001, FLAG_ACTIVITY_NEW_TASK combined with
                                // FLAG_GRANT_READ_URI_PERMISSION, so the viewer is allowed to read
                                // the content URI.
                                intent.addFlags(268435457);
                                intent.putExtra("oneshot", 0);
                                intent.putExtra("configchange", 0);
                                intent.setDataAndType(uriForFile, "audio/*");
                            } else if (extension.equals("3gp") || extension.equals("mp4") || extension.equals("flv") || extension.equals("mpg") || extension.equals("rm")) {
                                intent = new Intent("android.intent.action.VIEW");
                                File file3 = new File(path);
                                TextHelper.setFileUriData(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file3, intent, 268435457, "video/*");
                            } else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("jpeg") || extension.equals("bmp")) {
                                // Image and office types build their intent with a VIEW action
                                // plus DEFAULT category, then attach the URI and type with
                                // setFileUriData.
                                intent = TextHelper.createActionIntent("android.intent.action.VIEW", "android.intent.category.DEFAULT");
                                File file4 = new File(path);
                                TextHelper.setFileUriData(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file4, intent, 268435457, "image/*");
                            } else if (extension.equals("apk")) {
                                File file5 = new File(path);
                                intent = new Intent("android.intent.action.VIEW");
                                Uri apkUri = FileProvider.getUriForFile(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file5);
                                intent.addFlags(268435457);
                                intent.setAction("android.intent.action.VIEW");
                                // Uses the package-archive MIME type, so only handlers registered
                                // for that type are offered.
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else if (extension.equals("ppt")) {
                                intent = TextHelper.createActionIntent("android.intent.action.VIEW", "android.intent.category.DEFAULT");
                                File file6 = new File(path);
                                TextHelper.setFileUriData(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file6, intent, 268435457, "application/vnd.ms-powerpoint");
                            } else if (extension.equals("xls")) {
                                intent = TextHelper.createActionIntent("android.intent.action.VIEW", "android.intent.category.DEFAULT");
                                File file7 = new File(path);
                                TextHelper.setFileUriData(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file7, intent, 268435457, "application/vnd.ms-excel");
                            } else if (extension.equals("doc")) {
                                intent = TextHelper.createActionIntent("android.intent.action.VIEW", "android.intent.category.DEFAULT");
                                File file8 = new File(path);
                                TextHelper.setFileUriData(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file8, intent, 268435457, "application/msword");
                            } else if (extension.equals("pdf")) {
                                intent = TextHelper.createActionIntent("android.intent.action.VIEW", "android.intent.category.DEFAULT");
                                File file9 = new File(path);
                                TextHelper.setFileUriData(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file9, intent, 268435457, "application/pdf");
                            } else if (extension.equals("chm")) {
                                intent = TextHelper.createActionIntent("android.intent.action.VIEW", "android.intent.category.DEFAULT");
                                File file10 = new File(path);
                                TextHelper.setFileUriData(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file10, intent, 268435457, "application/x-chm");
                            } else if (extension.equals("txt")) {
                                intent = TextHelper.createActionIntent("android.intent.action.VIEW", "android.intent.category.DEFAULT");
                                File file11 = new File(path);
                                TextHelper.setFileUriData(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file11, intent, 268435457, "text/plain");
                            } else {
                                intent = new Intent();
                                File file12 = new File(path);
                                Uri uriForFile2 = FileProvider.getUriForFile(MainApplicationX.appContext, "sylevo.music.cally.video.provider", file12);
                                intent.addFlags(268435457);
                                intent.setAction("android.intent.action.VIEW");
                                intent.setDataAndType(uriForFile2, "*/*");
                            }
                        }
                        // Only the missing-file path yields null here; every other branch assigned
                        // an intent.
                        if (intent == null) {
                            Toast.makeText(mainDM.this.context, R.string.error_open_file, Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            mainDM.this.context.startActivity(intent);
                            return;
                        }
                    case 1:
                        if (Build.VERSION.SDK_INT > 28) {
                            mainDM.this.shareFile(path);
                            return;
                        }
                        try {
                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("*/*");
                            Uri fromFile = Uri.fromFile(new File(path));
                            intent.putExtra("android.intent.extra.SUBJECT", Properties.Utils.getStringPref(mainDM.this.context, "FSS", "") + mainDM.this.getResources().getString(R.string.app_name));
                            intent.putExtra("android.intent.extra.TEXT", Properties.Utils.getStringPref(mainDM.this.context, "FST", mainDM.this.getResources().getString(R.string.app_name)) + "\n Watch Unlimited Music On App");
                            intent.putExtra("android.intent.extra.STREAM", fromFile);
                            // The chooser title is "Share File!" with the file name appended
                            // directly, for example "Share File!clip.mp4".
                            mainDM.this.startActivity(Intent.createChooser(intent, "Share File!" + request.filename));
                            return;
                        } catch (Exception e) {
                            mainDM.this.shareFile(path);
                            return;
                        }
                    case 2:
                        // Opens the mxfm activity; the file path is not passed to it.
                        mainDM.this.startActivity(new Intent(mainDM.this, mxfm.class));
                        return;
                    case 3:
                        Toast.makeText(mainDM.this.context, TextHelper.newBuilder("File Save Path is :").append(path).toString(), Toast.LENGTH_LONG).show();
                        return;
                    default:
                        return;
                }
            }
        });
        builder.show();
    }

    /**
     * true shows the finished list and false shows the downloading list. Visibility 0 is VISIBLE
     * and 8 is GONE, so exactly one list is visible after each call.
     */
    public final void switchTab(boolean isDownloaded) {
        if (isDownloaded) {
            // Each branch sets both buttons' backgrounds from its own pair of drawables, so the
            // two tab states never share a drawable.
            this.finishedButton.setBackgroundResource(R.drawable.selected_tab_down_active);
            this.downloadingButton.setBackgroundResource(R.drawable.seleted_tab_down_normal);
            this.finishedList.setVisibility(0);
            this.downloadingList.setVisibility(8);
            return;
        }
        this.finishedButton.setBackgroundResource(R.drawable.selected_tab_done_active);
        this.downloadingButton.setBackgroundResource(R.drawable.seleted_tab_done_normal);
        this.finishedList.setVisibility(8);
        this.downloadingList.setVisibility(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before DownloadManager3.getInstance(this.context) and the dialogs
        // below use it.
        this.context = this;
        setContentView(R.layout.activity_download);
        this.downloadingButton = findViewById(R.id.downloading_button);
        this.finishedButton = findViewById(R.id.finished_button);
        this.finishedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDM.this.switchTab(true);
            }
        });
        this.downloadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDM.this.switchTab(false);
            }
        });
        PreferenceManager.getDefaultSharedPreferences(this);
        this.downloadingList = findViewById(R.id.downloading_list);
        this.finishedList = findViewById(R.id.finished_list);
        // With no "isDownloaded" extra the default false opens the downloading tab.
        switchTab(getIntent().getBooleanExtra("isDownloaded", false));
        SQLiteOpenHelper finishedHelper = DownloadManager3.getInstance(this.context).dbHelper;
        ArrayList<DownloadRequest> finished = new ArrayList<>();
        // Columns are read by index: 0 url, 1 downloadState, 2 filepath, 3 filename, 4 title, 5
        // thumbnail, 6 finishedSize, 7 totalSize. Reordering this array changes what every
        // getString and getInt below reads.
        Cursor finishedCursor = finishedHelper.getReadableDatabase().query("download", new String[]{"url", "downloadState", "filepath", "filename", "title", "thumbnail", "finishedSize", "totalSize"}, "downloadState='FINISHED'", null, null, null, "_id desc");
        if (finishedCursor != null) {
            while (finishedCursor.moveToNext()) {
                // Constructor arguments are url, filepath, filename, title and thumbnail, which is
                // why index 1 is skipped here and read separately.
                DownloadRequest request = new DownloadRequest(finishedCursor.getString(0), finishedCursor.getString(2), finishedCursor.getString(3), finishedCursor.getString(4), finishedCursor.getString(5));
                // Enum valueOf throws IllegalArgumentException when the stored text does not name
                // a DownloadState constant, which would abort onCreate.
                request.state = DownloadState.valueOf(finishedCursor.getString(1));
                request.finishedSize = finishedCursor.getInt(6);
                request.totalSize = finishedCursor.getInt(7);
                finished.add(request);
            }
            finishedCursor.close();
        }
        this.finishedItems = finished;
        this.finishedAdapter = new DownloadAdapter(this, 0, this.finishedItems);
        // The banner is added only when "adunit" is true; its unit id comes from pref "bnxer" and
        // may be null.
        if (Properties.Utils.getBooleanPref(this, "adunit", false)) {
            AdView mAdView = new AdView(this);
            mAdView.setAdUnitId(Properties.Utils.getStringPrefOrNull(this, "bnxer"));
            mAdView.setAdSize(AdSize.SMART_BANNER);
            RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.RLL12);
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height; rule 12 is
            // ALIGN_PARENT_BOTTOM, pinning the banner to the bottom of RLL12.
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(-1, -2);
            adParams.addRule(12);
            rlayout.addView(mAdView, adParams);
            mAdView.loadAd(new AdRequest.Builder().build());
        }
        this.finishedList.setAdapter(this.finishedAdapter);
        this.finishedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is used directly as an index into finishedItems.
                mainDM.this.showFileActions(mainDM.this.finishedItems.get(i));
            }
        });
        this.finishedList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Both options remove the entry; only the second also deletes the file.
                new AlertDialog.Builder(mainDM.this.context).setItems(new String[]{mainDM.this.context.getString(R.string.delete_entry_only), mainDM.this.context.getString(R.string.delete_entry_and_file)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Toast.makeText(mainDM.this.context, R.string.delete_entry_only_msg, 1).show();
                            // The item is fetched by index before remove(i), since after removal
                            // index i would point at the next row.
                            DownloadManager3.getInstance(mainDM.this.context).remove(mainDM.this.finishedItems.get(i));
                            mainDM.this.finishedItems.remove(i);
                            mainDM.this.finishedAdapter.notifyDataSetChanged();
                        } else if (which == 1) {
                            Toast.makeText(mainDM.this.context, R.string.delete_entry_and_file_msg, 1).show();
                            DownloadManager3.getInstance(mainDM.this.context).remove(mainDM.this.finishedItems.get(i));
                            // deleteFile is called while finishedItems.get(i) still returns this
                            // entry, so the same request is removed from the manager and then has
                            // its file deleted.
                            DownloadManager3.getInstance(mainDM.this.context).deleteFile(mainDM.this.finishedItems.get(i));
                            mainDM.this.finishedItems.remove(i);
                            mainDM.this.finishedAdapter.notifyDataSetChanged();
                        }
                    }
                }).create().show();
                // Returning true consumes the long press, so no item click fires after the dialog
                // opens.
                return true;
            }
        });
        SQLiteOpenHelper unfinishedHelper = DownloadManager3.getInstance(this.context).dbHelper;
        ArrayList<DownloadRequest> unfinished = new ArrayList<>();
        // "<>" matches every stored state except FINISHED, so paused, failed and in-progress rows
        // all land in this list.
        Cursor unfinishedCursor = unfinishedHelper.getReadableDatabase().query("download", new String[]{"url", "downloadState", "filepath", "filename", "title", "thumbnail", "finishedSize", "totalSize"}, "downloadState<> 'FINISHED'", null, null, null, "_id desc");
        if (unfinishedCursor != null) {
            while (unfinishedCursor.moveToNext()) {
                DownloadRequest request = new DownloadRequest(unfinishedCursor.getString(0), unfinishedCursor.getString(2), unfinishedCursor.getString(3), unfinishedCursor.getString(4), unfinishedCursor.getString(5));
                request.state = DownloadState.valueOf(unfinishedCursor.getString(1));
                request.finishedSize = unfinishedCursor.getInt(6);
                request.totalSize = unfinishedCursor.getInt(7);
                unfinished.add(request);
            }
            unfinishedCursor.close();
        }
        this.unfinishedItems = unfinished;
        this.unfinishedAdapter = new DownloadAdapter(this, 0, this.unfinishedItems);
        this.downloadingList.setAdapter(this.unfinishedAdapter);
        this.downloadingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DownloadRequest item = mainDM.this.unfinishedItems.get(i);
                switch (item.state) {
                    case DOWNLOADING:
                        // The toast shows even when no running task exists for the item; in that
                        // case the flag below is simply not set.
                        mainDM.this.showToast(mainDM.this.getString(R.string.pause_downloading) + ":\n" + item.filename);
                        DownloadManager3 manager = DownloadManager3.getInstance(mainDM.this.context);
                        // flag the running task so that it pauses
                        if (manager.tasks.containsKey(item)) {
                            // Setting paused only marks the task; the state change to PAUSE
                            // arrives later through the callback's onPaused or onStopped.
                            manager.tasks.get(item).paused = true;
                        }
                        return;
                    case PAUSE:
                        mainDM.this.showToast(mainDM.this.getString(R.string.start_downloading) + ":\n" + item.filename);
                        DownloadManager3.getInstance(mainDM.this.context).resume(item);
                        return;
                    case FINISHED:
                        // An item can reach FINISHED while still in this list, and then gets the
                        // same action dialog as the finished tab.
                        mainDM.this.showFileActions(item);
                        return;
                    case FAILED:
                        // FAILED resumes the same way as PAUSE, with the toast shown after the
                        // resume call instead of before.
                        DownloadManager3.getInstance(mainDM.this.context).resume(item);
                        mainDM.this.showToast(mainDM.this.getString(R.string.start_downloading) + ":\n" + item.filename);
                        return;
                    // Other states, such as INITIALIZE, ignore the tap.
                    default:
                        return;
                }
            }
        });
        this.downloadingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                new AlertDialog.Builder(mainDM.this.context).setItems(new String[]{mainDM.this.context.getString(R.string.delete_entry_only), mainDM.this.context.getString(R.string.delete_entry_and_file)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Toast.makeText(mainDM.this.context, R.string.delete_entry_only_msg, 1).show();
                            // Same delete order as the finished list: look up by index, tell the
                            // manager, then drop from the list and notify.
                            DownloadManager3.getInstance(mainDM.this.context).remove(mainDM.this.unfinishedItems.get(i));
                            mainDM.this.unfinishedItems.remove(i);
                            mainDM.this.unfinishedAdapter.notifyDataSetChanged();
                        } else if (which == 1) {
                            Toast.makeText(mainDM.this.context, R.string.delete_entry_and_file_msg, 1).show();
                            DownloadManager3.getInstance(mainDM.this.context).remove(mainDM.this.unfinishedItems.get(i));
                            DownloadManager3.getInstance(mainDM.this.context).deleteFile(mainDM.this.unfinishedItems.get(i));
                            mainDM.this.unfinishedItems.remove(i);
                            mainDM.this.unfinishedAdapter.notifyDataSetChanged();
                        }
                    }
                }).create().show();
                return true;
            }
        });
        // Each loaded unfinished item is passed to download with its own DownloadCallback bound to
        // that exact object, so progress writes show up in the list it came from.
        for (DownloadRequest item : this.unfinishedItems) {
            if (!item.state.equals(DownloadState.FINISHED)) {
                DownloadManager3.getInstance(this.context).download(item, new DownloadCallback(item));
            }
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // On the very first launch only the flag is stored and no interstitial loads; later
        // launches load one when "adunit" is true.
        if (!settings.getBoolean("first_time", false)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("first_time", true);
            // commit writes synchronously, so the flag is stored before onCreate continues.
            editor.commit();
        } else if (Properties.Utils.getBooleanPref(this.context, "adunit", false)) {
            this.interstitialAd = new InterstitialAd(this);
            // The interstitial unit id comes from pref "fullxer".
            this.interstitialAd.setAdUnitId(Properties.Utils.getStringPrefOrNull(this.context, "fullxer"));
            this.interstitialAd.setAdListener(new AdListenerAdapter(this) {
                @Override
                public void onAdFailedToLoad(int errorcode) {
                }

                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it loads, and the success event is sent only if
                    // isLoaded confirms it.
                    if (mainDM.this.interstitialAd.isLoaded()) {
                        mainDM.this.interstitialAd.show();
                        ((MainApplicationX) mainDM.this.getApplication()).sendEvent(mainDM.this, "ADS", "INTERSTITIAL", "SUCCESS");
                    }
                }
            });
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        try {
            // A data URL in the launching intent starts the confirm-then-download flow; any
            // exception in this block is ignored so onCreate goes on.
            String url = getIntent().getDataString();
            if (url != null) {
                // URLUtil.isValidUrl only checks the URL's form; an invalid one gets a short toast
                // and no dialog.
                if (URLUtil.isValidUrl(url)) {
                    confirmDownload(url);
                } else {
                    Toast.makeText(this.context, "Invalid Content URL Downloading", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
        // Without a "stop" extra getStringExtra returns null, equals(null) is false for every key,
        // and no task is paused.
        stopDownload(getIntent());
        // "my_first_time" defaults to true. Without a stored value, both external dirs are
        // resolved and their paths saved once: "set_loc_path2" holds downloads and "set_loc_path"
        // holds AssetsBundles.
        if (Properties.Utils.getBooleanPref(this.context, "my_first_time", true)) {
            // mxzone's static path fields are set only on this first run; later launches leave
            // them as they are.
            mxzone.assetsPath = getExternalFilesDir("AssetsBundles").getAbsolutePath();
            mxzone.downloadPath = getExternalFilesDir("downloads").getAbsolutePath();
            Properties.Utils.setStringPref(this, "set_loc_path2", mxzone.downloadPath);
            Properties.Utils.setStringPref(this, "set_loc_path", mxzone.assetsPath);
            // Cleared after both paths are saved, so the block runs only on the first launch.
            Properties.Utils.setBooleanPref(this, "my_first_time", false);
        }
    }

    /** The stop action of a download's notification names its file: that download pauses. */
    private void stopDownload(Intent intent) {
        for (Map.Entry<DownloadRequest, DownloadManager3.Task> task : DownloadManager3.getInstance(this.context).tasks.entrySet()) {
            if (task.getKey().key.equals(intent.getStringExtra("stop"))) {
                task.getValue().paused = true;
            }
        }
    }

    /**
     * Nothing starts until OK is pressed. The toast appears only if startDownload returns
     * normally; if it throws, the failure is shown instead.
     */
    private void confirmDownload(final String url) {
        // The negative button has no listener, so cancel only closes the dialog.
        new AlertDialog.Builder(this).setTitle("Download").setMessage(url).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    DownloadManager2.startDownload(url, mainDM.this);
                    Toast.makeText(mainDM.this.context, "Download is Started :" + url, 1).show();
                } catch (Exception e) {
                    Toast.makeText(mainDM.this.context, R.string.download_failed, Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_main items visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the tab changes for a new intent; the lists are not reloaded and its data URL or
        // "stop" extra is not read here.
        switchTab(intent.getBooleanExtra("isDownloaded", false));
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_agent:
                // Labels are matched to R.array.agents by position, so that array needs at least
                // four entries or choosing a later label throws ArrayIndexOutOfBoundsException.
                final String[] items = new String[]{"Windows OS", "Android OS", "Iphone OS", "Crome Plus"};
                final String[] values = getResources().getStringArray(R.array.agents);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("UserAgent For Downloader Mangr.");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The chosen user-agent string is stored under "agent" for other code to
                        // read.
                        Properties.Utils.setStringPref(mainDM.this.context, "agent", values[i]);
                        Toast.makeText(mainDM.this, "Succesfully Change Useragent Setting", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.create().show();
                return true;
            case R.id.action_about:
                Toast.makeText(this, R.string.on_about_toast, 0).show();
                // Starts another instance of this activity on the downloading tab, after the
                // toast.
                intent = new Intent(this, mainDM.class);
                intent.putExtra("isDownloaded", false);
                startActivity(intent);
                return true;
            case R.id.action_find:
                // When "BMX2" is true, AWOCTXON opens and this activity finishes; otherwise mxzone
                // opens on top and this one stays.
                if (Properties.Utils.getBooleanPref(MainApplicationX.appContext, "BMX2", false)) {
                    startActivity(new Intent(this, AWOCTXON.class));
                    finish();
                } else {
                    startActivity(new Intent(this, mxzone.class));
                }
                return true;
            case R.id.action_new:
                intent = new Intent(this, XX.class);
                // EXTRA_TYPE 0 is the only value this class passes to XX.
                intent.putExtra("EXTRA_TYPE", 0);
                startActivity(intent);
                Toast.makeText(this.context, "Latest MultiThread Download Manager Started", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_set_loc:
                // Shows DownloadManager2.savePath as it is at the time of the tap.
                Toast.makeText(this, TextHelper.newBuilder("Save Location Path : ").append(DownloadManager2.savePath).toString(), Toast.LENGTH_LONG).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast throws ClassCastException if the application object is not MainApplicationX;
        // the null check adds nothing beyond that.
        Objects.requireNonNull((MainApplicationX) getApplication());
        // Paired with reportActivityStop in onStop so analytics sees this activity's visible span.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Objects.requireNonNull((MainApplicationX) getApplication());
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Written on ACTION_DOWN and compared on the following ACTION_UP.
     */
    public float touchStartX = 0.0f;

    // A horizontal swipe switches between the two tabs.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer events fall to neither case and are
        // ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float touchEndX = event.getX();
                // A swipe from x=100 to x=300 is rightward and selects the downloading tab. Equal
                // x values, as in a tap without movement, take the else branch and select the
                // finished tab.
                if (this.touchStartX < touchEndX) {
                    switchTab(false);
                    break;
                } else {
                    switchTab(true);
                    break;
                }
        }
        // Returning true claims the gesture from ACTION_DOWN, so the matching ACTION_UP is
        // delivered here.
        return true;
    }

    // Mirrors download progress into the item and refreshes the list on the UI thread.
    public class DownloadCallback implements ProgressListener {
        /**
         * The same object held in unfinishedItems, so field writes here appear in the list on the
         * next adapter refresh.
         */
        public DownloadRequest item;

        public DownloadCallback(DownloadRequest item) {
            this.item = item;
        }

        @Override
        public void onStarted() {
            // State is written on the calling thread; the refresh is posted with runOnUiThread
            // because adapters must be touched on the main thread.
            this.item.state = DownloadState.INITIALIZE;
            mainDM.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainDM.this.unfinishedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onProgress(int finished, int total, int speed) {
            this.item.state = DownloadState.DOWNLOADING;
            this.item.finishedSize = finished;
            this.item.totalSize = total;
            // Percent uses long arithmetic so large sizes do not overflow: 512 of 2048 gives 51200
            // / 2048 = 25. A total of 0 or less gives 0 instead of dividing by zero.
            this.item.percent = total > 0 ? (int) (finished * 100L / total) : 0;
            this.item.speed = speed;
            mainDM.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainDM.this.unfinishedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onPaused() {
            this.item.state = DownloadState.PAUSE;
            mainDM.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainDM.this.unfinishedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onComplete(String path) {
            this.item.state = DownloadState.FINISHED;
            // Finished size is set to the total so the row shows a full bar even if the last
            // progress report was short.
            this.item.finishedSize = this.item.totalSize;
            this.item.percent = 100;
            mainDM.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainDM.this.unfinishedAdapter.notifyDataSetChanged();
                    // The item is added to the finished adapter and removed from the unfinished
                    // one in the same UI-thread task, so it never shows in both.
                    DownloadCallback.this.getOuter().finishedAdapter.add(DownloadCallback.this.item);
                    DownloadCallback.this.getOuter().unfinishedAdapter.remove(DownloadCallback.this.item);
                }
            });
        }

        @Override
        public void onFailed() {
            this.item.state = DownloadState.FAILED;
            mainDM.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainDM.this.unfinishedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onStopped() {
            // A stop is shown as PAUSE, so tapping the row later resumes it like a user pause.
            this.item.state = DownloadState.PAUSE;
            mainDM.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mainDM.this.unfinishedAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Returns the enclosing activity, the same object as mainDM.this.
         */
        final mainDM getOuter() {
            return mainDM.this;
        }
    }
}
