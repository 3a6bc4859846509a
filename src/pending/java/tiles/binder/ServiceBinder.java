/*
 * Passes an IBinder, a string and an int straight to the bh_2 constructor and adds nothing of its
 * own.
 */
package tiles.binder;

import android.os.IBinder;

import com.google.android.gms.internal.ads.bh_2;

public final class ServiceBinder extends bh_2 {

    public ServiceBinder(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
