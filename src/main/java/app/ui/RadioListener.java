/*
 * Reacts to the choice of a search source in a radio group of the search dialog. It stores a code
 * for the choice in the activity's pendingUrl and shows or hides the option button and panel. It
 * also toasts what is being searched and refills the type spinner with the string array that fits
 * the choice. SearchListener later writes pendingUrl into the radio parameter of its request, so
 * the last choice made here decides that parameter.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxzone;

public class RadioListener implements RadioGroup.OnCheckedChangeListener {

    public final mxzone activity;
    public final Dialog dialog;
    public final ImageButton button;
    public final Spinner spinner;
    public final LinearLayout layout;

    public RadioListener(mxzone activity, Dialog dialog, ImageButton button, Spinner spinner, LinearLayout layout) {
        this.activity = activity;
        this.dialog = dialog;
        this.button = button;
        this.spinner = spinner;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button is looked up in the dialog only to read its label for the toast, so
        // the radio group must live inside this dialog or the lookup gives null.
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        RadioButton radioButton = dialog.findViewById(checkedRadioButtonId);
        // Each case builds a new ArrayAdapter over a resource array and sets it on the spinner, so
        // the earlier selection is replaced by the new list's starting row.
        switch (checkedId) {
            case R.id.radio_hd:
                // The three specific sources hide both the button and the layout, so the extra
                // panel cannot be reached while one of them is chosen.
                activity.pendingUrl = "2";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.searching) + radioButton.getText().toString() + " Videos");
                ArrayAdapter videoAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.types_video));
                videoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(videoAdapter);
                break;
            case R.id.radio_music:
                activity.pendingUrl = "3";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.searching) + radioButton.getText().toString() + " Mp3");
                // The music choice uses its own types_music array; the HD and all choices share
                // types_video.
                ArrayAdapter musicAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.types_music));
                musicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(musicAdapter);
                break;
            case R.id.radio_trending:
                activity.pendingUrl = "1";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.searching) + radioButton.getText().toString() + " Videos");
                ArrayAdapter trendingAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.types_trending));
                trendingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(trendingAdapter);
                break;
            // For the all choice pendingUrl is cleared to null, which string concatenation in
            // SearchListener turns into the text "null". The button is shown again, but the
            // layout's visibility is not touched here.
            case R.id.radio_all:
                activity.pendingUrl = null;
                button.setVisibility(View.VISIBLE);
                activity.showToast(activity.getString(R.string.searching) + radioButton.getText().toString());
                ArrayAdapter allAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.types_video));
                allAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(allAdapter);
                break;
        }
    }
}
