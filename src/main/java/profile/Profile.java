/*
 * Shows a profile screen whose content comes from a server reply. onCreate finds the views, hides
 * both lists, derives a profile id from the launching intent and calls loadProfile. loadProfile
 * posts stored preference values to an endpoint and handles the JSON reply in a Handler: it fills
 * the name, tag, counts and row titles, reveals each horizontal list only when its flag is true,
 * appends the list items to the collections the adapters were built on, and loads the avatar.
 * Tapping an item in either list passes its uri string to handleAction, which decodes it as Base64
 * JSON and starts an activity chosen by its act field.
 */
package profile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.news.bookmark.ImageLoaderTask;
import app.data.StringTriple;
import app.data.LabelledStrings;
import app.news.bookmark.ServerEndpoints;
import app.config.HttpRequestTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import stream.upnp.event.UP;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.profile.ListenerProfileClick;
import sylevo.music.cally.video.profile.adpter.Collection_RecycleView_Adapter;
import sylevo.music.cally.video.profile.adpter.PostLike_RecycleView_Adapter;
import sylevo.music.cally.video.profile.customfonts.MyTextView_Ubuntu_Bold;
import sylevo.music.cally.video.profile.customfonts.MyTextView_Ubuntu_Medium;
import sylevo.music.cally.video.profile.customfonts.MyTextView_Ubuntu_Regular;
import sylevo.music.cally.video.soapx.Properties;
import sylevo.music.cally.video.uitxlit.obplay.ACZXOMAN;

public class Profile extends AppCompatActivity {

    /**
     * Set to this activity in onCreate before loadProfile runs, because loadProfile reads
     * preferences through it; handleAction also uses it for its toasts.
     */
    public Context context;

    public RecyclerView videoList;

    public RecyclerView postList;

    public ImageView avatarView;

    public MyTextView_Ubuntu_Medium nameView;

    public MyTextView_Ubuntu_Regular tagView;

    public MyTextView_Ubuntu_Regular uploadButton;

    public MyTextView_Ubuntu_Bold postCountView;

    public MyTextView_Ubuntu_Bold likeCountView;

    public MyTextView_Ubuntu_Bold followCountView;

    public MyTextView_Ubuntu_Bold rowName1View;

    public MyTextView_Ubuntu_Bold rowName2View;

    /**
     * The same list object is handed to videoAdapter, so the reply handler appends to what the
     * adapter shows, and the click listener indexes into it by adapter position.
     */
    public ArrayList<StringTriple> videoItems;

    public Collection_RecycleView_Adapter videoAdapter;

    /**
     * Shared with postAdapter in the same way as videoItems: filled by the reply handler and read
     * by position in the post list's click listener.
     */
    public ArrayList<LabelledStrings> postItems;

    public PostLike_RecycleView_Adapter postAdapter;

