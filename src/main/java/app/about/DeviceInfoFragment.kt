/*
 * Shows a diagnostic screen of app, user, system and map facts as labelled rows. setupContent
 * watches the view model's isLoaded flow and shows a spinner until it turns true; then
 * renderContent lays out four titled sections in one scrolling column. Each section comes from a
 * builder that returns an array of SingleInfo. The instance builders also read the root directory
 * and item counts from the view model, while the companion builders read only global holders and
 * preferences. renderInfoItem turns one SingleInfo into a row, colours its value by style and adds
 * an arrow button when the entry carries an action.
 */
package app.about

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.account2.UserManager2
import app.ui4.AnalyticsParams
import app.dialog.BaseViewModelFragment
import base.rememberImage
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import app.fullscreen.ScreenPresentation
import components.ActionButton
import components.ActionItemList
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.SectionTitle as AnnotatedTextSection
import androidx.compose.foundation.layout.Spacer as LayoutBlock
import ui.AppText as StyledLabel
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.PrecisionLevel
import app.context.SizeUnit
import app.crypto.DeviceIds
import app.playservices.GmsUtils
import toolbar.rememberToolbarState as rememberTopBarScrollBehavior
import app.locus.util2.LocusUtils
import memory.MemoryUtils
import weltatra.android.locus.R
import overlay.OverlayMaps
import app.ranking.RankBadges
import app.locus.rootdir.RootDirHelper
import strings.StringUtils
import app.system.AndroidVersion
import theme.LocalAppTheme
import theme.AppTheme.LocalTypography
import app.storage.StorageRoots

/**
 * The view model type is both the generic argument of the base class and the source of the loaded
 * flag, root directory and point and track counts shown here.
 */
class DeviceInfoFragment : BaseViewModelFragment<UpdateCheckViewModel>() {

