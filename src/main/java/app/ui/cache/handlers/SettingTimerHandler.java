/*
 * Handler on a given Looper that schedules follow-up steps for SettingList through its ready and
 * shown flags. Message 1 toasts "OK..."; if ready is set, it posts a one-second task, clears ready
 * and calls requestVideoInfo with "false" and "OK". Messages 2 and 3 post the same check after 30
 * or 10 seconds. If ready and shown are both still set, shown is cleared and fetchOpenPage runs
 * when openAddress is non-empty, else requestVideoInfo runs with "null".
 */
package app.ui.cache.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.config.ApiClient;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.luxz.zone.SettingList;

public class SettingTimerHandler extends Handler {
	
	public final SettingList settings;

    public SettingTimerHandler(SettingList settings, Looper looper) {
    	super(looper);
    	this.settings = settings;
    }
    @Override
    public void handleMessage(Message msg) {
    	// msg.obj is cast before the switch, so every message must carry a String or null.
    	String result = (String) msg.obj;

        switch (msg.what) {
            case 1:
                Toast.makeText(MainApplicationX.appContext, "OK...", Toast.LENGTH_SHORT).show();
                if(this.settings.ready){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        	// Only if this toast throws does the task fall back to fetchOpenPage
                        	// or requestVideoInfo with "OK" and return early; otherwise it goes on
                        	// to stop ApiClient.worker and ignores any exception there.
                        	try{          
                                Toast.makeText(MainApplicationX.appContext, "Done...", Toast.LENGTH_SHORT).show();            
                            } catch (Exception e) {
                            	if(settings.openAddress== null || settings.openAddress.isEmpty()){
                                	settings.requestVideoInfo(settings.videoId, "zero", true, null, "true", "OK");
                            	}
                            	else{
                            	settings.fetchOpenPage();
                            	}
                            	return;
                            }
                            	try {
                            		if (ApiClient.worker.isAlive()) {
                            			ApiClient.worker.stop();
                            		}
                            		} catch (Exception e) {
                            		} 
                        }}, 1000);            	
                    // ready is cleared before the delayed task runs, so a repeated message 1 does
                    // nothing, and pending message 2 and 3 checks skip their work until ready is
                    // set again.
                    this.settings.ready = false;
                	this.settings.requestVideoInfo(this.settings.videoId, "zero", true, null, "false", "OK");
                }                
                break;
            case 2:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	// The flags are read when the delay fires, not when it is posted; because
                    	// shown is cleared, only the first of two pending checks to fire acts.
                    	if(settings.ready){
                        if(settings.shown){
                        	settings.shown = false;
                        	if(settings.openAddress== null || settings.openAddress.isEmpty()){
                            	settings.requestVideoInfo(settings.videoId, "zero", true, null, "true", "null");
                        	}
                        	else{
                        	settings.fetchOpenPage(); 
                        	}
                        }
                    	}
                                }
                   
           }, 30000);
           	break;
            case 3:
            	new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	if(settings.ready){
                        if(settings.shown){
                        	settings.shown = false;
                        	if(settings.openAddress== null || settings.openAddress.isEmpty()){
                            	settings.requestVideoInfo(settings.videoId, "zero", true, null, "true", "null");
                        	}
                        	else{
                        	settings.fetchOpenPage(); 
                        	}
                        }
                    	}
                                }
                   
           }, 10000);
           
                break;
        }
    }
}
