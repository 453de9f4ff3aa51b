/*
 * Autocomplete adapter whose filter fetches search suggestions for the typed text over HTTP and
 * puts them in place of the adapter's rows. performFiltering runs on the Filter's worker thread.
 * It clears the shared suggestions list, sends a GET to the completion path under
 * ServerEndpoints.apiRoot with the country code and the URL-encoded query, and reads the JSON
 * array's second element as the suggestion strings. publishResults runs on the UI thread. It
 * copies a clone of that list into the adapter, or empties the adapter when the results are null.
 */
package app.ui2;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

import app.news.bookmark.ServerEndpoints;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.BrowserActivity;

public class SearchSuggestionAdapter extends ArrayAdapter<String> {
    /**
     * Reused by every request and cleared at the start of each; a Vector so that publishResults
     * can clone it.
     */
    public List<String> suggestions = new Vector<String>();
    public Filter filter = new Filter() {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                suggestions.clear();
                String response = null;
                if (constraint != null) {
                    // Text equal to the search_suggestion_scheme string sends no request and
                    // returns null, which empties the list in publishResults.
                    if (constraint.toString().equals(BrowserActivity.activity.getResources().getString(R.string.search_suggestion_scheme))) return null;
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    try {
                        // Example: with country US and query "a b", the tail becomes
                        // /complete/search?hl=US&client=firefox&q=a+b.
                        String url = String.format(ServerEndpoints.apiRoot + "/complete/search?hl=%s&client=firefox&q=%s",
                                Locale.getDefault().getCountry(), URLEncoder.encode(constraint.toString(), "utf-8"));
                        HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
                        StatusLine status = httpResponse.getStatusLine();
                        // A non-200 status closes the body and is rethrown as an IOException. The
                        // empty catch takes it and leaves response null.
                        if (status.getStatusCode() != HttpStatus.SC_OK) {
                            httpResponse.getEntity().getContent().close();
                            throw new IOException(status.getReasonPhrase());
                        }
                        response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    } catch (IOException e) {
                    } finally {
                        // A new client is created for each request and is shut down on both the
                        // success and the failure path.
                        httpClient.getConnectionManager().shutdown();
                    }
                }
                try {
                    if (response != null) {
                        // The expected shape is [query, [suggestion, ...]]. Example:
                        // ["ab",["abc","abd"]] adds two suggestions.
                        JSONArray inputArray = new JSONArray(response);
                        JSONArray array = inputArray.getJSONArray(1);
                        for (int i = 0; i < array.length(); i++) {
                            suggestions.add(array.getString(i));
                        }
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                        // count is 0 when the inner array is empty.
                        return filterResults;
                    }
                } catch(Exception e) {
                    // Malformed JSON, or a second element that is not an array, gives null
                    // results.
                    return null;
                }
            }
            // Reached when constraint is null or when the request produced no response.
            return null;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if(results != null) {
                @SuppressWarnings("unchecked")
                Vector<String> filteredList = (Vector<String>)((Vector<String>) results.values).clone();
                // Non-null results with a count of 0 leave the previous rows on screen.
                if (results.count > 0) {
                    clear();
                    for (String item : filteredList) {
                        add(item);
                    }
                    notifyDataSetChanged();
                }
            } else {
                // Null results empty the adapter and invalidate it.
                clear();
                notifyDataSetInvalidated();
            }
        }
    };

    public SearchSuggestionAdapter(Context ctx) {
        // With only a layout id, ArrayAdapter needs normal_entry to be a single TextView.
        super(ctx, R.layout.normal_entry);
    }

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return filter;
    }
}
