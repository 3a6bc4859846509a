package com.dradenia.android.wsLibrary.data.network.model

/**
 * Body of the request that adds a service to the library (RemoteApi.addDevice, "/add"): the
 * service's [url] and its [type], under the names [ServiceEntity] carries them.
 */
data class ShareServiceRequestEntity(
    /**
     * Full link to service.
     */
    val url: String,
    /**
     * Service type.
     */
    val type: ServiceTypeEntity
)
