package app.nodes

import androidx.glance.GlanceModifier
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.HeightModifier
import androidx.glance.unit.Dimension

/**
 * The receiver of a Glance column's content (what Glance's own Column passes): a child's
 * default weight makes it expand to share the column's free height.
 */
object ColumnScopeInstance : ColumnScope {
    override fun GlanceModifier.defaultWeight(): GlanceModifier = this.then(HeightModifier(Dimension.Expand))
}
