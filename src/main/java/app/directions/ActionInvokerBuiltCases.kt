package app.directions

import android.content.Context
import android.view.LayoutInflater
import androidx.sqlite.SQLiteConnection
import app.actions7.ActionRegistry2
import app.dashboard5.DashboardBinder
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.image.ThumbnailParams
import app.list.ListItemParams
import app.track2.ElmeVio
import app.ui6.AnnotatedText
import com.dradenia.locus.features.dashboard.items.DashboardItemBasic
import variables.VariableDefs
import weltatra.android.locus.R

// The single-argument callback under the first commit's name, with the kinds that sites of the
// program build (value is the int each site hands in):
// - 0: ComputeTypeRegistry.getItem, a directions source's list item;
// - 7: ColorSwatchesContent, a colour matches the selected one (low 24 bits);
// - 8: SectionContent (recent colours), a colour equals the current one;
// - 9: OverlayContent, the layout [value] inflated without a parent;
// - 11: TextFieldParams / PasswordOptions, a text is at the length limit;
// - 14, 15: NotificationUpdater / StateRefresher, a notification marked canceled / read;
// - 16: BitmapLoader, a thumbnail's size (96 when none is given);
// - 17, 18: TrackLoadCoroutine, a track point marked / unmarked and the stats refreshed;
// - 22: StoreItemDetailFragment, a route stat's dashboard item with its icon in default colours;
// - 23: CompassFragment, a dashboard item's icon and colours for the compass screen;
// - 24, 25: DashboardBinder, a dashboard item's icon with its size mode.
// Kind 4 (NearestPointsFragment's category item) is not written: its icon comes from
// `app.nearest.source.SourceIcons.getImage(type)`, which stands nowhere.
// The first commit's class stands in ActionInvoker.java (class ActionInvokerUnbuiltCases), out of
// the build, with all its kinds; the kinds no site builds are Compose and snapshot internals.
class ActionInvoker(@JvmField val value: Int, @JvmField val kind: Int) : Function1<Any?, Any?> {

    /** The form that also names its owner; the owner is not kept. */
    constructor(@Suppress("UNUSED_PARAMETER") owner: Any?, value: Int, kind: Int) : this(value, kind)

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val listItemParams = obj as ListItemParams
                // createComputer builds a new source on every call; the params written here are
                // then cached under this id, so getItem can return them later.
                val computer = ComputeTypeRegistry.createComputer(value)
                listItemParams.indicator = computer.getSettingsProvider()
                listItemParams.subtitle = AnnotatedText(computer.getDefaultOptions().info.name)
                listItemParams.payload = value
                computer.onPrepare()
                // The put comes after onPrepare, so if any earlier step throws, nothing is cached
                // for this id.
                @Suppress("UNCHECKED_CAST")
                (ComputeTypeRegistry.computeTypeCache as java.util.HashMap<Any?, Any?>)[value] = listItemParams
                return Unit
            }

            7 -> return ((obj as Int) and 16777215) == value

            // SectionContent's recent colours: the colour equals the current one (alpha included).
            8 -> return (obj as Int) == value

            9 -> return LayoutInflater.from(obj as Context).inflate(value, null)

            11 -> return value >= (obj as String).length

            14 -> {
                val statement = (obj as SQLiteConnection).prepare("UPDATE notification SET state = 'CANCELED' WHERE id = ?")
                val id = value.toLong()
                try {
                    statement.bindLong(1, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                return Unit
            }

            15 -> {
                val statement = (obj as SQLiteConnection).prepare("UPDATE notification SET state = 'READ' WHERE id = ?")
                val id = value.toLong()
                try {
                    statement.bindLong(1, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                return Unit
            }

            16 -> {
                // Zero or negative values fall back to 96.
                (obj as ThumbnailParams).size = if (value <= 0) 96.0f else value.toFloat()
                return Unit
            }

            17 -> {
                val elmeVio = obj as ElmeVio
                elmeVio.markPoint(value)
                elmeVio.refreshStats2()
                return Unit
            }

            18 -> {
                val elmeVio = obj as ElmeVio
                elmeVio.unmarkPoint(value)
                elmeVio.refreshStats2()
                return Unit
            }

            22 -> {
                val item = obj as DashboardItemBasic
                // The item's own icon (the variable's, else the registered action's, else
                // var_empty) in the default dashboard colours (StoreItemDetailFragment's route
                // stats: distance, time, elevation up / down).
                val iconRes = VariableDefs.findById(value)?.handler?.resId
                    ?: ActionRegistry2.getAction(value)?.iconRes
                    ?: R.drawable.var_empty
                val foreground = IconBuilder()
                foreground.resId = if (iconRes != 0) iconRes else R.drawable.var_empty
                foreground.options = DefaultOptions.DEFAULT
                DashboardBinder.applyColors(item, foreground, null)
                return Unit
            }

            23 -> {
                val item = obj as DashboardItemBasic
                // Variable definitions are checked first, then registered actions. A code found
                // in neither ends with the var_empty icon.
                val iconRes = VariableDefs.findById(value)?.handler?.resId
                    ?: ActionRegistry2.getAction(value)?.iconRes
                    ?: R.drawable.var_empty
                val options = IconBuilder()
                options.resId = if (iconRes != 0) iconRes else R.drawable.var_empty
                options.options = DefaultOptions.DEFAULT
                // Label and secondary colours take the accent, while the background takes the
                // current text colour.
                val accent = ThemeColors.accent
                item.labelColor = accent
                item.textColor = ThemeColors.text
                item.secondaryColor = accent
                item.backgroundColor = item.textColor
                options.color = accent
                item.icon = options.build()
                return Unit
            }

            24, 25 -> {
                val item = obj as DashboardItemBasic
                val foreground = IconBuilder()
                foreground.resId = if (value != 0) value else R.drawable.var_empty
                foreground.options = DefaultOptions.DEFAULT
                DashboardBinder.applyColors(item, foreground, null)
                if (kind == 24) {
                    item.textSize = 16.0f
                    item.sizeMode = 3
                } else {
                    // Kind 25 differs from kind 24 only in size mode 1 and in leaving the text
                    // size untouched.
                    item.sizeMode = 1
                }
                item.showFrame = false
                return Unit
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
