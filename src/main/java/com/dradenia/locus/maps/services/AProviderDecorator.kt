package com.dradenia.locus.maps.services

import app.provider.ServiceProvider2

import locus.api.objects.Storable

/**
 * Basic decorator for [ServiceProvider2] that adds functionality for all children
 * of [ServiceProvider2].
 */
abstract class AProviderDecorator<T : ServiceProvider2>(
        val provider: ServiceProvider2) : Storable()
