/*
 * Takes an incoming intent and forwards its text to AWOCTXON. Each accepted case stores
 * "web_custom" as true and the text in "web_u", then starts AWOCTXON. Three cases are accepted:
 * shared plain text, the PLAYDM action with a "url" extra, or the intent's data string. The two
 * try blocks run independently, so a SEND intent that also carries data starts AWOCTXON twice, and
 * "web_u" ends up holding the data string.
 */
package sylevo.music.cally.video.luxz.zone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import sylevo.music.cally.video.R;
import sylevo.music.cally.video.soapx.AWOCTXON;
import sylevo.music.cally.video.soapx.Properties;

/**
 * Receives shared text, player intents and links and opens them in AWOCTXON.
 */

public class afoutd extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.afoutd);
		try {
			Intent intent = getIntent();
			String action = intent.getAction();
			String type = intent.getType();
			 // A null type skips this branch and falls through to the PLAYDM check.
			 if (Intent.ACTION_SEND.equals(action) && type != null) {
			        if ("text/plain".equals(type)) {
			          String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
			          
			            if (sharedText != null) {
							
			            	// The prefs are written before startActivity, so they are already
			            	// stored when AWOCTXON starts.
			            	Properties.Utils.setBooleanPref(afoutd.this, "web_custom",true);
			  				Properties.Utils.setStringPref(afoutd.this, "web_u",sharedText);
			            	startActivity(new Intent(afoutd.this, AWOCTXON.class));
			            }
			        } else if (type.startsWith("image/")) {
			          Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
			        }
			    }else if(intent != null && intent.getAction().equals("sylevo.music.cally.video.PLAYDM")){
			    	
			    	// A missing action or missing extras throws here or in the check above, and
			    	// the empty catch swallows it.
			    	String url = intent.getExtras().getString("url");
			    	
			    	Properties.Utils.setBooleanPref(afoutd.this, "web_custom",true);
	  				Properties.Utils.setStringPref(afoutd.this, "web_u",url);
			    	
			    	startActivity(new Intent(afoutd.this, AWOCTXON.class));
			    }
		} catch (Exception e) {
			
			
		}
		
		try{
			// Covers link intents such as VIEW; a null data string does nothing.
			String intentData = getIntent().getDataString();
					if (intentData != null) {
						
						   Properties.Utils.setBooleanPref(afoutd.this, "web_custom",true);
		  				   Properties.Utils.setStringPref(afoutd.this, "web_u",intentData);
		  				   startActivity(new Intent(afoutd.this, AWOCTXON.class));
				}
		}catch(Exception e){
			
		}

	}


	
}
