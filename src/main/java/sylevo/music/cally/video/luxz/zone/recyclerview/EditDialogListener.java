/*
 * Opens a full-screen translucent form for changing a bookmark's sid. The dialog, its input and
 * its two buttons are kept in the owning activity's fields. Both button listeners receive this
 * object, so SaveEditListener reads itemId and the input through it, and either button dismisses
 * owner.editDialog.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import sylevo.music.cally.video.R;

public class EditDialogListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemClickListener;
    public final int itemId;

    public EditDialogListener(ItemClickListener itemClickListener, int itemId) {
        this.itemClickListener = itemClickListener;
        this.itemId = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
                    view owner = itemClickListener.owner;
                    owner.editDialog = new Dialog(owner, android.R.style.Theme_Translucent);
                    // The no-title feature must be requested before setContentView, otherwise
                    // Android throws.
                    owner.editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    owner.editDialog.setCancelable(true);
                    owner.editDialog.setContentView(R.layout.editdialog);
                    owner.sidInput = (EditText) owner.editDialog.findViewById(R.id.sidEditText);

                    owner.saveButton = (Button)owner.editDialog.findViewById(R.id.saveButton);
                    owner.cancelButton = (Button)owner.editDialog.findViewById(R.id.cancelButton);
                    // Each opening builds a new dialog and rebinds both buttons, so they always
                    // act on the current itemId.
                    owner.saveButton.setOnClickListener(new SaveEditListener(this));
                    owner.cancelButton.setOnClickListener(new CancelEditListener(this));
                    owner.editDialog.show();
    }
}
