/*
 * Formats byte counts for display and shows an action menu for one downloaded item.
 * ShareDialogListener handles the chosen entry, using the item's full path.
 */
package app.storage;

import android.app.AlertDialog;

import fvid.application.activity.ui.activity.DownloadManagerActivity;

import java.text.DecimalFormat;

public class FileDialogs {
    public static final DecimalFormat sizeFormat = new DecimalFormat("0.00");

    // Formats both byte counts in megabytes as "used/total"
    public static String formatSizes(long usedSize, long totalSize) {
        // Divides by 1048576, the number of bytes in a mebibyte, and keeps two decimals. For
        // example, 1572864 used and 3145728 total give "1.50M/3.00M".
        return sizeFormat.format(((float) usedSize) / 1048576.0f) + "M/" + sizeFormat.format(((float) totalSize) / 1048576.0f) + "M";
    }

    public static void showActionDialog(String item) {
        // The path joins the activity's download directory with the item name. The order of the
        // four entries below must match cases 0 to 3 in ShareDialogListener.
        String filePath = DownloadManagerActivity.downloadDir + "/" + item;
        AlertDialog.Builder itemListDialog = new AlertDialog.Builder(DownloadManagerActivity.activity);
        itemListDialog.setTitle("Select Action");
        itemListDialog.setItems(new String[]{"OPEN", "Share","Extra Tool (File Manager)","File Save Location"}, new ShareDialogListener(filePath));
        itemListDialog.show();
    }
}
