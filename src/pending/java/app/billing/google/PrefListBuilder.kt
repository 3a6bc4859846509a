/*
 * Runs one of thirty fixed behaviours chosen by an integer page number given at construction, all
 * behind a single one-argument invoke. Most pages cast the argument to a mutable list and append
 * preference entries and section titles to it. The other pages configure an OkHttp builder, fill
 * in an error description, set a semantics flag, refresh the map, toggle a preference, or render a
 * type projection as text. The page number is the only state the object holds, so each call
 * depends only on that number, the argument and the global preference holders it reads. Callers
 * must pass the argument type that the page expects, or the cast at the top of the branch fails.
 */
package app.billing.google

import app.ads.ContentFactory
import app.base.BaseApplication
import app.config.AppSettings
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.coroutines.ScopeFactory
import app.coroutines.core.EmptyContext
import app.errors.ErrorInfo
import app.listing.ListItemParams
import app.locus.background.BoolPrefs
import app.locus.background.StringPrefs
import app.locus.util2.LocusUtils
import app.drarino.request.Category2
import app.mapoverlay.BackgroundTaskCoroutine
import app.network.HttpInterceptor
import app.platform.AndroidVersion
import app.preferences.setValueWithDefaults
import app.prefs.AppPrefs
import app.prefs.MapPrefHolder
import app.remoteconfig.RemoteConfigKeys
import ui.semantics.SemanticsBuilder
import ui.semantics.SemanticsKeys
import app.store.items.ItemRegistry
import app.ui8.BottomSheetValue
import app.units.CoordinatePrefs
import app.units.UnitPrefs
import app.util3.KTypeProjection
import app.util3.Variance
import app.utils.HashUtils
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.settings.SettingsPage
import kotlin.jvm.internal.g0_2
import weltatra.android.locus.R
import okhttp3.OkHttpClient
import okhttp3.internal._UtilJvmKt
import lambda.function.k_2
import java.util.concurrent.TimeUnit

/**
 * The page is fixed for the life of the object; 0 to 28 select dedicated branches, and every other
 * value, including 29 and negative numbers, falls to the else branch and builds the expert list.
 */
