package app.listing

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * The first commit's name for the list set-up that [ListBuilder] does: built with a context and a
 * block that configures the builder, it sets a RecyclerView's dividers, padding and layout manager
 * ([ListBuilder.configure]) when attached.
 */
class ListDecorator(context: Context, block: (ListBuilder) -> Unit) {

    private val builder = ListBuilder(context, block)

    /** Sets [list] up as the builder is configured (its decorations, padding and layout). */
    fun attach(list: RecyclerView) {
        builder.configure(list)
    }
}
