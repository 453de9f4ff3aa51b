// Stand-in for the camera screen of a separate camera program, which is not part of this app:
// it only says so.
package com.mainapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("Camera: this screen belongs to a separate camera program that is not part of this app.");
        setContentView(message);
    }
}
