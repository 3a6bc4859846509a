package app.dispatch2

// Cases of DispatchTask from other versions of the code: no site in the program builds them (its
// sites use 4, 6, 7, 8, 10 and 15), and the names they use (FileMap.reload, a static
// MapSourceAdapter.notifyDataChanged, MapContent.getMapFilePath / setMapSource, CoroutineHandle)
// exist nowhere in this code; kept out of the build with their lines unchanged.

import app.coroutines3.CoroutineHandle
import app.events3.TrackDataWrapper
import app.jobs.MapManager
import app.locus.util2.LocusUtils
import app.map.layers.OnlineManager
import app.toast.Toaster
import weltatra.android.locus.R
import java.io.File

internal class DispatchTaskUnresolved(val target: Any?, val flag: Boolean, val caseId: Int) {
    fun invoke(): Any? {
        val captured = target
        val capturedFlag = flag
        when (caseId) {
            0 -> {
                val mapPath = captured as String
                // A null parse result skips everything that follows: no reload, toast or event.
                val refreshedItem = MapManager.parseMap2(File(mapPath), false, true)
                refreshedItem?.let { mapItem ->
                    mapItem.reload()
                    if (capturedFlag) {
                        // flag only controls the adapter notification, and the rest runs either
                        // way.
                        MapSourceAdapter.notifyDataChanged()
                    }
                    // When the reloaded file is the one currently shown, the map state's source is
                    // replaced.
                    if (LocusUtils.getMapState().getMapFilePath().equals(mapPath, false)) {
                        LocusUtils.getMapState().setMapSource(OnlineManager.getVersionCode(), false)
                    }
                    Toaster.showShort(Toaster, R.string.process_successful)
                    org.greenrobot.eventbus.EventBus.getDefault().post(TrackDataWrapper(mapItem))
                }
                return Unit
            }

            else -> {
                val job = captured as CoroutineHandle
                if (capturedFlag) {
                    // The handle is released only when flag is set.
                    CoroutineHandle.release(job)
                }
                return Unit
            }
        }
    }
}
