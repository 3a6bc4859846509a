package com.dradenia.locus.maps.services

import app.provider.ServiceProvider2

import wms.WmsProvider

import locus.api.objects.Storable

/**
 * Base object for all service object that will have functionality
 * to serialize/deserialize object.
 */
abstract class AServiceObject<T : ServiceProvider2> : Storable {

    /** Internal object that defines service. */
    lateinit var provider: T

    /**
     * Construct base object for specific provider.
     */
    constructor(provider: T) {
        this.provider = provider
    }

    /**
     * This leaves the lateinit provider unset, so subclasses must assign it before any read, or
     * the read throws.
     */
    constructor()
}
