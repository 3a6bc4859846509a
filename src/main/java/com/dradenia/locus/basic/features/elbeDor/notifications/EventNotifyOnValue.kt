/*
 * Base for events tied to a repeating track value: subclasses build the TrackSplitter in
 * createValue, and clearValue drops the cached one.
 */
package com.dradenia.locus.basic.features.elbeDor.notifications

import app.track4.TrackSplitter

abstract class EventNotifyOnValue : EventNotifyBase() {

    @JvmField
    var value: TrackSplitter? = null
    @JvmField
    var valueKind = 0

    override fun clearValue() {
        value = null
    }

    abstract fun createValue(): TrackSplitter
}
