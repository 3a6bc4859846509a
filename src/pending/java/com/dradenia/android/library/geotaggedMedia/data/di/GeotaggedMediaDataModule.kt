/*
 * Supplies the geotagged media database, built by one builder chain over geotagged_media.sqlite,
 * and the PublisherAdViewOptions value read from a given database.
 */
package com.dradenia.android.library.geotaggedMedia.data.di

import android.content.Context

import com.dradenia.android.library.geotaggedMedia.data.local.GeotaggedMediaDatabase

import o.PublisherAdViewOptions
import o.contains
import o.crc
import o.setMediaContent

class GeotaggedMediaDataModule {

    fun provideDatabase(context: Context): GeotaggedMediaDatabase {
        // Each call reruns the chain for the same file, applying the TRUNCATE value before the
        // migrations.
        return contains.AudioAttributesCompatParcelizer(context, GeotaggedMediaDatabase::class.java, "geotagged_media.sqlite")
            .read(crc.write.TRUNCATE)
            .AudioAttributesCompatParcelizer()
            // register database migrations
            .AudioAttributesCompatParcelizer(
                setMediaContent.RemoteActionCompatParcelizer(),
                setMediaContent.AudioAttributesCompatParcelizer()
            )
            .RemoteActionCompatParcelizer()
    }

    fun provideDao(database: GeotaggedMediaDatabase): PublisherAdViewOptions {
        // Returns what the database's r8lambdah6vvr6zUWA2U1fE0KsKpOgpr28 call yields; nothing is
        // cached here.
        return database.r8lambdah6vvr6zUWA2U1fE0KsKpOgpr28()
    }

}
