/*
 * Activity that starts the license validator, schedules handling of its launch intent one second
 * later and finishes right away. Handling marks the intent so it is processed once and requires
 * the permission check to pass. It then resolves the intent as a Firebase dynamic link
 * asynchronously; the resolved link goes first to DeepLinkHandler and, if that does not take it,
 * to ActionRouter.
 */
package com.dradenia.locus.features.intentHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import o.ActionRouter;
import o.CustomActivity;
import o.DeepLinkHandler;
import o.ActivityHolder;
import o.IntentTracker;
import o.LicenseValidator;
import o.Logger;
import o.PermissionHelper;

public final class DynamicLinkHandler extends CustomActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // start validator
        LicenseValidator.Companion.start(ActivityHolder.getLastValidContext() != null ? ActivityHolder.getLastValidContext() : getBaseContext());

        // handle intent after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            // Posted to a Handler on the creating thread, this still runs after finish() below and
            // reads the intent at that moment.
            handleIntent(getIntent());
            }
        }, 1000);

        // close activity
        finish();
    }

    private void handleIntent(final Intent intent) {
        IntentTracker.INSTANCE.track(intent);

        // check if intent exists and is not in use
        if (intent == null || intent.getBooleanExtra("used", false)) {
            // This also covers an intent that was already handled once, since the flag is set just
            // below, before any other check.
            return;
        }

        // mark intent as used
        intent.putExtra("used", true);

        // check that the intent may be handled now
        if (!PermissionHelper.INSTANCE.isGranted((Context) this)) {
            // The intent is already marked used at this point, so a later call with this same
            // Intent object returns early even if permission is granted by then.
            Logger.w("handleIntent(" + intent + "), " +
                    "unable to handle intent");
            return;
        }

        try {
            // Resolution is asynchronous: the listeners run later, after handleIntent has
            // returned.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // get deep link
                            if (pendingDynamicLinkData != null) {
                                // A true return means DeepLinkHandler consumed the link, so
                                // ActionRouter is skipped.
                                if (DeepLinkHandler.Companion.handleLink(
                                        DynamicLinkHandler.this,
                                        pendingDynamicLinkData.getLink())) {
                                    return;
                                }
                                ActionRouter.getInstance().open(pendingDynamicLinkData.getLink());
                            } else {
                                Logger.i("unable to load dynamic link from: " + intent);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Logger.e(e, "handleIntent(" + intent + "), error when handling");
                        }
                    });
        } catch (Exception e) {
            // Catches only errors thrown while requesting the link; failures of the lookup itself
            // arrive in onFailure above.
            Logger.e(e, "handleIntent(" + intent + ")");
        }
    }
}
