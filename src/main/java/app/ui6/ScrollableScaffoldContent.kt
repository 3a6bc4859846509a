/*
 * Holds scaffold slots plus a ScrollableState. The content lambda and the scroll state are wrapped
 * together in a ContentLambda, passed through ComposableLambdaFactory.instance, and the result is
 * handed to SlotFactory. The raw content and state are also kept as fields, so equality, hashing
 * and toString cover all five constructor values.
 */
package app.ui6

import androidx.compose.foundation.gestures.ScrollableState
import app.lambdas.ContentLambda
import androidx.compose.runtime.internal.ComposableLambda
import app.persistent3.ComposableLambdaFactory

/**
 * SlotFactory receives the wrapped lambda rather than content itself, while equals compares the
 * raw content and scrollableState fields.
 */
class ScrollableScaffoldContent(
    topBar: Function3<Any?, Any?, Any?, Any?>? = null,
    bottomBar: Function3<Any?, Any?, Any?, Any?>? = null,
    floatingActionButton: Function2<Any?, Any?, Any?>? = null,
    scrollableState: ScrollableState,
    content: ComposableLambda
) : SlotFactory(
    ComposableLambdaFactory.instance(
        ContentLambda(16, content, scrollableState),
        true,
        -1891850711
    )
) {

    val topBar: Function3<Any?, Any?, Any?, Any?>? = topBar
    val bottomBar: Function3<Any?, Any?, Any?, Any?>? = bottomBar
    val floatingActionButton: Function2<Any?, Any?, Any?>? = floatingActionButton
    val scrollableState: ScrollableState = scrollableState
    val content: ComposableLambda = content

    override fun createHeader(): Function3<Any?, Any?, Any?, Any?>? {
        return this.topBar
    }

    /**
     * Despite its name, this returns the floating action button slot, which may be null.
     */
    override fun createContent(): Function2<Any?, Any?, Any?>? {
        return this.floatingActionButton
    }

    override fun createFooter(): Function3<Any?, Any?, Any?, Any?>? {
        return this.bottomBar
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollableScaffoldContent) return false

        if (this.topBar != other.topBar) return false
        if (this.bottomBar != other.bottomBar) return false
        if (this.floatingActionButton != other.floatingActionButton) return false
        if (this.scrollableState != other.scrollableState) return false
        if (this.content != other.content) return false

        return true
    }

    /**
     * Folds the fields in declaration order with factor 31, and null slots add 0; with all three
     * slots null the result is scrollableState.hashCode() * 31 + content.hashCode().
     */
    override fun hashCode(): Int {
        var result = topBar?.hashCode() ?: 0
        result = result * 31 + (bottomBar?.hashCode() ?: 0)
        result = result * 31 + (floatingActionButton?.hashCode() ?: 0)
        result = result * 31 + scrollableState.hashCode()
        result = result * 31 + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "Scrollable(topBar=" + this.topBar + ", bottomBar=" + this.bottomBar + ", floatingActionButton=" + this.floatingActionButton + ", scrollableState=" + this.scrollableState + ", content=" + this.content + ")"
    }
}
