/*
 * OK button of the item dialog. It deletes the bookmark whose _id ItemClickListener captured, then
 * requeries the activity's cursor so the list drops that row.
 */
package sylevo.music.cally.video.luxz.zone.recyclerview;

import android.content.DialogInterface;

public class DeleteListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemClickListener;
    public final int itemId;

    public DeleteListener(ItemClickListener itemClickListener, int itemId) {
        this.itemClickListener = itemClickListener;
        this.itemId = itemId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        itemClickListener.owner.bookmarkDb.deleteById(itemId);
        itemClickListener.owner.cursor.requery();
    }
}
