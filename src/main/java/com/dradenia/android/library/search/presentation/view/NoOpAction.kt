/*
 * Singleton function object whose invocation does nothing and returns Unit.
 */
package com.dradenia.android.library.search.presentation.view

internal object NoOpAction : () -> Unit {

    override fun invoke() = Unit
}
