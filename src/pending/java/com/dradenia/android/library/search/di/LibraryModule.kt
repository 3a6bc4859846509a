/*
 * Builds the search network service. A polymorphic JSON adapter picks each hit's subtype from its
 * "type" field. That adapter feeds a JSON converter, which is combined with a base URI from
 * resources and a configuration callback. The resulting object is turned into the
 * getConnectedPeerAgent service.
 */
package com.dradenia.android.library.search.di

import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.search.R
import com.dradenia.android.library.search.data.network.model.dto.Hit
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import o.RemoteMessage
import o.`MediaBrowserCompat$CustomActionResultReceiver`
import o.dyA
import o.eeX
import o.getConnectedPeerAgent
import o.setActiveSelection
import o.StringResolver
object LibraryModule {

    /**
     * Provides the network service used for searching.
     */
    @dyA
    fun read(): getConnectedPeerAgent {
        // hits are parsed into their subtypes by the "type" field
        val hitFactory = PolymorphicJsonAdapterFactory
            .read(Hit::class.java, "type")
            .write(Hit.History::class.java, "HISTORY")
            .write(Hit.Category::class.java, "CATEGORY")
            .write(Hit.Place::class.java, "PLACE")
            .write(Hit.Poi::class.java, "POI")
            .RemoteActionCompatParcelizer(null)
        // The hit factory is the only extra factory passed here, and its four labels match the
        // names of the HitType constants.
        val converterFactory = UtilsJsonK.jsonAdapter(factories = arrayOf(hitFactory))
        // The base URI is read from a string resource rather than fixed in code.
        val baseUri = StringResolver.getString(R.string.lse_uri_base)
        // The callback passes the same parcelizer to two calls on setActiveSelection.read.write(),
        // in this order.
        return RemoteMessage.RemoteActionCompatParcelizer(baseUri, converterFactory) { parcelizer: eeX.IconCompatParcelizer ->
            setActiveSelection.read.write().read(parcelizer)
            setActiveSelection.read.write().`MediaBrowserCompat$CustomActionResultReceiver`(parcelizer)
        }.`MediaBrowserCompat$CustomActionResultReceiver`(getConnectedPeerAgent::class.java)
    }
}
