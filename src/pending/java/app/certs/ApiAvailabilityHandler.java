package app.certs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.du0;

public final class ApiAvailabilityHandler extends du0 {
    public final PlayServicesAvailability availability;
    public final Context appContext;

    public ApiAvailabilityHandler(PlayServicesAvailability googleApiAvailability, Context context) {
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 3);
        this.availability = googleApiAvailability;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + i);
            return;
        }
        // 17895000 is the required Play services version
        int status = this.availability.checkAvailability(this.appContext, 17895000);
        int state = PlayServicesUtils.availabilityState;

        if (status == 1 || status == 2 || status == 3 || status == 9) {
            PlayServicesAvailability googleApiAvailability = this.availability;
            Context context = this.appContext;
            Intent intent = googleApiAvailability.getResolutionIntent(status, context, "");
            PendingIntent activity = intent == null ? null : PendingIntent.getActivity(context, 0, intent, 201326592);
            googleApiAvailability.showErrorNotification(context, new ConnectionResult(status, activity, null));
        }
    }
}
