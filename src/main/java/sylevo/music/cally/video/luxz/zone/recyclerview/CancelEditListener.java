/*
 * Closes the edit form that EditDialogListener stored on the owning activity, so nothing typed
 * into it is written to the database.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import android.view.View;

public class CancelEditListener implements View.OnClickListener {
    private final EditDialogListener editDialogListener;

    public CancelEditListener(EditDialogListener editDialogListener) {
        this.editDialogListener = editDialogListener;
    }

    @Override
    public void onClick(View v) {
        editDialogListener.itemClickListener.owner.editDialog.dismiss();
    }
}
