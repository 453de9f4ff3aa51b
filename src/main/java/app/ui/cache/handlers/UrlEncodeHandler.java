/*
 * Handler that calls ControlBARSet.loadStreamPage with the title from message 2, URL-encoded as
 * UTF-8, or with the literal "error" for message 1; other codes are ignored.
 */
package app.ui.cache.handlers;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sylevo.music.cally.video.luxz.zone.ControlBARSet;

public class UrlEncodeHandler extends Handler {
	public final ControlBARSet controlBar;
	public UrlEncodeHandler(ControlBARSet controlBar){
		this.controlBar = controlBar;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			String videoTitle = (String) msg.obj;
			try {
				// Spaces become "+" and reserved signs are escaped, so "a b&c" is passed as
				// "a+b%26c".
				videoTitle = URLEncoder.encode(videoTitle, "utf-8");
			} catch (UnsupportedEncodingException e) {

			}
            this.controlBar.loadStreamPage(videoTitle);

			break;
		case 1:

            this.controlBar.loadStreamPage("error");
			break;
		}
	}
}
