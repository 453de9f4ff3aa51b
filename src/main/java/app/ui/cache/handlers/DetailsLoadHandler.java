/*
 * Handler that fills ControlBARSet's detail screen from a background fetch. Message 1 carries an
 * Exception: it is printed, a network toast is shown and the loading dialog closes. Message 2
 * carries JSON text, which is parsed three separate times. The first pass reads counts, URLs,
 * Base64 HTML descriptions, ad and colour settings and the share base. The second reads four
 * thumbnail URLs, and the third only checks that "like" exists, leaving the screen if not. Entry
 * animations run last.
 */
package app.ui.cache.handlers;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;

import com.google.android.gms.R;

import app.news.bookmark.ImageLoaderTask;

import org.json.JSONException;
import org.json.JSONObject;

import sylevo.music.cally.video.luxz.zone.ControlBARSet;
import sylevo.music.cally.video.luxz.zone.SettingList;
import sylevo.music.cally.video.soapx.Properties;

public class DetailsLoadHandler extends Handler {

    public final ControlBARSet controlBar;

    public DetailsLoadHandler(ControlBARSet controlBARSet) {
        this.controlBar = controlBARSet;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1: {
                ((Exception) msg.obj).printStackTrace();
                Toast.makeText(controlBar,
                        "Intenet/Wifi Net Disconnected\nCheck Network Setting", Toast.LENGTH_SHORT)
                        .show();
                controlBar.loadingDialog.dismiss();
                break;
            }

            case 2: {
                this.controlBar.loadingDialog.dismiss();
                String result = (String) msg.obj;

                JSONObject jObject;
                try {
                    // A missing key throws JSONException and skips the rest of this block, so
                    // fields already set keep their new values and later ones keep their old ones.
                    jObject = new JSONObject(result);
                    controlBar.likeView.setText(jObject.getString("like"));
                    controlBar.dislikeView.setText(jObject.getString("dlike"));
                    controlBar.downloadUrl = jObject.getString("url");
                    controlBar.streamUrl = jObject.getString("play");
                    // des and des2 are unwrapped Base64; the decoded bytes become a String in the
                    // platform default charset and are shown as HTML with clickable links.
                    byte[] data = Base64
                            .decode(jObject.getString("des").getBytes(), Base64.NO_WRAP);
                    String des = new String(data);
                    controlBar.descView.setText(Html.fromHtml(des));
                    controlBar.descView.setLinksClickable(true);
                    controlBar.descView.setMovementMethod(LinkMovementMethod.getInstance());
                    byte[] data2 = Base64.decode(jObject.getString("des2").getBytes(), Base64.NO_WRAP);
                    String des2 = new String(data2);
                    controlBar.desc2View.setText(Html.fromHtml(des2));
                    controlBar.desc2View.setLinksClickable(true);
                    controlBar.desc2View.setMovementMethod(LinkMovementMethod.getInstance());
                    if (jObject.getString("native").equals("true")) {
                        // native ads are not loaded on this screen
                    }

                    if (jObject.getString("banner").equals("true")) {
                        this.controlBar.loadBannerAd();
                    }
                    String bkColor = jObject.getString("backcolor");
                    // Only values starting with "#" are used, for example "#FF3366"; a malformed
                    // one such as "#XYZ" makes Color.parseColor throw IllegalArgumentException,
                    // which this JSONException catch does not handle.
                    if (bkColor.startsWith("#")) {
                        this.controlBar.adContainer.setBackgroundColor(Color.parseColor(bkColor));
                    }
                    String tbColor = jObject.getString("toolcolor");

                    if (tbColor.startsWith("#")) {
                        this.controlBar.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(tbColor)));
                    }
                    this.controlBar.shareBaseUrl = jObject.getString("share");
                } catch (JSONException e1) {

                    // The parse error text is shown only when the "wmsg" preference equals "tilu";
                    // with the default "o" it stays silent.
                    if (Properties.Preferences.getStringPref(this.controlBar.context, "wmsg", "o").equals("tilu")) {
                        Toast.makeText(controlBar, e1.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
                String imageUrl = "";
                try {
                    JSONObject jObject2 = new JSONObject(result);
                    JSONObject jObject3 = jObject2.getJSONObject("img");
                    // A fresh ImageLoaderTask loads each of thumb1 to thumb4 from img1 to img4 in
                    // the nested "img" object; a missing key stops the later loads, while loads
                    // already started continue.
                    ImageLoaderTask imgTask1 = new ImageLoaderTask(
                            controlBar.thumb1);
                    imageUrl = jObject3.getString("img1");
                    imgTask1.execute(imageUrl);
                    imgTask1 = new ImageLoaderTask(this.controlBar.thumb2);
                    imageUrl = jObject3.getString("img2");
                    imgTask1.execute(imageUrl);
                    imgTask1 = new ImageLoaderTask(this.controlBar.thumb3);
                    imageUrl = jObject3.getString("img3");
                    imgTask1.execute(imageUrl);
                    imgTask1 = new ImageLoaderTask(this.controlBar.thumb4);
                    imageUrl = jObject3.getString("img4");
                    imgTask1.execute(imageUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // A missing "like", or text that is not JSON, shows a slow-network toast and
                    // calls onBackPressed.
                    JSONObject jObjectr = new JSONObject(result);
                    String like = jObjectr.getString("like");
                } catch (JSONException e2) {
                    Toast.makeText(controlBar,
                            "Intenet/Wifi Net Slow Try Again", Toast.LENGTH_SHORT).show();
                    controlBar.onBackPressed();
                }
                // Any exception from the animations is ignored; R.id.button resolves through the
                // imported Play services R class, while clipimage uses the app's own R.
                try {
                    SettingList.animateView(controlBar.thumbMain, Techniques.ZoomInUp);
                    SettingList.animateView(controlBar.thumb1, Techniques.SlideInLeft);
                    SettingList.animateView(controlBar.thumb2, Techniques.FlipInX);
                    SettingList.animateView(controlBar.thumb3, Techniques.FlipInX);
                    SettingList.animateView(controlBar.thumb4, Techniques.FlipInX);
                    SettingList.animateView(controlBar.dateView, Techniques.RollIn);
                    SettingList.animateView(controlBar.descView, Techniques.Wave);
                    SettingList.animateView(controlBar.findViewById(R.id.button), Techniques.Wave);
                    SettingList.animateView(controlBar.findViewById(sylevo.music.cally.video.R.id.clipimage), Techniques.Shake);
                } catch (Exception e) {
                }

                break;
            }
        }
    }
}
