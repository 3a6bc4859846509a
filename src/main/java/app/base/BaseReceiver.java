/*
 * Broadcast receiver base whose final onReceive runs AppHelpers.checkInitialization2 with the
 * incoming context before handing the broadcast to the subclass's handleIntent, so no subclass can
 * skip that check.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads.AppHelpers;

public abstract class BaseReceiver extends BroadcastReceiver  {

    public abstract void handleIntent(  Context context,  Intent intent);
    @Override
    public final void onReceive(  Context context,  Intent intent) {

        int mode = BaseApplication.DEFAULT_MODE;
        AppHelpers.checkInitialization2(context);
        handleIntent(context, intent);
    }



}
