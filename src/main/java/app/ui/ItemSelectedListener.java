package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import sylevo.music.cally.video.mxzone;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final Button button1;
    public final Button button2;
    public final Button button3;
    public final Button button4;

    public ItemSelectedListener(mxzone activity, Button button1, Button button2, Button button3, Button button4) {
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.VISIBLE);
            button4.setVisibility(View.VISIBLE);
        } else {
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