    /**
     * Created lazily by the viewModels() delegate and scoped to this fragment, so the same
     * instance is returned by createViewModel on every call.
     */
    val viewModel: UpdateCheckViewModel by viewModels()

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return rememberTopBarScrollBehavior()
    }

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // Collected as Compose state, so a change of isLoaded recomposes both the loading slot and
        // the content slot below.
        val loaded = createViewModel().isLoaded.collectAsState()
        ActionItemList(
            navigationIcon = {
                ActionButton(
                    onClicked = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    icon = null
                )
            },
            loading = {
                if (!loaded.value) {
                    CircularProgressIndicator()
                }
            },
            component = { paddingValues ->
                if (loaded.value) {
                    // The scaffold's padding values are applied to the scrolling column so the
                    // first rows are not drawn under the top bar.
                    renderContent(Modifier.padding(paddingValues))
                }
            }
        )
    }

    @Composable
    fun renderContent(modifier: Modifier) {
        Column(
            modifier = modifier.verticalScroll(rememberScrollState())
        ) {
            // APP
            AnnotatedTextSection(text = AnnotatedText(text = "App"))

            // The App section comes from the companion builder and needs no view model data.
            buildAppInfo().forEach { info ->
                renderInfoItem(info)
            }

            // USER
            AnnotatedTextSection(text = AnnotatedText(text = "User"))

            buildUserInfo().forEach { info ->
                renderInfoItem(info)
            }

            // SYSTEM
            AnnotatedTextSection(text = AnnotatedText(text = "System"))

            buildSystemInfo().forEach { info ->
                renderInfoItem(info)
            }

            // VARIOUS
            AnnotatedTextSection(text = AnnotatedText(text = "Various"))

            // The "Various" section is filled by buildStorageInfo, which lists map, overlay,
            // theme, point and track data, not storage.
            buildStorageInfo().forEach { info ->
                renderInfoItem(info)
            }
        }
    }

    @Composable
    fun renderInfoItem(info: SingleInfo) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(start = 16.dp, end = if (info.extraAction == null) 16.dp else 4.dp)
                .padding(vertical = if (info.values.size > 1) 8.dp else 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            StyledLabel(
                text = AnnotatedText(text = info.key),
                textAlign = TextAlign.End,
                style = LocalTypography.current.labelLarge,
                modifier = Modifier.width(100.dp)
            )

            LayoutBlock(Modifier.width(16.dp))

            StyledLabel(
                text = AnnotatedText(text = info.values.joinToString(separator = "\n")),
                color = when (info.valueStyle) {
                    ButtonVariant.NORMAL -> Color.Unspecified
                    ButtonVariant.POSITIVE -> LocalAppTheme.current.colors.success
                    ButtonVariant.NEGATIVE -> LocalAppTheme.current.colors.error
                },
                modifier = Modifier.weight(1f)
            )

            // Copied to a local val so the null check smart-casts it and the click lambda calls
            // the checked function.
            val action = info.extraAction
            if (action != null) {
                ActionButton(
                    icon = rememberImage(R.drawable.ic_arrow_basic_right),
                    onClicked = { action() }
                )
            }
        }
    }

    /**
     * Collects live system facts. Values are taken when the method runs; for example, the power
     * save flag is read once here and then reused for both the text and the colour of that row.
     */
    fun buildSystemInfo(): Array<SingleInfo> {
        val powerSaveMode = (AppContextHolder.app.getSystemService("power") as PowerManager).isPowerSaveMode
        val context = AppContextHolder.app
        val ignoringBatteryOptimizations = (context.getSystemService("power") as PowerManager)
            .isIgnoringBatteryOptimizations(context.packageName)

        // maximal memory available for the app
        val activityManager = AppContextHolder.app.getSystemService("activity") as? ActivityManager
        // Falls back to MemoryUtils.getMaxHeap when no ActivityManager is available; otherwise the
        // limit comes from the memory class, which is in megabytes.
        val maxMemory: Long = if (activityManager == null) {
            MemoryUtils.getMaxHeap()
        } else {
            val category = LogCategory.CORE
            // The debug message string is only built when the category level passes this priority
            // check, so the concatenation costs nothing otherwise.
            if (category.level.priority <= 3) {
                val logger: ILogger = Logger.logger ?: LoggerDefault
                logger.debug(
                    Logger.createTag(category, null),
                    "getMaxMemory: " + activityManager.largeMemoryClass * 1048576 + ", heap: " + MemoryUtils.getMaxHeap(),
                    null
                )
            }
            ((if ((AppContextHolder.app.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                activityManager.largeMemoryClass
            } else {
                activityManager.memoryClass
            }) * 1048576).toLong()
        }

        // total memory of the device
        val memoryManager = AppContextHolder.app.getSystemService("activity") as ActivityManager
        // getMemoryInfo fills this object in place; totalMem is read from it below as the device's
        // total memory.
        val memoryInfo = ActivityManager.MemoryInfo()
        memoryManager.getMemoryInfo(memoryInfo)

        // The array holds nullable entries so that a version-dependent row can be left out and
        // dropped by filterNotNull at the end.
        return arrayOf(
            SingleInfo(
                key = "Android API",
                values = arrayOf(AndroidVersion.versionName(Build.VERSION.SDK_INT) + " (" + Build.VERSION.SDK_INT + ")")
            ),
            SingleInfo(
                key = "Device",
                values = arrayOf(
                    "manufacturer: " + Build.MANUFACTURER,
                    "device: " + Build.DEVICE,
                    "model: " + Build.MODEL
                )
            ),
            SingleInfo(
                key = "Screen",
                values = arrayOf(
                    DisplayUtils.screenWidth
                        .toString() + "x" + DisplayUtils.screenHeight + "px | " + DisplayUtils.densityDpi + " (" + DisplayUtils.getDensityBucket() + ") | " + DisplayUtils.density
                )
            ),
            SingleInfo(
                key = "Memory",
                values =
                    arrayOf(
                        "max: " + FormatUtils.formatBytes(
                            maxMemory,
                            SizeUnit.MB,
                            PrecisionLevel.LOW
                        ),
                        "total: " + FormatUtils.formatBytes(
                            memoryInfo.totalMem,
                            SizeUnit.MB,
                            PrecisionLevel.LOW
                        )
                    )
            ),
            SingleInfo(
                key = "Storage",
                values =
                    arrayOf(
                        "app: " + FormatUtils.formatBytesDefault(
                            6, createViewModel().rootDir.totalSize),
                        "free: " + FormatUtils.formatBytesDefault(
                            6, createViewModel().rootDir.freeSpace),
                        "SD card: " + (StorageRoots.getRoots(false)
                            .firstOrNull { StorageRoots.isVolumeId(it.absolutePath) }?.absolutePath
                            ?: "Not available")
                    )
            ),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The storage manager row exists only on Android 11 (API R) and later; below that
                // the slot is null and is filtered out, so the array then has one fewer entry.
                SingleInfo(
                    key = "Storage manager",
                    values =
                        arrayOf(
                            "in manifest: " + RootDirHelper.hasAllFilesAccess(),
                            "enabled: " + RootDirHelper.hasFullStorageAccess()
                        )
                )
            } else {
                null
            },
            SingleInfo(
                key = "Google Play Services",
                values = arrayOf(GmsUtils.getPlayServicesVersion())
            ),
            SingleInfo(
                key = "'Power save' mode",
                values = arrayOf(if (powerSaveMode) "Enabled" else "Disabled"),
                valueStyle = if (powerSaveMode) {
                    // Power save on is shown as negative and off as positive; the action opens the
                    // system battery saver settings.
                    ButtonVariant.NEGATIVE
                } else {
                    ButtonVariant.POSITIVE
                },
                extraAction = {
                    startActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
                }
            ),
            SingleInfo(
                key = "'Battery optimization'",
                values =
                    arrayOf(
                        if (ignoringBatteryOptimizations) "Disabled"
                        else "Enabled"),
                valueStyle = if (ignoringBatteryOptimizations) {
                    // The logic is inverted relative to power save: when the app is ignoring
                    // battery optimizations the row reads "Disabled" and is styled positive.
                    ButtonVariant.POSITIVE
                } else {
                    ButtonVariant.NEGATIVE
                },
                extraAction = {
                    startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                }
            )
        ).filterNotNull().toTypedArray()
    }

    fun buildStorageInfo(): Array<SingleInfo> {
        // The active layer may be null, in which case the map row shows "Unknown".
        val currentMap = LocusUtils.getMapContent().getActiveLayer()
        return arrayOf(
            SingleInfo(
                key = "Current map",
                values =
                    arrayOf(
                        currentMap?.getLayerName() ?: "Unknown"
                    )
            ),
            SingleInfo(
                key = "Overlay map",
                values = arrayOf(
                    if (OverlayMaps.enabled.value)
                        OverlayMaps.getOverlayName()
                    else
                        "Disabled"
                )
            ),
            SingleInfo(key = "Map V4 theme", values = arrayOf(Prefs.getVectorTheme().themeId)),
            SingleInfo(
                key = "Points",
                values =
                    arrayOf(
                        "visible: " + createViewModel().dbPointsItemsSize.second,
                        "total: " + createViewModel().dbPointsItemsSize.first
                    )
            ),
            SingleInfo(
                key = "Tracks",
                values =
                    arrayOf(
                        "visible: " + createViewModel().dbTracksItemsSize.second,
                        "total: " + createViewModel().dbTracksItemsSize.first
                    )
            )
        )
    }

    override fun createViewModel(): UpdateCheckViewModel {
        return viewModel
    }

    /**
     * Reports this screen to analytics under a display name and the class name, with both optional
     * parameters left null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Device info", "DeviceInfoFragment", null, null)
    }

    /**
     * These builders use no fragment state, and JvmStatic also exposes them as static methods to
     * Java callers.
     */
    companion object Helpers {
        @JvmStatic
        fun buildAppInfo(): Array<SingleInfo> {
            val data = mutableListOf<SingleInfo>()
            // Any exception from the package lookup is logged and replaced by an empty string, and
            // a null versionName also becomes empty, so the row is always added.
            val versionName = try {
                val app = AppContextHolder.app
                app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
            } catch (e: java.lang.Exception) {
                val category = LogCategory.CORE
                if (category.level.priority <= 6) {
                    val logger: ILogger = Logger.logger ?: LoggerDefault
                    logger.error(Logger.createTag(category, null), "versionName", e)
                }
                ""
            }
            data.add(SingleInfo(
                key = "App version",
                values = arrayOf(versionName)
            ))

            // add working dir
            val workingDir = LocusUtils.getRootDirectory()
            // Without a working directory neither the working dir row nor any app dir rows are
            // added.
            if (workingDir != null) {
                data.add(SingleInfo(
                    key = "Working dir",
                    values = arrayOf(workingDir.absolutePath ?: "")
                ))

                val appDirs = RootDirHelper.getValidatedAppDirs(RootDirHelper.getAppRootDirs(false))
                // The working dir is removed from the validated app dirs so it is not listed a
                // second time as an app dir.
                appDirs.remove(workingDir)

                // When the list is empty the range 0..-1 is empty and no app dir rows are added.
                for (i in 0..appDirs.size - 1) {
                    data.add(SingleInfo(
                        key = "App dir",
                        values = arrayOf(appDirs.get(i).absolutePath ?: "")
                    ))
                }
            }

            // add prefs root dir location
            val prefsRootDirs = arrayOf<com.dradenia.locus.settings.values.PrefSetDirectory>(
                Prefs.getDirectoryX(),
                Prefs.getDirectoryW(),
                Prefs.getDirectoryY(),
                Prefs.getDirectoryS(),
                Prefs.getDirectoryV(),
                Prefs.getDirectoryR(),
                Prefs.getDirectoryT(),
                Prefs.getDirectoryU()
            )
            for (prefRootDir in prefsRootDirs) {
                // Preference directories with an empty value are skipped, so only configured
                // directories get a row titled from their path.
                if (!prefRootDir.isEmptyValue) {
                    data.add(SingleInfo(
                        key = StringUtils.formatTitle(1, prefRootDir.directoryPath),
                        values = arrayOf(prefRootDir.directory2.getPath2() ?: "")
                    ))
                }
            }
            return data.toTypedArray()
        }

        @JvmStatic
        fun buildUserInfo(): Array<SingleInfo> {
            val data = mutableListOf<SingleInfo>()
            data.add(SingleInfo(
                key = "User/device ID",
                values = arrayOf(
                    "short ID: " + DeviceIds.getShortId(),
                    "UUID: " + DeviceIds.getUuid()
                )
            ))
            val user = UserManager2.findCurrentUser(true)
            if (user != null) {
                data.add(SingleInfo(
                    key = "User email",
                    values = arrayOf(user.email)
                ))
                // Silver is tested before Gold, so a user with both badges active is shown as
                // Silver; with neither the row reads "None" in the negative style.
                if (RankBadges.silver.isActive()) {
                    data.add(SingleInfo(
                        key = "Premium",
                        values = arrayOf("Silver"),
                        valueStyle = ButtonVariant.POSITIVE
                    ))
                } else if (RankBadges.gold.isActive()) {
                    data.add(SingleInfo(
                        key = "Premium",
                        values = arrayOf("Gold"),
                        valueStyle = ButtonVariant.POSITIVE
                    ))
                } else {
                    data.add(SingleInfo(
                        key = "Premium",
                        values = arrayOf("None"),
                        valueStyle = ButtonVariant.NEGATIVE
                    ))
                }
                // A missing store or coin value falls back to the text of 0.0f, which is "0.0".
                data.add(SingleInfo(
                    key = "LoCoins",
                    values = arrayOf(user.store?.loCoins?.toString() ?: 0.0f.toString())
                ))
            }
            return data.toTypedArray()
        }
    }
}