class PrefListBuilderUnbuiltCases(val page: Int) : k_2<Any, Any> {
    /**
     * Every branch casts p1 with a hard cast before doing anything else, so a wrong argument type
     * ends in ClassCastException before any side effect.
     */
    override fun invoke(p1: Any): Any {
        when (this.page) {
            0 -> {
                val cf = p1 as ContentFactory
                // Whatever EmailCredentials.create builds from the factory is returned unchanged.
                return EmailCredentials.create(cf)
            }
            1 -> {
                (p1 as SemanticsBuilder).set(SemanticsKeys.flag, Unit)
                return Unit
            }
            2 -> {
                // The cast only checks that the argument is Unit; its value is never used.
                p1 as Unit
                // getMapState() is called separately for each step, with refresh issued first and
                // redraw second.
                LocusUtils.getMapState().refresh()
                LocusUtils.getMapState().redraw()
                return Unit
            }
            3 -> {
                // This page never returns normally: the error built from the argument is thrown to
                // whoever called invoke.
                throw HashUtils.createError(p1)
            }
            4 -> {
                val b = p1 as OkHttpClient.Builder
                val interceptor = HttpInterceptor()
                // The interceptor is added before configureHttpClient runs, so the app's own
                // configuration sees it already registered on the builder.
                b.c.add(interceptor)
                AppContextHolder.getApp().configureHttpClient(b)
                return Unit
            }
            5 -> {
                // Any BottomSheetValue is accepted and the answer is always true.
                p1 as BottomSheetValue
                return true
            }
            6 -> {
                val b = p1 as OkHttpClient.Builder
                // configureHttpClient runs first and applyHttpDefaults second, and the two
                // assignments below come last, so they overwrite whatever either call put in y and
                // z.
                AppContextHolder.getApp().configureHttpClient(b)
                BaseApplication.applyHttpDefaults(AppContextHolder.getApp(), b)
                val unit = TimeUnit.SECONDS
                // Both fields receive the same value computed from 300 seconds, which is five
                // minutes.
                b.y = _UtilJvmKt.b("timeout", 300L, unit)
                b.z = _UtilJvmKt.b("timeout", 300L, unit)
                return Unit
            }
            7 -> {
                val info = p1 as ErrorInfo
                // The passed ErrorInfo is changed in place, and the caller sees the new icon,
                // title and message through its own reference because only Unit is returned.
                info.icon = R.drawable.ill_warning
                info.title = ResourceUtils.getStringRes(R.string.gca_premium_feature_only)
                info.message = ResourceUtils.getStringRes(R.string.you_have_to_be_gc_premium_member)
                return Unit
            }
            8 -> {
                val t = p1 as Category2
                return t.id
            }
            9 -> {
                // renders a type projection as "*", "T", "in T" or "out T"
                val projection = p1 as KTypeProjection
                // A null variance marks a star projection, which yields "*" without the type being
                // read.
                val variance = projection.variance ?: return "*"
                val projectedType = projection.type
                val typeReference = projectedType as? g0_2
                // If the type is a g0_2, its own c(true) supplies the text; otherwise toString is
                // used. For example, OUT with a type that prints as String gives "out String".
                val typeString = if (typeReference is g0_2) typeReference.c(true) else projectedType.toString()
                // The when has no else branch, so it must name every Variance value; adding a
                // variance elsewhere would make this fail to compile.
                return when (variance) {
                    Variance.INVARIANT -> typeString
                    Variance.IN -> "in $typeString"
                    Variance.OUT -> "out $typeString"
                }
            }
            10 -> {
                p1 as ListItemParams
                // The list item is only type-checked; the call activates the dashboard selection
                // and reports true.
                AppPrefs.getDashboardSelection().activate()
                return true
            }
            11 -> {
                p1 as ListItemParams
                // Pages 11 and 12 differ only in the value written; each returns whatever
                // setValueWithDefaults returns.
                return Prefs.quickSwitch.setValueWithDefaults(false)
            }
            12 -> {
                p1 as ListItemParams
                return Prefs.quickSwitch.setValueWithDefaults(true)
            }
            13 -> {
                // From here on, pages append to the caller's list in the order of the add calls. A
                // read-only list would throw UnsupportedOperationException on the first add.
                val list = p1 as MutableList<Any>
                // The three pages get ids 11, 12 and 13, each paired with a PrefListBuilder for
                // page 21, 22 and 23 and with 0 as the third argument.
                list.add(SettingsPage(11L, R.string.pref_display, 0, PrefListBuilder(21)))
                list.add(
                    SettingsPage(
                        12L, R.string.pref_map_screen, 0,
                        PrefListBuilder(22)
                    )
                )
                list.add(
                    SettingsPage(
                        13L, R.string.pref_panels_buttons, 0,
                        PrefListBuilder(23)
                    )
                )
                return Unit
            }
            14 -> {
                val list = p1 as MutableList<Any>
                // String resource ids go in as plain Int values between preference objects, so
                // whatever reads the list must tell the two apart by type.
                list.add(R.string.language)
                // Some entries are added as a holder's value and others as the holder itself; keep
                // each exactly as written when reordering.
                list.add(Prefs.languageClick.value)
                list.add(Prefs.clickTtsSettings)
                list.add(R.string.coordinates)
                list.add(CoordinatePrefs.getCoordinateItem())
                list.add(CoordinatePrefs.coordinateFormatPref.value)
                list.add(R.string.pref_units)
                list.add(Prefs.unitsDistance)
                list.add(Prefs.unitsArea)
                list.add(Prefs.unitsAltitude)
                list.add(Prefs.unitsSpeed)
                list.add(Prefs.unitsAngle)
                list.add(Prefs.unitsSlope)
                list.add(Prefs.unitsTemperature)
                list.add(Prefs.unitsEnergy)
                list.add(Prefs.unitsWeight)
                return Unit
            }
            15 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.firstActionClick.value)
                list.add(AppPrefs.extraActionClick.value)
                list.add(Prefs.secondActionClick.value)
                // The optional action appears only when AndroidVersion.actionsSupported is true.
                if (AndroidVersion.actionsSupported) {
                    list.add(Prefs.optionalActionClick.value)
                }

                val bg = BackgroundTaskCoroutine(2, 10, null)
                // runBlocking holds the calling thread until the background task finishes, and its
                // result must be a Boolean or the cast throws.
                val result = ScopeFactory.runBlocking(
                    EmptyContext.instance,
                    bg
                ) as Boolean
                // The checked action is listed only when the task reports false. Page 15 thus
                // holds four to six entries: three fixed ones, up to two conditional ones, and the
                // last action.
                if (!result)
                    list.add(AppPrefs.checkedActionClick.value)

                // The last action is appended unconditionally, so it always closes the list.
                list.add(AppPrefs.lastActionClick.value)
                return Unit
            }
            16 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.mapCacheToDatabase)
                list.add(Prefs.mapOfflineMode)
                return Unit
            }
            17 -> {
                val list = p1 as MutableList<Any>
                list.add(R.string.raster_maps)
                list.add(Prefs.mapAutoLoad)
                list.add(R.string.vector_maps)
                list.add(Prefs.mapVectorAutoLoad)
                list.add(Prefs.vectorMapsSwitch.value)
                list.add(Prefs.mapVectorTextSize)
                return Unit
            }
            18 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.mapShowScale)
                list.add(Prefs.mapShowTimeRings)
                list.add(Prefs.mapShowDistanceRings)
                list.add(Prefs.mapDisplaySwitch.value)
                list.add(Prefs.mapLineToGps)
                list.add(Prefs.mapCourseBearingLine)
                list.add(Prefs.mapHeadingLine)
                list.add(Prefs.mapShowView)
                list.add(Prefs.mapShowMagnifier)
                list.add(Prefs.mapItemsTextScale)
                return Unit
            }
            19 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.worldMapChooser.value)
                list.add(Prefs.mapRasterScaleByDpi)
                list.add(Prefs.mapResolution)
                list.add(Prefs.mapShading)
                list.add(Prefs.mapColorMode)
                return Unit
            }
            20 -> {
                p1 as List<*>
                return Unit
            }
            21 -> {
                val list = p1 as MutableList<Any>
                // The display switch is offered only while the display feature is inactive.
                if (!AppSettings.displayFeature.isActive()) {
                    list.add(AppPrefs.displaySwitch.value)
                }
                list.add(AppPrefs.displayChoice.value)
                list.add(Prefs.orientationLock)
                list.add(Prefs.screenOnOff)
                list.add(Prefs.alwaysScreenOn)
                // BoolPrefs supplies this entry through a getter each time the list is built, and
                // it always sits last on the page.
                list.add(BoolPrefs.getBoolPref())
                return Unit
            }
            22 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.mapControlStyle)
                list.add(AppPrefs.hardwareControl.value)
                list.add(Prefs.mapControlSwitch.value)
                list.add(Prefs.mapLongClick)
                list.add(Prefs.mapShiftCenter)
                list.add(Prefs.mapHoldCenterMethod)
                list.add(Prefs.mapTwoFingerMeasurement)
                list.add(Prefs.mapCursorIconPack)
                // Auto zoom also comes from a getter, called fresh on each build, and ends the
                // page.
                list.add(Prefs.getAutoZoom())
                return Unit
            }
            23 -> {
                val list = p1 as MutableList<Any>
                list.add(R.string.main_menu)
                list.add(AppPrefs.mainMenuChoice.value)
                list.add(R.string.pref_map_components)
                // Headings alternate with entries here: the main menu group has one entry, the
                // components group two, and the visibility group the rest.
                list.add(AppPrefs.getBooleanPref())
                list.add(Prefs.getFunctionsPanel())
                list.add(R.string.pref_map_components_visibility)
                list.add(AppPrefs.getSecondListPref())
                list.add(AppPrefs.getFirstListPref())
                list.add(AppPrefs.visibilityFirstChoice.value)
                list.add(AppPrefs.visibilitySecondChoice.value)
                list.add(AppPrefs.visibilityThirdChoice.value)
                list.add(AppPrefs.getThirdListPref())
                list.add(AppPrefs.visibilityFourthChoice.value)
                list.add(AppPrefs.visibilityFifthChoice.value)
                list.add(AppPrefs.visibilitySixthChoice.value)
                list.add(AppPrefs.visibilitySeventhChoice.value)
                list.add(Prefs.componentsChoice.value)
                list.add(Prefs.componentsText.value)
                return Unit
            }
            24 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.runAsService)
                // Two of the entries on this page come from getter calls and the rest from holders
                // read directly.
                list.add(Prefs.getList())
                list.add(Prefs.getMiscSwitch())
                list.add(Prefs.miscPeriodicUpdates)
                list.add(Prefs.miscChoice.value)
                list.add(Prefs.clickResetPreferences)
                return Unit
            }
            25 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.guidanceColor)
                list.add(Prefs.guidanceLineSize)
                list.add(Prefs.guidanceDrawAboveLine)
                list.add(Prefs.guidanceDrawBelowLine)
                list.add(Prefs.guidanceTextSize)
                return Unit
            }
            26 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.guidanceRouteStrict)
                list.add(Prefs.guidanceNumOfAlerts)
                return Unit
            }
            27 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.getNavigationLineStyle())
                list.add(Prefs.mapNavigationIconPack)
                list.add(AppPrefs.navigationLineChoice.value)
                list.add(AppPrefs.navigationLineFirstSwitch.value)
                list.add(AppPrefs.navigationLineSecondSwitch.value)
                return Unit
            }
            28 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.navigationRouteStrict)
                list.add(Prefs.navigationInvalidDistance)
                list.add(Prefs.navigationSnapToTrack)
                list.add(Prefs.navigationNumOfCommands)
                list.add(Prefs.navigationNotifySecondCommand)
                list.add(Prefs.navigationFirstSwitch.value)
                list.add(Prefs.navigationSecondSwitch.value)
                return Unit
            }
            else -> {
                // The else branch handles page 29 and any out-of-range page and builds the longest
                // list, split into groups by Int title ids.
                val list = p1 as MutableList<Any>
                list.add(R.string.pref_cat_ui_ux)
                list.add(PrefsExpert.uiUxFirstSwitch.value)
                list.add(Prefs.getUiUxPref())
                list.add(PrefsExpert.uiUxFirstText.value)
                list.add(PrefsExpert.uiUxSecondText.value)
                list.add(PrefsExpert.uiUxSecondSwitch.value)
                list.add(PrefsExpert.uiUxThirdSwitch.value)
                list.add(PrefsExpert.uiUxFourthSwitch.value)
                list.add(PrefsExpert.uiUxFifthSwitch.value)
                list.add(PrefsExpert.uiUxSixthSwitch.value)
                list.add(MapPrefHolder.quickAddPointCloseAfter.value)
                list.add(R.string.maps)
                list.add(AppPrefs.httpMapServer.value)
                list.add(PrefsExpert.mapsFirstSwitch.value)
                list.add(PrefsExpert.mapsFirstText.value)
                list.add(PrefsExpert.mapsSecondSwitch.value)
                list.add(PrefsExpert.getBoolPref())
                list.add(PrefsExpert.mapsThirdSwitch.value)
                list.add(PrefsExpert.mapsSecondText.value)
                list.add(PrefsExpert.mapsFourthSwitch.value)
                list.add(PrefsExpert.mapsFifthSwitch.value)
                list.add(PrefsExpert.mapsSixthSwitch.value)
                // The maps colour entry is added only when the basic item is owned, and it stays
                // between mapsSixthSwitch and mapsThirdText.
                if (ItemRegistry.getBasicItem().isOwned())
                    list.add(PrefsExpert.mapsColor.value)

                list.add(PrefsExpert.mapsThirdText.value)
                list.add(PrefsExpert.mapsSeventhSwitch.value)
                list.add(PrefsExpert.mapsEighthSwitch.value)
                list.add(PrefsExpert.mapsFourthText.value)
                list.add(PrefsExpert.mapsNinthSwitch.value)
                list.add(R.string.map_content)
                list.add(PrefsExpert.mapContentFirstColor.value)
                list.add(PrefsExpert.mapContentSecondColor.value)
                list.add(PrefsExpert.mapContentThirdColor.value)
                list.add(PrefsExpert.mapContentFirstText.value)
                list.add(PrefsExpert.mapContentFirstChoice.value)
                list.add(PrefsExpert.mapContentSecondChoice.value)
                list.add(PrefsExpert.mapContentFourthColor.value)
                list.add(PrefsExpert.mapContentFifthColor.value)
                list.add(PrefsExpert.mapContentSecondText.value)
                list.add(PrefsExpert.mapContentSixthColor.value)
                list.add(PrefsExpert.mapContentSeventhColor.value)
                list.add(PrefsExpert.mapContentEighthColor.value)
                list.add(PrefsExpert.mapContentNinthColor.value)
                list.add(PrefsExpert.mapContentTenthColor.value)
                list.add(PrefsExpert.mapContentEleventhColor.value)
                list.add(PrefsExpert.mapContentThirdText.value)
                list.add(PrefsExpert.mapContentThirdChoice.value)
                list.add(PrefsExpert.mapContentTwelfthColor.value)
                list.add(PrefsExpert.mapContentThirteenthColor.value)
                list.add(PrefsExpert.mapContentFourteenthColor.value)
                list.add(PrefsExpert.mapContentFifteenthColor.value)
                list.add(PrefsExpert.mapContentFourthText.value)
                list.add(PrefsExpert.mapContentFourthChoice.value)
                list.add(PrefsExpert.mapContentFifthChoice.value)
                // Entries from MapPrefHolder are mixed into the PrefsExpert groups at fixed
                // places, so this group draws on both holders.
                list.add(MapPrefHolder.trackGeotaggedMedia.value)
                list.add(PrefsExpert.mapContentSwitch.value)
                list.add(R.string.pref_cat_map_labels)
                list.add(PrefsExpert.mapLabelsText.value)
                list.add(PrefsExpert.mapLabelsFirstColor.value)
                list.add(PrefsExpert.mapLabelsSecondColor.value)
                list.add(PrefsExpert.mapLabelsThirdColor.value)
                list.add(PrefsExpert.mapLabelsFourthColor.value)
                list.add(PrefsExpert.mapLabelsFifthColor.value)
                list.add(R.string.pref_cat_points)
                list.add(PrefsExpert.pointsFirstText.value)
                list.add(MapPrefHolder.quickAddPointTimeDefinition.value)
                list.add(PrefsExpert.getIconSelectionPref())
                list.add(PrefsExpert.pointsFirstIcon.value)
                list.add(PrefsExpert.pointsSecondIcon.value)
                list.add(MapPrefHolder.dashboardSelection.value)
                list.add(MapPrefHolder.gcAfterLogAction.value)
                list.add(PrefsExpert.pointsSecondText.value)
                list.add(R.string.pref_cat_tracks)
                list.add(PrefsExpert.tracksFirstSwitch.value)
                list.add(PrefsExpert.tracksSecondSwitch.value)
                list.add(PrefsExpert.tracksText.value)
                list.add(PrefsExpert.tracksThirdSwitch.value)
                list.add(PrefsExpert.tracksFourthSwitch.value)
                list.add(MapPrefHolder.gcQuickButton1.value)
                list.add(R.string.pref_cat_import_export)
                list.add(PrefsExpert.importExportFirstText.value)
                list.add(MapPrefHolder.optimizeDb.value)
                list.add(PrefsExpert.importExportSecondText.value)
                // Unlike the other titles, this one goes in as a String made when the list is
                // built by joining two resolved strings with " / ", so consumers see both Int and
                // String titles.
                list.add(
                    ResourceUtils.getStringRes(R.string.navigation) +
                            " / " + ResourceUtils.getStringRes(R.string.guidance)
                )
                list.add(PrefsExpert.navigationGuidanceSwitch.value)
                list.add(PrefsExpert.navigationGuidanceFirstText.value)
                list.add(PrefsExpert.navigationGuidanceSecondText.value)
                list.add(PrefsExpert.navigationGuidanceColor.value)
                list.add(R.string.route_planner)
                list.add(PrefsExpert.routePlannerSwitch.value)
                list.add(PrefsExpert.routePlannerText.value)
                list.add(R.string.geocaching)
                // The geocaching group opens with two MapPrefHolder entries before its PrefsExpert
                // ones.
                list.add(MapPrefHolder.showAdvertisement.value)
                list.add(MapPrefHolder.guidancePanel.value)
                list.add(PrefsExpert.geocachingSwitch.value)
                list.add(PrefsExpert.geocachingFirstText.value)
                list.add(PrefsExpert.geocachingSecondText.value)
                list.add(PrefsExpert.geocachingChoice.value)
                list.add(R.string.pref_cat_hardware_controller)
                list.add(PrefsExpert.hardwareFirstSwitch.value)
                list.add(PrefsExpert.hardwareSecondSwitch.value)
                // The seven hardware key entries follow one another in a fixed order before the
                // two text entries.
                list.add(PrefsExpert.hardwareFirstKey.value)
                list.add(PrefsExpert.hardwareSecondKey.value)
                list.add(PrefsExpert.hardwareThirdKey.value)
                list.add(PrefsExpert.hardwareFourthKey.value)
                list.add(PrefsExpert.hardwareFifthKey.value)
                list.add(PrefsExpert.hardwareSixthKey.value)
                list.add(PrefsExpert.hardwareSeventhKey.value)
                list.add(PrefsExpert.hardwareFirstText.value)
                list.add(PrefsExpert.hardwareSecondText.value)
                list.add(R.string.pref_cat_tools)
                // The tools group starts with a Prefs entry added as the holder itself, while the
                // entries after it are values.
                list.add(Prefs.gpsAutoOff)
                list.add(PrefsExpert.toolsFirstSwitch.value)
                list.add(PrefsExpert.toolsSecondSwitch.value)
                list.add(PrefsExpert.toolsThirdSwitch.value)
                list.add(PrefsExpert.toolsFirstText.value)
                list.add(PrefsExpert.toolsSecondText.value)
                list.add(PrefsExpert.toolsFourthSwitch.value)
                list.add(PrefsExpert.toolsFifthSwitch.value)
                list.add(MapPrefHolder.gcPreFillDrafts.value)
                list.add(PrefsExpert.toolsSixthSwitch.value)
                list.add(R.string.pref_units)
                // The units group here uses a getter on UnitPrefs, not the Prefs unit holders that
                // page 14 lists.
                list.add(UnitPrefs.getUnitsItem())
                list.add(PrefsExpert.highPrecisionUnitsPref.value)
                list.add(R.string.pref_cat_bugfixes)
                list.add(PrefsExpert.bugfixSwitch.value)
                list.add(R.string.pref_cat_tweaks)
                // The first tweak switch depends on the platform check, while the second is always
                // present.
                if (AndroidVersion.tweakSupported) {
                    list.add(PrefsExpert.tweaksFirstSwitch.value)
                }
                list.add(PrefsExpert.tweaksSecondSwitch.value)
                // The third tweak switch depends on the remote config flag, read each time the
                // list is built.
                if (RemoteConfigKeys.inAppUpdatesEnabled.isEnabled()) {
                    list.add(PrefsExpert.tweaksThirdSwitch.value)
                }
                // The translate entry depends on the platform check, but the package entry after
                // it is added in every case.
                if (AndroidVersion.translationSupported) {
                    list.add(StringPrefs.getTranslateAppPref())
                }

                list.add(StringPrefs.translateAppPackagePref)
                // The development heading is added inside the same condition as its three entries,
                // so the heading never appears without them.
                if (ItemRegistry.getPremiumPlusItem().isOwned()) {
                    list.add(R.string.pref_cat_development)
                    list.add(BoolPrefs.secondBoolPref.value)
                    list.add(PrefsExpert.developmentFirstSwitch.value)
                    list.add(PrefsExpert.developmentSecondSwitch.value)
                }
                // Every list page returns Unit; its result is the entries added to the caller's
                // list.
                return Unit
            }
        }
    }
}
