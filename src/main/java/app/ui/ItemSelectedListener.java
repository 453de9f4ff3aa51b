/*
 * Switches which pair of layout buttons is shown according to the spinner position. Row 0 shows
 * the three- and four-column buttons, and every other row shows the one-column and duration-rows
 * buttons instead. Hidden buttons use GONE, so they take no space in the layout.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import sylevo.music.cally.video.mxzone;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final Button oneColumn;
    public final Button durationRows;
    public final Button threeColumns;
    public final Button fourColumns;

    public ItemSelectedListener(mxzone activity, Button oneColumn, Button durationRows, Button threeColumns, Button fourColumns) {
        this.oneColumn = oneColumn;
        this.durationRows = durationRows;
        this.threeColumns = threeColumns;
        this.fourColumns = fourColumns;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Example: selecting position 2 takes the else branch, which hides threeColumns and
        // fourColumns and shows the other two buttons.
        if (position == 0) {
            oneColumn.setVisibility(View.GONE);
            durationRows.setVisibility(View.GONE);
            threeColumns.setVisibility(View.VISIBLE);
            fourColumns.setVisibility(View.VISIBLE);
        } else {
            threeColumns.setVisibility(View.GONE);
            fourColumns.setVisibility(View.GONE);
            oneColumn.setVisibility(View.VISIBLE);
            durationRows.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing changes when the selection clears, so whichever pair was last shown stays visible.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
