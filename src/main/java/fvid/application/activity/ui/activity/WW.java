/*
 * Shows the detail screen for the AppInfo passed in the launching intent under "EXTRA_APPINFO". On
 * a fresh start it places an AppDetailFragment, given that same AppInfo as its argument, in the
 * container, and on every create it titles the action bar with the app's name.
 */
package fvid.application.activity.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cgfay.scan.R;

import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.ui.fragment.AppDetailFragment;

public class WW extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);
        AppInfo app = (AppInfo) getIntent().getSerializableExtra("EXTRA_APPINFO");
        // On recreation the fragment manager restores the earlier fragment itself, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = new AppDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_APPINFO", app);
            fragment.setArguments(bundle);
            ft.replace(R.id.container, fragment).commit();
        }
        getSupportActionBar().setTitle(app.getName());
    }
}
