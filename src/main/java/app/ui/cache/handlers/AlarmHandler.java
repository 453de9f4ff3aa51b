/*
 * Handler that updates the "stop" preference and may post a notification. Message 1 stores "null".
 * Message 2 stores the string in msg.obj and records today's two-digit day of month under
 * "toplast". Unless that string starts with "null", it then builds an auto-cancelling notification
 * on channel "top" that opens mxzone, keeps it and the NotificationManager on the AlarmReceiver,
 * and posts it.
 */
package app.ui.cache.handlers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.luxz.zone.AlarmReceiver;
import sylevo.music.cally.video.R;
import sylevo.music.cally.video.mxzone;
import sylevo.music.cally.video.soapx.Properties;

public class AlarmHandler extends Handler {
	public final AlarmReceiver receiver; public final Context context;
	public AlarmHandler(AlarmReceiver receiver, Context context){
		this.receiver = receiver; this.context=  context; 
		}
	@Override
	public void handleMessage(Message msg){		
	    switch (msg.what) {
	    case 1:{
    		Properties.Preferences.setStringPref(MainApplicationX.appContext, "stop", "null");
			break;
	    }	    
	    case 2:{
	    	// For message 2, msg.obj must be a non-null String, since it is cast here and
	    	// startsWith is called on it below.
	    	String value = (String) msg.obj;  
	    	Properties.Preferences.setStringPref(MainApplicationX.appContext, "stop",value);  
	    	Calendar ctime=Calendar.getInstance();
		    SimpleDateFormat formatnow =new SimpleDateFormat("dd");
		    // The "dd" pattern pads to two digits, so the 5th is stored as "05".
		    String day = formatnow.format(ctime.getTime());
		    Properties.Preferences.setStringPref(context, "toplast", day);	    	
	    	if(value.startsWith("null")){}else{
	    		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, new Intent(this.context, mxzone.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    		this.receiver.notification = new NotificationCompat.Builder(this.context, "top").setContentTitle("WoHo Today Top Videos!")
	    				.setContentText("on WoHo Video ...").setTicker("WoHo HD!")
	    				.setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setDefaults(NotificationCompat.DEFAULT_SOUND)
	    				.setAutoCancel(true).setSmallIcon(R.mipmap.ic_notify).build();
	    		this.receiver.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	    		// The fixed id 1 makes each post replace the earlier notification with that id.
	    		this.receiver.notificationManager.notify(1, this.receiver.notification);
	    	}	    	
			break;
	    }}
	}
}
