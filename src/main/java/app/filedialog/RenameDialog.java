/*
 * Text entry dialog prefilled with a name. Pressing OK copies the entered text into name and
 * passes it to the RenameListener. The dialog calls dismiss only when the listener returns true;
 * Cancel just closes it.
 */
package app.filedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.media.R;

public class RenameDialog extends AlertDialog {

    /**
     * The listener returns true when the rename succeeded; that result decides whether dismiss is
     * called.
     */
    public interface RenameListener {
        boolean onRename(String newName);
    }

    public String title;
    public String message;
    public RenameListener listener;
    public Context context;

    public View view;
    public String name;
    public EditText input;

    public RenameDialog(Context context, String title, String message, String name, RenameListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.listener = listener;
        this.name = name;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(sylevo.music.cally.video.R.layout.rename_dialog, null);


        setTitle(title);
        setMessage(message);

        input = view.findViewById(R.id.text);
        // The field starts with the name given to the constructor.
        input.setText(name);

        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == BUTTON_POSITIVE) {

                            // name keeps the last text sent to the listener.
                            name = input.getText().toString();
                            if (listener.onRename(name)) {
                                dismiss();
                            }
                        }
                    }
                });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (OnClickListener) null);
        // super.onCreate comes after setView and both setButton calls, so AlertDialog builds its
        // layout with them.
        super.onCreate(savedInstanceState);
    }

}
