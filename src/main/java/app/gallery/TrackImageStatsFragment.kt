/*
 * Bottom sheet that lets the user give a track image a camera photo or a picked picture as its
 * background. setupContent registers two result launchers backed by PhotoResultCallback. Clicking
 * the previews writes 0 or 1 into the view-model's action flow. A LaunchedEffect collects that
 * flow, asks for photo permission and then starts capture or the picker. The callbacks store the
 * chosen uri and reset action, and any view-model event dismisses the sheet. onCreateView
 * dismisses before building content when the arguments hold no track.
 */
package app.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.ui.events.ObserveEvents
import androidx.activity.compose.ManagedActivityResultLauncher
import app.context.ResourceUtils
import app.files2.FileUtils
import app.locus.util2.DateFormats
import app.picker.SelectPhotoParams
import app.storage.StorageRoots
import media.MediaKind
import permissions.PermissionRequests
import weltatra.android.locus.R
import java.io.File
import java.util.Date
import app.picker.CustomContract
import app.theme.LocalAppColors
import app.theme.textOnImage
import app.track4.getTrackFromBundle
import app.ui4.AnalyticsParams
import ui.AppText
import app.ui6.BottomSheetLayout
import app.ui6.AnnotatedText
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.flow.filterNotNull

class TrackImageStatsFragment : BaseViewModelFragment<TrackImageStatsViewModel>() {

    /**
     * createViewModel returns this same instance, so the callbacks, the collector and
     * launchCapture all share one state.
     */
    private val viewModel by viewModels<TrackImageStatsViewModel>()

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Track image stats", "TrackImageStatsFragment", null, null)

    override fun createViewModel(): TrackImageStatsViewModel = viewModel

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // build content
        BottomSheetLayout(
            { ImageStatsPreview(onClick = { createViewModel().action.value = 0 }) },
            { ImageStatsPreview(onClick = { createViewModel().action.value = 1 }) },
            false,
            null
        ) {
            ImageStatsPreview(onClick = { dismiss() })
        }

        // handlers
        val onLaunchSelfIntent = rememberLauncherForActivityResult(contract = CustomContract(3),
            onResult = remember(this) { PhotoResultCallback(0, this) })
        val onLaunchPhotoPicker = rememberLauncherForActivityResult(contract = CustomContract(1),
            onResult = remember(this) { PhotoResultCallback(1, this) })
        // The returned function is called with the step to run once the media permission is
        // handled. The trailing lambda dismisses the sheet.
        val requestPhotoPermission = PermissionRequests.rememberMediaPermission(MediaKind.PHOTO) { dismiss() }

        // react on actions selected by the user
        LaunchedEffect(Unit) {
            createViewModel().action.filterNotNull().collect { action ->
                when (action) {
                    // 0 starts capture; any other non-null action opens the picker.
                    0 -> requestPhotoPermission { launchCapture(onLaunchSelfIntent) }
                    else -> requestPhotoPermission { onLaunchPhotoPicker.launch(SelectPhotoParams(3, null)) }
                }
            }
        }

        // handle events published by the view-model
        ObserveEvents(createViewModel()) {
            dismiss()
        }
    }

    /**
     * From its callers (PhotoResultCallback kind 0 reads takenPhotoAbsolutePath once the camera
     * reports): the photo goes to a new jpeg in the "Track overviews" pictures folder, named by
     * time stamp and track name as the track overview screen names its photos.
     */
    private fun launchCapture(launcher: ManagedActivityResultLauncher<Any?, Any?>) {
        // If the string lookup throws, the error is logged and "App" is used, so the folder name
        // always has a value.
        val appName = try {
            ResourceUtils.getStringRes(R.string._app_name)
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "appName", e)
            }
            "App"
        }
        val folder = StorageRoots.getDirExtImages(appName, "Track overviews")
        // The name is the formatted current time, an underscore and the track name, with the jpeg
        // extension. The !! throws if no path is returned.
        val path = FileUtils.createUniqueFilePath(folder.absolutePath,
            DateFormats.fileNameFormat.format(Date()) + "_" + createViewModel().track.name, "jpeg", false)!!
        // This must be stored before launch because the kind 0 callback reads it once the camera
        // reports.
        createViewModel().takenPhotoAbsolutePath = path
        launcher.launch(File(path))
    }

    @Composable
    fun ImageStatsPreview(onClick: () -> Unit) {
        // render content with a fixed density
        CompositionLocalProvider(LocalDensity provides Density(2f, 1f)) {
            Box(modifier = Modifier.clickable(onClick = onClick))
        }
    }

    @Composable
    fun StatLabel(
        text: AnnotatedText,
        fontSize: TextUnit,
        textAlign: TextAlign,
        lineHeight: TextUnit,
        modifier: Modifier = Modifier
    ) {
        // Bold text in the theme's text-on-image color, with a blurred shadow. Overflow is cut off
        // with an ellipsis.
        AppText(
            text = text,
            color = LocalAppColors.current.textOnImage,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            style = LocalTextStyle.current.copy(shadow = Shadow(blurRadius = 3f)),
            modifier = modifier
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // handle "missing track" case
        if (getTrackFromBundle(requireArguments()) == null) {
            val category = LogCategory.GENERAL
            if (category.minLevel.value <= 5) {
                val logger: ILogger? = Logger.instance
                (logger ?: LoggerDefault).logW(Logger.getTag(category, null),
                    "onCreateView(), track not available, dismissing", null)
            }
            dismiss()
            return null
        }

        // show content
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
