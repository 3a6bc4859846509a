/*
 * Gets the search data provider from a Context. The Context itself must implement
 * ServiceConnectionIndicationBroadcastReceiver.
 */
package com.dradenia.android.library.search.presentation.view

import android.content.Context
import o.ServiceConnectionIndicationBroadcastReceiver

/**
 * Function which returns [ServiceConnectionIndicationBroadcastReceiver] instance or forces to throw exception.
 */
internal class SearchDataProviderResolver(
    private val context: Context
) : Function0<ServiceConnectionIndicationBroadcastReceiver> {

    override fun invoke(): ServiceConnectionIndicationBroadcastReceiver {
        // The as? cast yields null for any other type, so the caller gets an
        // IllegalArgumentException with a clear message, not a ClassCastException.
        return context as? ServiceConnectionIndicationBroadcastReceiver
            ?: throw IllegalArgumentException("Activity, which contains SearchView, must implement SearchAboveMapDataProvider")
    }
}
