/*
 * Applies one chosen style to each selected track. The nested view model reads a folder-style flag
 * and a serialized style from its saved state, then starts the work. Its processTracks override
 * loads each track's metadata, writes both values into it, saves it, refreshes it on the map and
 * reports one track of progress.
 */
package app.actions6

import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import app.db2.DbTracksProvider
import app.track4.TrackUtils
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.storage.ObjectFactory
import locus.api.utils.DataReaderBigEndian
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R

class ChangeTrackStyleFragment
    : HiltDialogFragmentBase<ChangeTrackStyleFragment.ChangeStyleViewModel>() {

    private val title = AnnotatedText(R.string.change_track_style)

    private val viewModel: ChangeStyleViewModel by viewModels()

    override fun createViewModel(): ChangeStyleViewModel =
        viewModel

    override fun createTitle(): AnnotatedText =
        title

    override fun getState(): AnalyticsParams = AnalyticsParams(
        "Change style",
        "UpdateTrackStyleFragment",
        null,
        null)

    class ChangeStyleViewModel(
        /**
         * Required objects
         */
        savedStateHandle: SavedStateHandle
    ) : BaseUpdateViewModel(savedStateHandle) {

        // selected style for tracks
        private val style: GeoDataStyle?
        // this parameter says, if we should use style of folder
        private val useFolderStyle: Boolean

        // Missing keys fall back to false and to a null style, so tracks may receive a null style.
        // The style bytes are read with a big-endian reader through ObjectFactory.
        init {
            // init flag for folder style
            useFolderStyle = savedStateHandle.get<Boolean>(
                "useFolderStyle") ?: false
            // init style
            style = savedStateHandle.get<ByteArray>(
                "newStyle")?.let { data ->
                ObjectFactory.read(GeoDataStyle::class.java, DataReaderBigEndian(data)) as GeoDataStyle?
            }

            // Called only after both fields are assigned, so the work never reads them unset.
            launchInScope()
        }

        override fun processTracks(
            scope: CoroutineScope,
            ids: LongArray,
            tracks: DbTracksProvider): Boolean {

            // update all selected items
            ids.forEach {
                // load data from database
                val track = tracks.getItemMeta(it) ?: run {
                    // A track whose metadata cannot be loaded is logged and skipped.
                    // return@forEach moves on to the next id rather than ending the loop.
                    val category = LogCategory.DEFAULT
                    if (category.minLevel.priority <= 3) {
                        (Logger.logger ?: LoggerDefault).logD(
                            Logger.createTag(category, null),
                            "handleTracks($useFolderStyle, $style), unable to load track $it from DB",
                            null)
                    }
                    return@forEach
                }

                // update data
                track.J0 = useFolderStyle
                // Both values go into the loaded metadata object before updateItemMeta saves it,
                // so one save covers both.
                track.f = style

                // save data into DB
                tracks.updateItemMeta(track)

                // update in Locus Map
                TrackUtils.refreshStyleOnMap2(track)

                // report progress
                reportProgress(tracks = 1)
            }

            // Returns true even when some ids were skipped.
            return true
        }

    }

}
