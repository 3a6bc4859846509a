package com.dradenia.brouterwrapper.service.model.config

/**
 * This interface helps define what a component of a UI represents in terms
 * of how the parser interprets the value sought for from the UI component.
 */
interface ValueHolder<T> {
    /**
     * Implementations choose the accepted types; Range takes Any and logs unsupported ones.
     */
    fun setValue(value: T)
    fun getValueAsString(): String
}
