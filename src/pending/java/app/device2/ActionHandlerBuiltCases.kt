package app.device2

import app.language.LanguageRequester
import app.location.guidance.NavigationFactory
import app.storeitems.ContainerBuilder
import app.storeitems.ContentScope
import app.storeitems.PanelButtonsStyle
import app.storeitems.TopBarMode
import app.track2.ElmeVio
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.dataExport.DataExportActivity
import navigation.NavMode

// The single-argument callback under the first commit's name, with the kinds that sites of the
// program build:
// - 16: LanguageRequester, the language module's install request succeeded (its session id);
// - 19: DataExportActivity, the export screen's container setup;
// - 26: WaypointListAdapter, a geocache waypoint's list row (not written, see below);
// - 27: every "create a track session" site, the session's statistics refreshed;
// - 28: TrackUtils2, the navigation to a track started for its statistics.
// The first commit's class stands in ActionHandler.java (class ActionHandlerUnbuiltCases), out of
// the build, with all its kinds; the kinds no site builds use names that are declared nowhere.
class ActionHandler(@JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            16 -> {
                val paletteIndex = input as Int?
                val logCategory = LogCategory.CORE
                // Logs only when CORE allows debug level (3 or lower). If no logger is installed,
                // the default logger is used.
                if (logCategory.minPriority.value <= 3) {
                    // Print log
                    val instance = Logger.instance ?: LoggerDefault
                    instance.debug(Logger.buildTag(logCategory, null), "success, id: $paletteIndex", null)
                }
                // A null id is still logged before this throws, so the pending request id is never
                // set to null.
                LanguageRequester.pendingRequestId = paletteIndex!!
                return Unit
            }

            19 -> {
                val containerBuilder = input as ContainerBuilder
                @Suppress("UNUSED_VARIABLE")
                val exportContent = DataExportActivity.exportContent
                containerBuilder.screenType = ContentScope.SCREEN_NORMAL
                containerBuilder.topBarMode = TopBarMode.BASE
                containerBuilder.buttonsStyle = PanelButtonsStyle.PRIM_SEC
                return Unit
            }

            27 -> {
                val localTE = input as ElmeVio
                localTE.refreshStats2()
                return Unit
            }

            28 -> {
                val builder = input as NavigationFactory
                builder.reason = NavMode.STATS
                return Unit
            }

            // 26 (WaypointListAdapter's row: the waypoint's name, "(code)", " * " when flagged, its
            // description cleaned by app.html.TextCleaner.clean(text, TextCleaner.PATTERN) and shown
            // as HTML, and its style icon): TextCleaner and its TextPattern stand nowhere, and
            // nothing shows what the pattern removes.
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
