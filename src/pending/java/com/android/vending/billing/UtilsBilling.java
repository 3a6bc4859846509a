/*
 * Forwards billing events to whichever LocusShop is registered by setShop and removed by
 * clearShop; each forwarding method checks that shared field and does nothing, or only logs, while
 * it is null. Purchase intents are launched by calling startIntentSender on the shop through
 * reflection, and verified purchases are handed to the shop on its UI thread.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.dradenia.locus.utils.Logger;

import weltatra.android.locus.core.billing.LocusShop;
import weltatra.android.locus.core.billing.VerifiedPurchase;

public class UtilsBilling {
	
	/**
	 * LocusShop parent activity
	 */
	static LocusShop shop = null;
	
	
	public synchronized static void setShop(LocusShop shop) {
		UtilsBilling.shop = shop;
	}
	
	public synchronized static void clearShop() {
		shop = null;
	}
	
	public static void checkShop() {
		if (shop != null) {
			LocusShop current = shop;
		}
	}
	
	
	// start activity method
    private static Object[] startArgs = new Object[5];
    /**
     * Matches startIntentSender(IntentSender, Intent, int, int, int); the shared startArgs array
     * is refilled with the sender, the fill-in intent and three zero flag values on each call.
     */
    private static final Class[] startParamTypes = {
        IntentSender.class, Intent.class, int.class, int.class, int.class
    };
	
	
	public static void startPurchaseIntent(PendingIntent pendingIntent, Intent intent) {
        if (shop == null) {
            Logger.d("ResponseHandler", "UI is not running");
        } else {
            // start the intent sender of the shop activity through reflection
            try {
                startArgs[0] = pendingIntent.getIntentSender();
                startArgs[1] = intent;
                startArgs[2] = 0;
                startArgs[3] = 0;
                startArgs[4] = 0;
                // getMethod also finds inherited public methods; a failed lookup or launch is
                // caught below and only logged.
                shop.getClass().getMethod("startIntentSender", startParamTypes).invoke(shop, startArgs);
            } catch (Exception e) {
                Logger.error("ResponseHandler", "error starting activity", e);
            }
        }
    }
	
	
	public static void reportPurchaseResponse(BillingService.RequestPurchase purchase, Consts.ResponseCode code) {
        if (shop != null) {
            shop.logPurchaseResult(purchase, code);
        }
    }
	
	
	public static void notifyPurchaseVerified(final VerifiedPurchase purchase) {
		if (shop != null) {
			shop.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The runnable reads the static shop field again at the moment it runs on the
					// UI thread, not when it was posted.
					shop.onPurchaseVerified(purchase);		
				}
			});
		}
    }
}
