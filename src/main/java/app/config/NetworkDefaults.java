/*
 * Exposes network settings as static strings that are fixed once when the class is initialised.
 * Each value comes from Utils.getStringPref with the application context, a key and a literal
 * fallback. MainApplicationX.appContext must therefore be set before this class is first touched.
 * Static initialisers run in textual order, so the static block's two reads happen after userAgent
 * and before musicallyAgent.
 */
package app.config;

import sylevo.music.cally.video.MainApplicationX;
import sylevo.music.cally.video.soapx.Properties.Utils;

public class NetworkDefaults {
    /**
     * The fallback is a lazy regex whose group captures everything between "video_id" and the
     * first following "&".
     */
    public static String videoIdPattern=Utils.getStringPref(MainApplicationX.appContext,"ttkpattern1","video_id(.*?)&");

    public static String userAgent=Utils.getStringPref(MainApplicationX.appContext,"TTUA","Mozilla/5.0 (Linux; Android 7.0; PLUS Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.98 Mobile Safari/537.36");

    // These values are read but not stored
    static {
        // These lookups run only for their side effects inside getStringPref, since their results
        // are discarded.
        Utils.getStringPref(MainApplicationX.appContext,"ttkstag","http");
        Utils.getStringPref(MainApplicationX.appContext,"ttkstagv","http");
    }

   public static String musicallyAgent=Utils.getStringPref(MainApplicationX.appContext,"ttk","com.zhiliaoapp.musically/2018101602 (Linux; U; Android 4.4.4; en_US; SM-G900F; Build/KTU84Q; Cronet/58.0.2991.0)");
   public static String recommendUrl=Utils.getStringPref(MainApplicationX.appContext,"vidrecmnd","http://api2.musical.ly/aweme/v1/feed/?type=0&max_cursor=0&min_cursor=0&count=6&volume=0.2&pull_type=0&req_from=enter_auto&gaid=YOUR_GAID&ad_user_agent=Dalvik%2F1.6.0+(Linux%3B+U%3B+Android+4.4.4%3B+SM-G900F+Build%2FKTU84Q)&ts=1557461284&app_type=normal&version_name=8.7.2&region=US&timezone_name=America%2FLos_Angeles&device_type=SM-G900F&iid=YOUR_IID&build_number=8.7.2&resolution=1280*752&aid=1233&app_name=musical_ly&device_platform=android&version_code=872&carrier_region=&dpi=160&fp=&openudid=YOUR_OPENUDID&sys_region=US&ssmix=a&os_api=19&mcc_mnc=&timezone_offset=-28800&device_id=YOUR_DEVICE_ID&device_brand=google&manifest_version_code=2018101602&os_version=4.4.4&update_version_code=2018101602&ac=wifi&app_language=en&pass-region=1&language=en&is_my_cn=0&carrier_region_v2=&channel=googleplay&as=jxndlj083dhkskndsd&cp=97shd879sadhxdskshd&mas=3749hsady43hsd983&_rticket=" );
    /**
     * Unlike the other fields, the fallback here is empty rather than a full literal value.
     */
    public static String tthrHeader=Utils.getStringPref(MainApplicationX.appContext,"TTHR","");
}
