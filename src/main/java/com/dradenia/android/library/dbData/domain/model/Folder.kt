package com.dradenia.android.library.dbData.domain.model

import android.graphics.Color
import app.context.ResourceUtils
import app.options.DistanceUnit
import app.icons.IconLoader
import app.locus.util2.LocusUtils
import app.ui6.BitmapImage
import app.ui6.ContentHolder
import app.values.LazyValue
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import java.util.Objects
import java.util.UUID
import locus.api.objects.styles.IconStyle
import locus.api.objects.styles.LabelStyle
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R

/**
 * Model class for folder.
 */
data class Folder(
    val id: Long = 0L,
    val uuid: UUID = UUID.randomUUID(),
    val name: String,
    val icon: String = PrefsExpert.getIconSelectionPref().resolveIcon(),
    val parentId: Long? = null,
    val sortIndex: Int = Int.MAX_VALUE,
    val timeCreated: Long = LocusUtils.getNetworkTime(),
    val timeUpdated: Long = timeCreated,
    // style section
    val styleIcon: IconStyle? = null,
    val useParentLineStyle: Boolean = false,
    val styleLine: LineStyle = Prefs.trackDefLineStyle.get() as LineStyle,
    val styleLabel: LabelStyle? = null,
    val labelsModePoints: Int = -1,
    val labelsModeTracks: Int = -1,
    val drawPointCircles: Boolean = false,
    val pointCirclesColor: Int = circlesColorDefault,
    val pointCirclesRadius: Float = 161f,
    val pointCirclesUnits: DistanceUnit = DistanceUnit.METRES

) {

    /**
     * Icon used for points in this folder.
     */
    val iconForPoints: String by lazy {
        // Falls back to the default icon when the stored icon cannot be loaded.
        if (IconLoader.getIcon2(icon, null, true) != null) {
            icon
        } else {
            PrefsExpert.getIconSelectionPref().resolveIcon()
        }
    }

    /**
     * Get image for this folder.
     */
    val image: ContentHolder by lazy {
        IconLoader.getIcon2(iconForPoints, null, true)
            .let {
                // Throws if even the fallback icon fails to load, instead of showing a folder
                // without an image.
                BitmapImage(Objects.requireNonNull<android.graphics.Bitmap>(it))
            }
    }

    /**
     * Get name for folder used in UI.
     */
    val nameForUi: String
        get() = if (parentId == null) {
            // A folder without a parent is the root, shown under a localized name, and its stored
            // name is ignored.
            ResourceUtils.getStringRes(R.string.my_library_root_folder)
        } else {
            name
        }

    // class companion
    companion object {

        /**
         * Default color for circles (when enabled).
         */
        val circlesColorDefault = Color.argb(75, 150, 100, 100)

        /**
         * Identifier for invisible folder.
         */
        var folderInvisibleId: Long = -1L

        /**
         * Icon used for points in [folder] ([iconForPoints], for callers that hand the folder in).
         */
        @JvmStatic
        fun computeIcon(folder: Folder): String = folder.iconForPoints

        /**
         * Image of [folder] ([image], for callers that hand the folder in).
         */
        @JvmStatic
        fun computeImage(folder: Folder): ContentHolder = folder.image
    }

}
