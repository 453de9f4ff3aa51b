package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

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
        RadioButton radioButton = (RadioButton) dialog.findViewById(checkedRadioButtonId);
        switch (checkedId) {
            case 2131297007:
                activity.pendingUrl = "2";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(2131821125) + radioButton.getText().toString() + " Videos");
                ArrayAdapter adapter2 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(2130903044));
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter2);
                break;
            case 2131297008:
                activity.pendingUrl = "3";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(2131821125) + radioButton.getText().toString() + " Mp3");
                ArrayAdapter adapter3 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(2130903053));
                adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter3);
                break;
            case 2131297006:
                activity.pendingUrl = "1";
                button.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                activity.showToast(activity.getString(2131821125) + radioButton.getText().toString() + " Videos");
                ArrayAdapter adapter4 = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(2130903042));
                adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter4);
                break;
            case 2131297005:
                activity.pendingUrl = null;
                button.setVisibility(View.VISIBLE);
                activity.showToast(activity.getString(2131821125) + radioButton.getText().toString());
                ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.getResources().getStringArray(2130903044));
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                break;
        }
    }
}
