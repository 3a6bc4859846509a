/*
 * Draws a picked location as composable content: kind 0 draws its label and any other kind draws
 * its avatar. Both look up value.sourceId among the navigation items first, then among addon
 * entries of type BaseFragment matched by state. If neither matches, they fall back to the point's
 * own icon or name. Each branch follows the composer's skip protocol, so when shouldExecute
 * declines, the group is skipped.
 */
package app.location.draw

import runtime.ComposerUtils
import app.actions4.AddonMenuBuilder
import app.actions4.NavigationItems
import app.description2.GeoDataUtils
import app.getlocation.LocationSourceOptions
import kotlin.collections.listOf
import app.locus.ui.CoordinateText
import app.locus.util2.LocusUtils
import app.search.BaseFragment
import app.ui6.AnnotatedText
import app.ui6.AvatarImage
import app.ui6.BitmapImage
import app.ui6.ComponentsKt.Companion.StyledLabel
import com.dradenia.locus.features.getLocation.GetLocationValue
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

class LocationDrawLambda(
    val value: GetLocationValue,
    val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        if (kind != 0) {
            val composer = arg1 as Composer
            val changed = arg2 as Int
            // A value of 2 for changed and 3 yields false here. That flag and bit 0 of changed go
            // to shouldExecute, and a false answer skips the whole group.
            val shouldCompose = (changed and 3) != 2
            if (ComposerUtils.shouldExecute(composer, changed and 1, shouldCompose)) {
                val icon = GeoDataUtils.getIconBitmap(value.point, 0)
                val content = when {
                    // The myPoints source skips both lookups and always shows the point's icon
                    // bitmap.
                    value.sourceId != LocationSourceOptions.myPointsKey -> {
                        LocusUtils.dataStore.locationSources()
                        // singleOrNull yields null for zero matches or for several, so a
                        // duplicated id falls through to the addon lookup and then to the bitmap.
                        val source = NavigationItems.buildNavigationItems().singleOrNull { source -> source.getId() == value.sourceId }
                        source?.image ?: run {
                            LocusUtils.dataStore.addonServices()
                            AddonMenuBuilder.buildItems().filterIsInstance<BaseFragment>().singleOrNull { it.state == value.sourceId }?.image ?: BitmapImage(icon)
                        }
                    }
                    else -> BitmapImage(icon)
                }
                AvatarImage(content, null, null, null, null, composer, 0, 30)
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            val composer = arg1 as Composer
            val changed = arg2 as Int
            val shouldCompose = (changed and 3) != 2
            if (ComposerUtils.shouldExecute(composer, changed and 1, shouldCompose)) {
                val label = when {
                    // Coordinate and map sources are checked first. They show point.location's Z
                    // and E0 formatted by CoordinateText instead of any name.
                    listOf(LocationSourceOptions.coordinatesOption.id, LocationSourceOptions.mapKey).contains(value.sourceId) -> {
                        val point = value.point.location
                        AnnotatedText(CoordinateText.formatCoordinates(point.Z, point.E0).toString())
                    }
                    value.sourceId == LocationSourceOptions.myPointsKey -> AnnotatedText(value.point.name)
                    else -> {
                        LocusUtils.dataStore.locationSources()
                        val source = NavigationItems.buildNavigationItems().singleOrNull { source -> source.getId() == value.sourceId }
                        source?.getName() ?: run {
                            LocusUtils.dataStore.addonServices()
                            // An addon match shows its title. With no match the point's name is
                            // used, the same as for myPoints.
                            AddonMenuBuilder.buildItems().filterIsInstance<BaseFragment>().singleOrNull { it.state == value.sourceId }?.let { AnnotatedText(it.title) } ?: AnnotatedText(value.point.name)
                        }
                    }
                }
                StyledLabel(label, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286)
            } else {
                composer.skipToGroupEnd()
            }
        }
        return Unit
    }
}
