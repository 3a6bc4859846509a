package access

import app.dialog.BaseDrawerActivity
import app.mapimport.ImportSource
import app.recording.BaseTrackRecorder

/**
 * Data entry point that the application object offers to the rest of the app: it opens the
 * data-import screen for prepared content.
 *
 * The member has the same signature as the abstract [app.runtime.AppBase.bindSession], so the
 * application class satisfies both with a single override. Callers reach it through the app
 * object held by AppContextHolder.
 */
interface DataAccess {

    /**
     * Shows the data-import screen for [importSource] over [activity]. [trackRecorder] is the
     * import action to run once the analysis is ready; null lets the screen run its own import.
     */
    fun bindSession(activity: BaseDrawerActivity, importSource: ImportSource?, trackRecorder: BaseTrackRecorder?)
}
