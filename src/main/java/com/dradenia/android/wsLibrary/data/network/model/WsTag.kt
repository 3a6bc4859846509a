package com.dradenia.android.wsLibrary.data.network.model

/**
 * One tag of the server's tag list ([ResponseTags.tags]). The icon is a path relative to
 * [ResponseTags.iconBaseUrl].
 */
class WsTag {

    /**
     * Tag id.
     */
    var id: Int = 0

    /**
     * Name of the tag.
     */
    var resource: String = ""

    /**
     * Icon path, relative to the response's icon base URL.
     */
    var icon: String = ""

    /**
     * Category the tag belongs to.
     */
    var category: String = ""

    override fun toString(): String {
        return "WsTag(id=$id, resource=$resource, icon=$icon, category=$category)"
    }
}
