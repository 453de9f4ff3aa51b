/*
 * Shows the name of one AppInfo, passed in the fragment arguments under EXTRA_APPINFO, with the
 * progress bar hidden. The lifecycle order matters. onCreate reads the argument, onCreateView
 * looks up the views, and onActivityCreated fills them, which needs both earlier steps done.
 */
package fvid.application.activity.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cgfay.scan.R;

import fvid.application.activity.entity.AppInfo;

/**
 * Fragment to display details of an item.
 */
public class AppDetailFragment extends Fragment {

    public TextView name;
    public ProgressBar progress;
    public AppInfo appInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set the value of views in the detail layout
        name.setText(appInfo.getName());
        // This screen shows no download progress, so the bar is hidden.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the AppInfo that this Fragment should represent
        appInfo = (AppInfo) getArguments().getSerializable("EXTRA_APPINFO");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.detail_fragment, container, false);
        ImageView icon = root.findViewById(R.id.icon);
        name = root.findViewById(R.id.name);
        Button button = root.findViewById(R.id.button);
        progress = root.findViewById(com.google.android.gms.R.id.progressBar);
        return root;
    }
}
