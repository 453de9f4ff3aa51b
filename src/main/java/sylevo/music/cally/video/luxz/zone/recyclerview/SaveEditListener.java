/*
 * Save button of the edit form. It writes the typed text into the sid column of the ST row whose
 * _id is the edited bookmark's, requeries the list cursor so the new value shows, and closes the
 * form.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import android.content.ContentValues;
import android.view.View;

public class SaveEditListener implements View.OnClickListener {
    private final EditDialogListener editDialogListener;

    public SaveEditListener(EditDialogListener editDialogListener) {
        this.editDialogListener = editDialogListener;
    }

    @Override
    public void onClick(View v) {
            String strSid = editDialogListener.itemClickListener.owner.sidInput.getText().toString();
            ContentValues values = new ContentValues();
            values.put("sid", strSid);
            // itemId is an int, so the where clause built here contains only digits after _id=.
            editDialogListener.itemClickListener.owner.bookmarkDb.database.update("ST", values, "_id=" + editDialogListener.itemId, null);
            editDialogListener.itemClickListener.owner.cursor.requery();
            editDialogListener.itemClickListener.owner.editDialog.dismiss();
    }
}
