package app.device2

import app.connectivity.StringUtils
import app.geocache.WaypointUtils
import app.language.LanguageRequester
import app.listing.ListItemParams
import app.net2.HtmlUtils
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
import locus.api.objects.geocaching.GeocachingWaypoint
import navigation.NavMode
import weltatra.android.locus.R

// The single-argument callback under the first commit's name, with the kinds that sites of the
// program build:
// - 16: LanguageRequester, the language module's install request succeeded (its session id);
// - 19: DataExportActivity, the export screen's container setup;
// - 26: WaypointListAdapter, a geocache waypoint's list row;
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

            26 -> {
                val waypoint = input as GeocachingWaypoint
                val item = ListItemParams(0)
                // Subtitle: "(code)" when the waypoint has a code, then " * " when it is flagged,
                // then on its own line its description as HTML.
                val subtitle = StringBuilder()
                if (StringUtils.hasText(waypoint.a)) {
                    subtitle.append("(").append(waypoint.a).append(")")
                }
                if (waypoint.d) {
                    subtitle.append(" * ")
                }
                if (StringUtils.hasText(waypoint.c)) {
                    // A line break only after something already written, so the subtitle never
                    // starts with an empty line.
                    if (subtitle.isNotEmpty()) {
                        subtitle.append("\n")
                    }
                    // \r dropped and trimmed, prepared for the HTML parser (the first commit's
                    // cleaner stands nowhere; HtmlUtils.clean is the project's preparation of such
                    // text), then line breaks kept as <br />.
                    val text = waypoint.c
                    val value = if (text.isNotEmpty()) {
                        HtmlUtils.clean(text.replace("\r", "").trim()).replace("\n", "<br />")
                    } else {
                        ""
                    }
                    subtitle.append(HtmlUtils.toSpannedDefault(value))
                }
                item.setTitle(waypoint.b)
                item.subtitle = subtitle
                item.payload = waypoint
                // The icon of the waypoint's type; the empty placeholder when the style gives no
                // bitmap.
                val style = WaypointUtils.getWaypointStyle(waypoint.e)
                val icon = locus.api.objects.extra.GeoDataStyles.getIconBitmap(style)
                item.extra = icon ?: R.drawable.var_empty_48
                return item
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
