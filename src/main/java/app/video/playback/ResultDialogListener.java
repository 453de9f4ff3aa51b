package app.video.playback;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import common.util.text.helper.TextHelper;

import sylevo.music.cally.video.uitxlit.obplay.TakiFrag;
import sylevo.music.cally.video.uitxlit.obplay.TakiFragAct;

public class ResultDialogListener implements DialogInterface.OnClickListener {

    public final TakiFrag frag;

    public ResultDialogListener(TakiFrag frag) {

        this.frag = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index beyond tagLinks throws out of onClick.
        String strLink = this.frag.tagLinks.get(which).toString();
        if (strLink.startsWith("tkt://")) {
            TakiFragAct.instance.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(strLink)));
            // The toast names the current user even for music or hashtag links.
            this.frag.showToast(TextHelper.newBuilder("Profile OR Music OR HashTag ").append(TakiFrag.userName).append(" Videos").toString());
        } else if (strLink.equals("#1")) {
            // Type "0" with no picture is passed for a user; music uses type "1" with its picture
            // URL.
            TakiFrag.toggleSubscribe(this.frag, TakiFrag.userUid, TakiFrag.userName, "0", TakiFrag.profileLink, null);//user
        } else if (strLink.equals("#2")) {
            //Music
            TakiFrag.toggleSubscribe(this.frag, TakiFrag.musicUid, TakiFrag.musicName, "1", TakiFrag.musicLink, TakiFrag.musicPicUrl);
        } else if (URLUtil.isValidUrl(strLink)) {
            TakiFragAct.instance.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(strLink)));
            this.frag.showToast("Action");
        } else if (strLink.startsWith("DIRECT-")) {
            try {
                // Expects "DIRECT-a##b##c##d": at least four parts are needed and extras are
                // ignored. Fewer parts throw into the catch, which closes the dialog again.
                String[] split = strLink.replace("DIRECT-", "").split("##");
                // Shown before loadPage so the wait label is visible while it runs.
                TakiFrag.loadingDialog.show();
                TakiFrag.statusText.setText("Wait Validate Data...");
                this.frag.loadPage(split[0], split[1], split[2], split[3]);
                this.frag.showToast("Wait....Loading data ");
            } catch (Exception e) {
                TakiFrag.loadingDialog.dismiss();
            }
        }

    }
}
