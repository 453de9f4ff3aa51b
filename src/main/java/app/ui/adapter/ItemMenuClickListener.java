/*
 * Opens a three-choice dialog for a tapped row and hands the picked index, with the parsed id and
 * name, to DialogChoiceListener.
 */
package app.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import fvid.application.activity.entity.AppInfo;
import fvid.application.activity.ui.fragment.AppListFragment;

import sylevo.music.cally.video.R;

public class ItemMenuClickListener implements View.OnClickListener {
    public final AppInfo info;
    public final int position;
    public final AppListAdapter adapter;
    public final Context context;

    public ItemMenuClickListener(AppListAdapter adapter, AppInfo info, Context context, int position) {
        this.adapter = adapter;
        this.info = info;
        this.context = context;
        this.position = position;
    }


    @Override
    public void onClick(View view) {
        // getId must hold a decimal integer; otherwise parseInt throws NumberFormatException and
        // no dialog appears.
        final int id = Integer.parseInt(info.getId());
        final String name = info.getName();

        // The first label follows isGridMode, the same flag DialogChoiceListener checks for choice
        // 0.
        String openFile = AppListFragment.isGridMode ? "Open File" : context.getString(R.string.meknainfolftr);

        // Array order fixes the indexes 0, 1 and 2 that DialogChoiceListener branches on.
        String[] choices = {openFile, context.getString(R.string.dltcs), context.getString(R.string.delcomp)};
        new AlertDialog.Builder(context).setItems(choices,
                new DialogChoiceListener(this, id, name)).create().show();
    }


}
