/*
 * Provides the online data layer's dependencies: install pushes a data object into the shared
 * holder, read builds the API service from a resource base URI, a Moshi instance with a date
 * adapter and DrariNoInterceptor, and write hands out adapter holders.
 */
package com.dradenia.android.library.drariNoV2.data.di

import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.core.utils.exceptions.InvalidParameterException
import o.Logger
import com.dradenia.android.library.core.utils.UtilsRes
import com.dradenia.android.library.core.network.ApiClientFactory
import com.dradenia.android.library.drariNoV2.R
import com.dradenia.android.library.drariNoV2.data.api.DrariNoApi
import com.dradenia.android.library.drariNoV2.data.api.DrariNoInterceptor
import com.dradenia.android.library.drariNoV2.data.api.DrariNoAdapterHolder
import com.dradenia.android.library.drariNoV2.data.api.DrariNoData
import com.dradenia.android.library.drariNoV2.data.api.DrariNoDataHolder
import dagger.Provides

object DataModuleLpo {

    /**
     * Both steps reach the holder through instance() and use the same data object, storing it with
     * setHolder before loadHolder runs.
     */
    private fun handleParcel(data: DrariNoData) {
        // set holder
        DrariNoDataHolder.instance().setHolder(data)

        // load data
        DrariNoDataHolder.instance().loadHolder(data)
    }

    /**
     * Install given data into the data model.
     */
    fun install(data: DrariNoData) {
        handleParcel(data)
    }

    // provide individual requirements
    @Provides
    fun read(): DrariNoApi {
        // retrieve URI for online calls
        val baseUri = UtilsRes.getString(R.string.lon_uri_base)!!
            .takeIf { it.isNotBlank() }
            ?: throw InvalidParameterException("Incorrect Uri defined for DrariNoOnline")

        // create Retrofit instance from building blocks
        val moshi = UtilsJsonK.buildMoshi(arrayOf(
            UtilsJsonK.MoshiAdapterDate(arrayOf("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"))
        ))
        // Execution only gets here with a usable base URI, because a null resource string fails on
        // the !! and a blank one throws InvalidParameterException.
        Logger.d("DrariNoOnline, creating client, uri: $baseUri")
        // The date adapter accepts two patterns: a plain date such as 2020-01-31 and a timestamp
        // with six fractional-second digits.
        return ApiClientFactory.create(
            baseUrl = baseUri,
            moshi = moshi,
            extInterceptor = DrariNoInterceptor()
        ).create(
            DrariNoApi::class.java
        )
    }

    // provide individual requirements
    @Provides
    fun write(): DrariNoAdapterHolder {
        // Each call builds a new holder, and nothing is cached in this object.
        return DrariNoAdapterHolder()
    }
}
