/*
 * Callback for a clicked view with its position and item.
 */
package app.ui.listener;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