    /**
     * The id is appended unescaped to the query string, so callers encode it first; onCreate
     * passes either an intent extra as given or a Uri.encode result. The views and lists the
     * handler writes are assigned in onCreate after this call, so the handler depends on running
     * after onCreate has finished.
     */
    public void loadProfile(String id) {

        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(2);
        postParameters.add(new BasicNameValuePair("iop", Properties.Utils.getStringPref(context, "iop", "")+""));
        postParameters.add(new BasicNameValuePair("pk", "sylevo.music.cally.video"));
        postParameters.add(new BasicNameValuePair("info", Properties.Utils.getStringPref(context, "info", "")+""));
        postParameters.add(new BasicNameValuePair("uID", Properties.Utils.getStringPref(context, "uID","")));
        postParameters.add(new BasicNameValuePair("va", "20"));
        // The id is the last query parameter, so anything a caller appends after it, such as the
        // type parameter in onCreate, becomes an extra parameter.
        String countURL = ServerEndpoints.apiRoot + "/p.php?count=&did=&id="+id;
        Handler countHandle = new Handler() {

            public void handleMessage(Message msg) {
                // Only messages with what equal to 2 are handled, with obj read as the reply text;
                // every other message is ignored.
                if (msg.what == 2) {

                    String str = (String) msg.obj;
                    try {

                        // org.json getString, getBoolean and getJSONArray throw when a key is
                        // missing or has the wrong type, so any absent field jumps to the catch
                        // below and the screen closes partway through filling.
                        JSONObject js = new JSONObject(str);
                        String status = js.getString("status");
                        boolean list1flag = js.getBoolean("list1E");
                        // Both lists stay GONE from onCreate unless their flag is true; a false
                        // flag skips reading that array.
                        if (list1flag) {
                            videoList.setVisibility(View.VISIBLE);
                            JSONArray list1 = js.getJSONArray("list1");
                            for (int j = 0; j < list1.length(); j++) {
                                JSONObject js1 = list1.getJSONObject(j);
                                // Each entry needs image, title and uri; the uri string is what
                                // handleAction later decodes when the item is tapped.
                                videoItems.add(new StringTriple(js1.getString("image"), js1.getString("title"), js1.getString("uri")));
                            }
                        }
                        boolean list2f = js.getBoolean("list2E");
                        if (list2f) {
                            postList.setVisibility(View.VISIBLE);
                            JSONArray list2 = js.getJSONArray("list2");
                            for (int j = 0; j < list2.length(); j++) {
                                JSONObject js1 = list2.getJSONObject(j);
                                postItems.add(new LabelledStrings(js1.getString("image"), js1.getString("title"), js1.getString("uri")));
                            }
                        }
                        nameView.setText(js.getString("name"));
                        tagView.setText(js.getString("tag"));
                        // The upload button is only made visible and relabelled when upload is
                        // true; otherwise it keeps the visibility from the layout.
                        boolean up = js.getBoolean("upload");
                        if (up) {
                            uploadButton.setVisibility(View.VISIBLE);
                            uploadButton.setText(js.getString("uploadbt"));
                        }
                        postCountView.setText(js.getString("post"));
                        likeCountView.setText(js.getString("like"));
                        followCountView.setText(js.getString("follow"));
                        rowName1View.setText(js.getString("RowName1"));
                        rowName2View.setText(js.getString("RowName2"));
                        String image = js.getString("image");
                        // An empty image string skips the avatar load entirely and leaves the view
                        // as it is.
                        if (!image.isEmpty()) {

                            try {
                                // Shows a placeholder while loading, a transparent colour for an
                                // empty uri and an empty-avatar drawable on failure; it caches in
                                // memory and on disk and decodes to RGB_565, which stores two
                                // bytes per pixel instead of four.
                                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                                builder.showImageOnLoading(R.drawable.ic_place_holder);
                                builder.showImageForEmptyUri(android.R.color.transparent);
                                builder.showImageOnFail(R.drawable.ic_empty_avatar2);
                                builder.cacheInMemory(true);
                                builder.cacheOnDisk(true);
                                builder.considerExifParams(true);
                                builder.bitmapConfig(Bitmap.Config.RGB_565);
                                DisplayImageOptions options = builder.build();

                                // If the shared loader throws, for instance when it has not been
                                // configured, the catch falls back to ImageLoaderTask for the same
                                // URL and view.
                                ImageLoader.getInstance().displayImage(image, avatarView, options);
                            } catch (Exception e) {
                                new ImageLoaderTask(avatarView)
                                        .execute(image);
                            }
                        }


                    } catch (Exception e) {
                        e.toString();
                        // Any parsing failure in the reply closes the activity rather than leaving
                        // a half-filled screen open.
                        finish();
                    }

                }
            }
        };
        HttpRequestTask task = new HttpRequestTask(countHandle);
        task.post(countURL, postParameters, true, "", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile2);
        context = this;

        videoList = findViewById(R.id.videolist);
        postList = findViewById(R.id.postlist);

        avatarView = findViewById(R.id.avatar);

        // Hidden until a reply sets the matching list flag.
        videoList.setVisibility(View.GONE);
        postList.setVisibility(View.GONE);
        // Handles the explicit PROFILE action, using the url extra as the id without encoding; a
        // missing action or extras throws, and the empty catch skips this path.
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getAction().equals("sylevo.music.cally.video.PROFILE")) {
                String url = intent.getExtras().getString("url");
                loadProfile(url);
            }
        } catch (Exception e) {

        }
        // Runs independently of the block above, so an intent matching both makes two requests; a
        // null data string throws and is swallowed.
        try {
            Intent in = getIntent();
            String data = in.getDataString();
            if (data.startsWith("profilex://")) {
                String path = data.replace("profilex://", "");
                loadProfile(Uri.encode(path));
            } else if (data.startsWith("http://profile-share.example")) {
                // The whole share URL is Base64 encoded without line breaks, and Uri.encode then
                // escapes characters such as plus, slash and equals; the type parameter is
                // appended after encoding so it stays a separate query parameter.
                String encoded = Base64.encodeToString(data.getBytes(),
                        Base64.NO_WRAP);
                loadProfile(Uri.encode(encoded)+"&type=url");
            }
        } catch (Exception e) {

        }


        nameView = findViewById(R.id.name);

        tagView = findViewById(R.id.tag);
        uploadButton = findViewById(R.id.upload);

        // Opens the UP activity with no extras, whatever the profile being shown.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Profile.this, UP.class);
                startActivity(i);
            }
        });


        postCountView = findViewById(R.id.post);

        likeCountView = findViewById(R.id.like);

        followCountView = findViewById(R.id.follow);

        rowName1View = findViewById(R.id.rowname1);
        rowName2View = findViewById(R.id.rowname2);
        // Created after loadProfile has been called; the reply handler relies on this field being
        // set before it runs.
        videoItems = new ArrayList<StringTriple>();


        videoAdapter = new Collection_RecycleView_Adapter(this, videoItems);
        // Horizontal and not reversed, so items appear left to right in the order the reply listed
        // them.
        LinearLayoutManager m2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        videoList.setLayoutManager(m2);
        videoList.setAdapter(videoAdapter);
        postItems = new ArrayList<LabelledStrings>();
        // The position given to onItemClick indexes videoItems, the list behind videoAdapter; a
        // toast shows the title before the item's uri is acted on.
        videoList.addOnItemTouchListener(new ListenerProfileClick(getApplicationContext(), videoList, new ListenerProfileClick.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                StringTriple item = videoItems.get(position);
                Toast.makeText(getApplicationContext(), item.title + "...!", Toast.LENGTH_SHORT).show();
                handleAction(item.uri);
            }

            // Long presses are ignored in this list and in the post list.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        postAdapter = new PostLike_RecycleView_Adapter(this, postItems);
        LinearLayoutManager m4 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        postList.setLayoutManager(m4);
        postList.setAdapter(postAdapter);

        postList.addOnItemTouchListener(new ListenerProfileClick(getApplicationContext(), postList, new ListenerProfileClick.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LabelledStrings item = postItems.get(position);
                Toast.makeText(getApplicationContext(), item.title + " is selected!", Toast.LENGTH_SHORT).show();
                handleAction(item.uri);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Expects the uri string from a list item: Base64 text of a JSON object with an act field and
     * a lnk field. For example, a decoded payload of {"act":"PLAY","lnk":"...","id":"7"} matches
     * play, because the comparison ignores case, and opens ACZXOMAN with screen set to 7. Any
     * decoding error, missing key or failed start other than the view case ends in the generic
     * toast.
     */
    public void handleAction(String url) {
        try {
            byte[] data = Base64.decode(url.getBytes(),
                    Base64.NO_WRAP);
            String text = new String(data);
            JSONObject jsonObject = new JSONObject(text);
            String action = jsonObject.getString("act");
            // The tak branch starts an implicit intent by action name and requires all of lnk, id,
            // partial and the four EX keys; if any is missing, getString throws before the
            // activity starts.
            if (action.equalsIgnoreCase("tak")) {
                Intent i = new Intent();
                i.setAction("sylevo.music.cally.video.TAKIACT");
                i.putExtra("videourl", jsonObject.getString("lnk"));
                i.putExtra("offline", "false");
                i.putExtra("screen", jsonObject.getString("id"));
                i.putExtra("partial", jsonObject.getString("partial"));
                i.putExtra("EXagent", jsonObject.getString("EXagent"));
                i.putExtra("EXURL", jsonObject.getString("EXURL"));
                i.putExtra("EXPATTERN", jsonObject.getString("EXPATTERN"));
                i.putExtra("EXFindAll", jsonObject.getString("EXFindAll"));
                startActivity(i);
            } else if (action.equalsIgnoreCase("play")) {
                Intent it = new Intent(this, ACZXOMAN.class);
                it.putExtra("videourl", jsonObject.getString("lnk"));
                it.putExtra("offline", "false");
                it.putExtra("screen", jsonObject.getString("id"));
                startActivity(it);
            } else {
                try {
                    Uri uri = Uri.parse(jsonObject.getString("lnk"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Unable To View URI This try another", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Unable To View This try another", Toast.LENGTH_SHORT).show();
        }
    }
}
