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
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        RadioButton radioButton = dialog.findViewById(checkedRadioButtonId);
        switch (checkedId) {
            case R.id.radio_hd:
                activity.pendingUrl = "2";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.searching) + radioButton.getText().toString() + " Videos");
                ArrayAdapter adapter2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.types_video));
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter2);
                break;
            case R.id.radio_music:
                activity.pendingUrl = "3";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.searching) + radioButton.getText().toString() + " Mp3");
                ArrayAdapter adapter3 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.types_music));
                adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter3);
                break;
            case R.id.radio_trending:
                activity.pendingUrl = "1";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(R.string.searching) + radioButton.getText().toString() + " Videos");
                ArrayAdapter adapter4 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.types_trending));
                adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter4);
                break;
            case R.id.radio_all:
                activity.pendingUrl = null;
                button.setVisibility(View.VISIBLE);
                activity.showToast(activity.getString(R.string.searching) + radioButton.getText().toString());
                ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(R.array.types_video));
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                break;
        }
    }
}
