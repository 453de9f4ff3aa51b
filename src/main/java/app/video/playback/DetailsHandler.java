/*
 * Receives the outcome of a video-details request on the handler's thread and writes it into
 * TakiFrag's views and shared static fields. Message what 0 shows a progress label, 1 reports a
 * failure and may retry, and 2 carries the response text, which is parsed as JSON, starts playback
 * and builds the tag list that ResultDialogListener later reads by index. Other codes are ignored.
 */
package app.video.playback;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import app.news.bookmark.ImageLoaderTask;

import common.util.text.helper.TextHelper;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.TakiFrag;
import sylevo.music.cally.video.uitxlit.obplay.TakiFragAct;

public class DetailsHandler extends Handler {

    public final TakiFrag frag;
    public final boolean autoLoad;
    public final String target;
    public final String data;


    public DetailsHandler(TakiFrag frag, boolean autoLoad, String url, String data) {
        this.frag = frag;
        this.autoLoad = autoLoad;
        this.target = url;
        this.data = data;
    }

    @Override
    public void handleMessage(Message message) {
        String response;
        switch (message.what) {
            case 0:
                TakiFrag.statusText.setText("Videos Details");
                return;
            case 1:
                Exception error = (Exception) message.obj;
                // With autoLoad set, the request is posted again through TakiFrag.postDetails with
                // the same target and data, but with false where this handler received autoLoad.
                if (this.autoLoad) {
                    TakiFrag.statusText.setText("Details Retry");
                    TakiFrag.postDetails(frag, this.target, false, this.data);
                    return;
                }
                // Without autoLoad the failure is only logged and the loading dialog closed.
                TakiFrag.logError("Error Failed ..... Go Back Manualy");
                TakiFrag.loadingDialog.dismiss();
                return;
            case 2:
                response = (String) message.obj;
                try {
                    // Stored statically so other code, including preloadAll, can read the whole
                    // list.
                    TakiFragAct.extraArray = new JSONObject(response).getJSONArray("videos");
                    if (Properties.Utils.getBooleanPref(MainApplicationX.appContext, "AutoLoaderTF", false)) {
                        frag.preloadAll();
                    }
                    // The entry picked is the one at TakiFragAct.fetchCount; an index past the
                    // array end throws and lands in the outer catch.
                    JSONObject videoObj = TakiFragAct.extraArray.getJSONObject(TakiFragAct.fetchCount);
                    String videoImage = videoObj.getString("img");
                    String videoUrl = videoObj.getString("play");
                    // The "info" field is Base64 text without line wraps that holds a second JSON
                    // object with the user and music fields read below.
                    JSONObject innerjObj = new JSONObject(new String(Base64.decode(videoObj.getString("info").getBytes(), Base64.NO_WRAP)));
                    String profileImageUrl = innerjObj.getString("upic");
                    TakiFrag.profileLink = innerjObj.getString("tkt");
                    TakiFrag.musicName = innerjObj.getString("mn");
                    TakiFrag.musicLink = innerjObj.getString("msc");
                    TakiFrag.musicPicUrl = innerjObj.getString("mpic");
                    frag.titleText.setText(videoObj.getString("title"));
                    TakiFrag.userUid = innerjObj.getString("uid");
                    TakiFrag.musicUid = innerjObj.getString("mid");
                    TakiFrag.userName = innerjObj.getString("un");
                    TakiFrag.userNameText.setText(TakiFrag.userName);
                    // Tag names and tag links grow in step, so index i of one matches index i of
                    // the other; "#1" and "#2" are markers that ResultDialogListener turns into
                    // user and music subscriptions.
                    frag.tagNames.add("Subcribe User Profile " + TakiFrag.userName);
                    frag.tagLinks.add("#1");
                    frag.tagNames.add("Subcribe Music Profile " + TakiFrag.musicName);
                    frag.tagLinks.add("#2");
                    frag.setImageUrl(videoImage);
                    // The dialog closes before playback starts.
                    TakiFrag.loadingDialog.dismiss();


                    frag.playVideo(videoUrl, TakiFrag.screenMode);
                    frag.parseDownloads(videoUrl);
                    // A missing or non-integer "like" throws here, skipping the hashtags, images
                    // and music label below although playback has already started.
                    TakiFrag.likeCountText.setText(TakiFrag.formatCount(innerjObj.getInt("like")));
                    try {
                        // Hashtags are optional: a missing array or a bad entry ends the loop
                        // quietly and keeps the tags already added.
                        JSONArray hashArray = innerjObj.getJSONArray("hashtag");

                        for (int i = 0; i < hashArray.length(); i++) {

                            JSONObject hashObj = hashArray.getJSONObject(i);
                            String link = hashObj.getString("link");
                            frag.tagNames.add("# " + hashObj.getString("name"));
                            frag.tagLinks.add(link);
                        }

                    } catch (Exception ignored) {
                    }

                    try {
                        new ImageLoaderTask(frag.userImage).execute(new String[]{profileImageUrl});
                    } catch (Exception ignored) {
                    }
                    TakiFrag.musicNameText.setText(TakiFrag.musicName);
                    TakiFrag.musicNameText.setSelected(true);


                } catch (Exception e) {
                    // Any failure in the block above ends the message here; fields set before the
                    // failing read keep their new values.
                    TakiFrag.logError(TextHelper.newBuilder("Retry Again Go Back....").append(e.toString()).toString());
                    TakiFrag.loadingDialog.dismiss();

                    return;
                }

                try {
                    // Reached only on success, because the outer catch returns.
                    new ImageLoaderTask(frag.musicImage).execute(new String[]{TakiFrag.musicPicUrl});
                } catch (Exception ignored) {
                }
                return;
            default:
                return;
        }
    }
}
