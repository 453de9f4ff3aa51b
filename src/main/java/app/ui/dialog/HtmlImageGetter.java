/*
 * Supplies images for Html text in a TextView by returning an empty DelegatingDrawable at once and
 * filling it later. ImageDownloadTask fetches the src URL in the background with Apache
 * HttpClient. Then, on the UI thread, it sets the placeholder's bounds and inner drawable,
 * invalidates the TextView and grows its height by the image height. Any failure leaves the
 * placeholder empty with zero size.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.webkit.URLUtil;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.InputStream;

public class HtmlImageGetter implements Html.ImageGetter {
    public TextView textView;

    public HtmlImageGetter(TextView textView, Context context) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String src) {
        DelegatingDrawable delegatedDrawable = new DelegatingDrawable();
        // Html lays out the returned placeholder, whose size is set only once the task finishes.
        new ImageDownloadTask(delegatedDrawable).execute(new String[]{src});
        return delegatedDrawable;
    }

    public class ImageDownloadTask extends AsyncTask {
        public DelegatingDrawable placeholder;

        public ImageDownloadTask(DelegatingDrawable placeholder) {
            this.placeholder = placeholder;
        }

        @Override
        public Object doInBackground(Object[] params) {
            String source = ((String[]) params)[0];
            Drawable drawable = null;
            // Invalid URLs skip the fetch and yield null.
            if (URLUtil.isValidUrl(source)) try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(new HttpGet(source));
                InputStream content = httpResponse.getEntity().getContent();
                drawable = Drawable.createFromStream(content, "src");
                content.close();
                httpClient.getConnectionManager().shutdown();

                // Sizes the drawable at its intrinsic dimensions. A null from createFromStream
                // throws here, the exception is swallowed, and the task returns null.
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, width, height);
            } catch (Exception e) {
            }
            return drawable;
        }

        @Override
        public void onPostExecute(Object result) {
            Drawable drawable = (Drawable) result;
            try {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // A null result throws on the first line and is swallowed, leaving the placeholder
                // unset.
                placeholder.setBounds(0, 0, width, height);
                placeholder.innerDrawable = drawable;
                textView.invalidate();
                // Adds the image height to the current height; for example, 120 plus a 64-pixel
                // image gives 184.
                textView.setHeight(textView.getHeight() + drawable.getIntrinsicHeight());
            } catch (Exception e) {
            }
        }
    }
}
