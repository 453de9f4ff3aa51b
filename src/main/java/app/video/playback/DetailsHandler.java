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

/**
 * Handles a details fetch: what 0 updates the status, what 1 carries a failure and what 2 the JSON
 * response.
 */
public class DetailsHandler extends Handler {

    public final TakiFrag frag;
    public final boolean autoLoad;
    public final String target;
    public final String name;


    public DetailsHandler(TakiFrag frag, boolean autoLoad, String url, String id) {
        this.frag = frag;
        this.autoLoad = autoLoad;
        this.target = url;
        this.name = id;
    }

    @Override
    public void handleMessage(Message message) {
        String respone;
        switch (message.what) {
            case 0:
                TakiFrag.statusText.setText("Videos Details");
                return;
            case 1:
                Exception error = (Exception) message.obj;
                // Retries only when autoLoad is set. The retry passes false in that slot, so a
                // second failure reaches the error path.
                if (this.autoLoad) {
                    TakiFrag.statusText.setText("Details Retry");
                    TakiFrag.loadDetails(frag, this.target, false, this.name);
                    return;
                }
                TakiFrag.showError("Error Failed ..... Go Back Manualy");
                TakiFrag.progressDialog.dismiss();
                return;
            case 2:
                respone = (String) message.obj;
                try {
                    // The response must hold a "videos" array, and TakiFragAct.fetchCount must
                    // index an entry inside it.
                    TakiFragAct.extraArray = new JSONObject(respone).getJSONArray("videos");
                    if (Properties.Utils.getBooleanPref(MainApplicationX.appContext, "AutoLoaderTF", false)) {
                        frag.autoLoadNext();
                    }
                    JSONObject videoObj = TakiFragAct.extraArray.getJSONObject(TakiFragAct.fetchCount);
                    String videoImage = videoObj.getString("img");
                    String videoUrl = videoObj.getString("play");
                    // "info" is Base64 text of a nested JSON object that holds the user, music and
                    // like fields read below.
                    JSONObject innerjObj = new JSONObject(new String(Base64.decode(videoObj.getString("info").getBytes(), Base64.NO_WRAP)));
                    String profileImageUrl = innerjObj.getString("upic");
                    TakiFrag.profileToken = innerjObj.getString("tkt");
                    TakiFrag.musicName = innerjObj.getString("mn");
                    TakiFrag.musicUrl = innerjObj.getString("msc");
                    TakiFrag.musicPic = innerjObj.getString("mpic");
                    frag.titleView.setText(videoObj.getString("title"));
                    TakiFrag.userId = innerjObj.getString("uid");
                    TakiFrag.musicId = innerjObj.getString("mid");
                    TakiFrag.userName = innerjObj.getString("un");
                    TakiFrag.userNameView.setText(TakiFrag.userName);
                    // displayItems and linkItems are parallel lists: a clicked position maps
                    // straight into linkItems, so every add must be paired. "#1" and "#2" mark the
                    // user and music entries.
                    frag.displayItems.add("Subcribe User Profile " + TakiFrag.userName);
                    frag.linkItems.add("#1");
                    frag.displayItems.add("Subcribe Music Profile " + TakiFrag.musicName);
                    frag.linkItems.add("#2");
                    frag.setThumbnail(videoImage);
                    TakiFrag.progressDialog.dismiss();


                    frag.playVideo(videoUrl, TakiFrag.sourceTag);
                    frag.prepareVideo(videoUrl);
                    TakiFrag.likeCountView.setText(TakiFrag.formatCount(innerjObj.getInt("like")));
                    try {
                        JSONArray hashArray = innerjObj.getJSONArray("hashtag");

                        // A missing or malformed hashtag array only skips the tags; the rest of
                        // the screen still loads.
                        for (int i = 0; i < hashArray.length(); i++) {

                            JSONObject hashObj = hashArray.getJSONObject(i);
                            frag.displayItems.add("# " + hashObj.getString("name"));
                            frag.linkItems.add(hashObj.getString("link"));
                        }

                    } catch (Exception ignored) {
                    }

                    try {
                        new ImageLoaderTask(frag.uploaderImageView).execute(new String[]{profileImageUrl});
                    } catch (Exception ignored) {
                    }
                    TakiFrag.musicNameView.setText(TakiFrag.musicName);
                    TakiFrag.musicNameView.setSelected(true);


                } catch (Exception e) {
                    // Any failure in the block above ends here, so the music image below loads
                    // only after success.
                    TakiFrag.showError(TextHelper.newBuilder("Retry Again Go Back....").append(e.toString()).toString());

                    return;
                }

                try {
                    new ImageLoaderTask(frag.musicImageView).execute(new String[]{TakiFrag.musicPic});
                } catch (Exception ignored) {
                }
                return;
            default:
                return;
        }
    }
}
