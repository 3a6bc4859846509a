/*
 * Turns a campaign broadcast into dynamic-link parameters. It reads the "referrer" string extra
 * and URL-decodes it; only a value starting with "ln:" is used, and its remainder is decoded
 * again. That remainder is split into key=value pairs on "&", and the pairs go to
 * DynamicLinkHandler.handleParameters2. A missing context, missing extra or malformed escapes
 * produce a warning and an early return, and any Throwable is rethrown unwrapped through rethrow.
 */
package com.dradenia.locus.features.intentHandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import deeplink.DynamicLinkHandler;
import kotlin.text.StringsKt;

/**
 * Receiver for campaign tracking. Parses parameters passed in the "referrer"
 * extra and forwards them to the dynamic link handler.
 */
public final class CampaignTrackingReceiver extends BroadcastReceiver {

    /**
     * Called on receiving the campaign intent.
     *
     * @param context app context.
     * @param intent data intent.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            ILogger defaultLogger = LoggerDefault.INSTANCE;
            // A null intent yields a null referrer, so the check below covers it together with a
            // missing context or an empty extra.
            String referrer = intent != null ? intent.getStringExtra("referrer") : null;
            if (context == null || referrer == null || referrer.length() == 0) {
                LogCategory category = LogCategory.DEFAULT;
                // The warning text is built only when the category's minimum level priority is at
                // most 5, which skips the string concatenation otherwise.
                if (category.minLevel.priority <= 5) {
                    // Logger.delegate may be null; LoggerDefault then takes the message.
                    ILogger logger = Logger.delegate;
                    (logger != null ? logger : defaultLogger).warn(Logger.getTag(category, null),
                            "onReceive(" + context + ", " + intent + "), invalid intent", null);
                }
                return;
            }
            // Parse value
            String campaignStr = null;
            try {
                // Example: "ln%3Aa%3D1%26b%3D2" decodes to "ln:a=1&b=2", and the second decode of
                // "a=1&b=2" leaves it unchanged; a bad "%" escape throws IllegalArgumentException,
                // caught below.
                referrer = URLDecoder.decode(referrer, "UTF-8");
                // The prefix match is case-sensitive; any other referrer leaves campaignStr null,
                // and nothing is forwarded.
                if (StringsKt.startsWith(referrer, "ln:", false)) {
                    campaignStr = URLDecoder.decode(referrer.substring(3), "UTF-8");
                }
            } catch (IllegalArgumentException e) {
                LogCategory category = LogCategory.DEFAULT;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.delegate;
                    (logger != null ? logger : defaultLogger).warn(Logger.getTag(category, null),
                            "onReceive(" + context + ", " + intent + "), invalid referrer", null);
                }
                return;
            }

            // Check if we have a valid campaign parameters
            if (campaignStr != null) {

                // Parse parameters
                HashMap<String, String> mapParams = new HashMap<>();
                // A limit of 0 means no limit on the split; an empty campaignStr gives one empty
                // piece, which fails the size check.
                for (String nextStr : (List<String>) StringsKt.split(campaignStr, new String[]{"&"}, false, 0)) {
                    List<String> params = StringsKt.split(nextStr, new String[]{"="}, false, 0);
                    // "flag" (1 part) and "a=1=2" (3 parts) are skipped; "a=" gives ["a", ""] and
                    // is kept with an empty value.
                    if (params.size() != 2) {
                        LogCategory category = LogCategory.DEFAULT;
                        if (category.minLevel.priority <= 5) {
                            ILogger logger = Logger.delegate;
                            if (logger == null) {
                                logger = defaultLogger;
                            }
                            logger.warn(Logger.getTag(category, null), "  invalid parameter " + nextStr, null);
                        }
                        continue;
                    }
                    // For a repeated key, the later pair overwrites the earlier one.
                    mapParams.put(params.get(0), params.get(1));
                }

                // resolve this
                DynamicLinkHandler.handleParameters2(context, mapParams);
            }
        } catch (Throwable t) {
            // rethrow never returns normally, so checked and unchecked throwables propagate
            // unchanged.
            throw rethrow(t);
        }
    }

    /**
     * Rethrows the given throwable without wrapping, also when it is checked.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
