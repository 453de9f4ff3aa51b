// Stand-in for Google Play services' object wrapper interface, which can't be had here: a
// binder-backed interface whose only behaviour is handing its binder back.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    abstract class zza {
        private zza() {
        }

        /** Wraps a binder read from a parcel; null stays null. */
        public static IObjectWrapper zzcd(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return () -> binder;
        }
    }
}
