/*
 * Handler that extracts a link from fetched text with a regular expression and passes it as the
 * last argument of SettingList.requestVideoInfo. The pattern from the constructor is
 * Base64-decoded when that succeeds. Message 2 matches it case-insensitively and forwards group 1,
 * or the whole match when extraFindAll is "All". Message 1, no match or an exception forwards
 * "null" instead.
 */
package app.ui.cache.handlers;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sylevo.music.cally.video.luxz.zone.SettingList;

public class RegexDecodeHandler extends Handler {
	
	public final String pattern;
	public final SettingList settings;

    public RegexDecodeHandler(SettingList settings, String pattern) {
    	super();
    	this.settings = settings;
    	this.pattern = pattern;
    }
    @Override
    public void handleMessage(Message msg){
    	switch(msg.what){
    	case 1:{
    		Exception e = (Exception) msg.obj;
    		this.settings.requestVideoInfo(this.settings.videoId, "zero", true, null, "true", "null");
    		e.toString();
    		break;
    	}
    	case 2:{
    		String result = (String) msg.obj;
    		String pt = pattern;
    		try {
				byte[] data = Base64.decode(pt.getBytes(), Base64.NO_WRAP);
				pt = new String(data);
			} catch (Exception e2) {
				// not Base64: use the pattern as given
			}

    		Pattern regexPattern = null;
    		try{
    			regexPattern = Pattern.compile(pt, Pattern.CASE_INSENSITIVE);
   				// find takes the first match anywhere in result; any later matches are ignored.
   				Matcher matcher = regexPattern.matcher(result);
    			if(matcher.find()){
    				// The pattern needs at least one capture group: group(1) is read before the
    				// "All" check, so without one it throws and the catch forwards "null".
    				String directUrl = matcher.group(1);
    				
    				this.settings.statusText.setText("Format Decoding...");
    				// When exFindAll is "All", the whole match is passed instead of group
    				// 1.
    				if(this.settings.extraFindAll.equals("All")){
    					this.settings.requestVideoInfo(this.settings.videoId, "zero", true, null, "true", matcher.group());
    				}
    				else{
    				this.settings.requestVideoInfo(this.settings.videoId, "zero", true, null, "true", directUrl);
    				}
    			}
    			else{
    				this.settings.statusText.setText("Loading FullUP...");
    				this.settings.requestVideoInfo(this.settings.videoId, "zero", true, null, "true", "null");
    			}
    			
       		}
			catch (Exception e) {
				this.settings.requestVideoInfo(this.settings.videoId, "zero", true, null, "true", "null");
			}
    		break;    		
    	}
    	}
    }
}
