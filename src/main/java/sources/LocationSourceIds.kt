package sources

import app.getlocation.LocationSourceOptions
import app.getlocation.SourceOption
import app.source.SourceOptionDefaults

/**
 * Built-in location sources that the start-up migration of the old location providers
 * (StartupViewModel, stores before version 1199 and up to 1215) names but LocationSourceOptions
 * does not build.
 *
 * The old provider ids 10106 and 10107 are the two pickers that NavigationItems lists between
 * "my location" and "screen center": the point picker (SourceOptionDefaults.option1) and the map
 * picker (option2), numbered in the order the list declares them. The clipboard option is the one
 * that has no old id (it is listed last, after every source the old ids cover), so it is the
 * source added for stores at version 1215 or below.
 */
object LocationSourceIds {

    /** Old provider id 10106: a point from My Library. */
    @JvmField
    val secondarySource: SourceOption = SourceOptionDefaults.option1

    /** Old provider id 10107: a place picked on the map. */
    @JvmField
    val primarySource: SourceOption = SourceOptionDefaults.option2

    /** The source added after the old provider list: the location in the clipboard. */
    @JvmField
    val addedSource: SourceOption = LocationSourceOptions.clipboardOption
}
