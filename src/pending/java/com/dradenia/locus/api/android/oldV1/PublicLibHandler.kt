/*
 * Broadcast receiver that shows a deprecation message from a string resource whenever it receives
 * any intent, whatever the intent holds.
 */
package com.dradenia.locus.api.android.oldV1

import android.content.Context
import android.content.Intent
import com.dradenia.locus.core.R
import o.CustomBroadcastReceiver
import o.DeprecationNotice
import o.ResourceResolver

class PublicLibHandler: CustomBroadcastReceiver() {

    /**
     * Show deprecated message to the user.
     */
    override fun onReceived(context: Context, intent: Intent) {
        DeprecationNotice.showDeprecated(ResourceResolver.getString(R.string.deprecated_locus_api))
    }
}
