/*
 * Runs a photo upload flow in Compose. The fragment watches the view model's state flow and
 * switches between an error page, a picker and gallery step, a full-screen caption editor over the
 * chosen photo, and a thank-you page. Picker results, captures and grid taps go to the view model,
 * which moves the state on. The caption step's confirm button passes the shared callback state to
 * upload. createDefaults chooses the window presentation from the same state flow, so it and
 * setupContent must agree on the state types.
 */
package app.bravalio

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import capture.CaptureMode
import capture.rememberCaptureLauncher
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService
import app.fullscreen.ScreenPresentation
import app.ui6.AnnotatedText
import ui.AppButton
import app.ui6.ComponentsKt.Companion.IconButton as AppIconButton
import components.CaptionTextField
import app.ui6.ResourceImage
import app.ui6.ResIllustration as Illustration
import components.ImageOptions
import components.ImageSource
import components.InfoLayout
import components.LabelText
import components.PhotoImage
import components.TopBar
import components.TopBarType
import app.ui6.ButtonStyle.FILLED as primaryButtonStyle
import app.picker.PickerContract
import app.bravalio.UserMode
import app.ui.events.ObserveEvents as ViewModelEventEffect
import grid.PhotoGrid
import grid.photoGridItems
import weltatra.android.locus.R
import app.helpers.mediaPermissions as requiredMediaPermissions
import permissionstate.rememberPermissionRequester
import app.ui4.DialogSize
import app.ui4.AnalyticsParams as ScreenInfo
import app.ui4.ViewHelper.dialogPadding
import app.ui4.ViewHelper.insetsPadding
import app.ui.content.CallbackMutableState
import stateflow.collectAsCallbackState
import stateflow.collectAsMutableState
import theme.AppTheme
import theme.LocalAppColors
import theme.LocalAppTypography
import app.fullscreen.FullscreenConfig
import androidx.compose.foundation.lazy.grid.GridCells
import app.library.compose.StoreScreenLambda

/**
 * The view model comes from the viewModels delegate and is also returned by createViewModel, so
 * the base class and the composables here share one instance.
 */
internal class UploadBravaLioPhotoFragment : HiltFragment<PhotoUploadViewModel>() {

    val viewModel: PhotoUploadViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onBack: () -> Unit) {
        Column {
            // The callback state wraps the view-model state flow. The same object goes to the
            // caption and done content, so their back, close and upload actions all act on this
            // one state.
            val screenState = collectAsCallbackState(viewModel.state)
            // Each state type maps to one content function. A state type added later also needs a
            // branch here, because createDefaults sends any unlisted type to its else branch.
            when (val state = screenState.state.value) {
                is CheckError -> ErrorContent(state.message)
                is InitialState -> PickPhotoContent()
                is CaptionState -> CaptionContent(state.photoUri, screenState)
                is DoneState -> DoneContent(screenState)
            }
        }
        // A suspend action bound to this fragment handles view-model events. The effect sits
        // outside the Column, so it is composed whatever the current state is.
        ViewModelEventEffect(viewModel) { event -> app.camera4.SuspendAction(7, event, this@UploadBravaLioPhotoFragment).invokeSuspend(Unit) }
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        // Reading the state here makes the presentation recompose when the flow moves, for example
        // from InitialState to CaptionState after a photo is picked.
        val state by viewModel.state.collectAsState()
        return when (state) {
            is InitialState -> FullscreenConfig(3, null)
            is CaptionState -> FullscreenConfig(1, StoreScreenLambda(14))
            else -> FullscreenConfig(1, StoreScreenLambda(15))
        }
    }

    @Composable
    fun CaptionContent(uri: Uri, screenState: CallbackMutableState) {
        val keyboardController = LocalSoftwareKeyboardController.current
        val captionState = collectAsCallbackState(viewModel.caption)
        // System back goes through the callback state instead of the fragment, the same as the
        // on-screen back arrow below.
        BackHandler { screenState.onBack() }
        Box(
            modifier = Modifier.background(androidx.compose.ui.graphics.Color.Black),
            contentAlignment = androidx.compose.ui.Alignment.BottomCenter
        ) {
            PhotoImage(
                ImageSource(uri.toString(), ImageOptions()),
                modifier = Modifier.fillMaxSize()
            )
            // Bottom panel with the point name, the caption and the confirm button
            Column(
                modifier = d2.d_2.Q(
                    Modifier
                        .fillMaxWidth()
                        .background(LocalAppColors.current.panelBackground)
                        .insetsPadding(WindowInsetsSides.Bottom),
                    d2.d_2.k
                )
                    .dialogPadding(DialogSize.NORMAL)
                    .padding(horizontal = 16.dp)
            ) {
                LabelText(
                    AnnotatedText(viewModel.bravaLioName),
                    color = LocalAppColors.current.onPanel,
                    style = LocalAppTypography.current.titleLarge,
                    modifier = Modifier.padding(top = 16.dp)
                )
                AppTheme(true) {
                    CaptionTextField(captionState)
                }
                // The soft keyboard is hidden before upload starts, so the caption IME does not
                // stay open while the state changes.
                AppButton(
                    type = primaryButtonStyle,
                    text = AnnotatedText(R.string.confirm),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    onClick = {
                        keyboardController?.hide()
                        viewModel.upload(screenState)
                    }
                )
            }
            // This button is drawn after the panel, so it sits on top. Its insets padding keeps it
            // clear of the top and horizontal system bars.
            AppIconButton(
                ResourceImage(R.drawable.ic_arrow_complex_left, 4, UploadPhotoDefaults.backIconStyle),
                modifier = Modifier
                    .align(androidx.compose.ui.Alignment.TopStart)
                    .insetsPadding(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
                    .padding(start = 4.dp, top = 4.dp),
                onClick = { screenState.onBack() }
            )
        }
    }

    @Composable
    fun ErrorContent(reason: String) {
        InfoLayout(
            Illustration(R.drawable.ill_warning),
            AnnotatedText(R.string.error),
            AnnotatedText(reason),
            onClose = { requireActivity().finish() },
            modifier = Modifier.background(LocalAppColors.current.background),
            buttons = {
                AppButton(
                    type = primaryButtonStyle,
                    text = AnnotatedText(R.string.confirm),
                    onClick = { requireActivity().finish() }
                )
            }
        )
    }

    @Composable
    fun DoneContent(screenState: CallbackMutableState) {
        // This casts the current state to DoneState, so it must only be composed while the state
        // is DoneState. The when branch in setupContent ensures that.
        val message = (screenState.state.value as DoneState).message
        // Closing only notifies the callback state. The confirm button does the same and then also
        // finishes the activity.
        InfoLayout(
            Illustration(R.drawable.ill_success),
            AnnotatedText(R.string.thank_you),
            AnnotatedText(message),
            AnnotatedText(R.string.lo_point_photo_upload_process_in_background_message),
            onClose = { screenState.onClose() },
            modifier = Modifier.background(LocalAppColors.current.background),
            buttons = {
                AppButton(
                    type = primaryButtonStyle,
                    text = AnnotatedText(R.string.confirm),
                    onClick = {
                        screenState.onClose()
                        requireActivity().finish()
                    }
                )
            }
        )
    }

    @Composable
    fun GalleryContent(
        pickLauncher: ManagedActivityResultLauncher<*, *>,
        cameraLauncher: ManagedActivityResultLauncher<*, *>
    ) {
        // The permission request covers every media permission the helper returns, mapped down to
        // the permission names.
        val permissionRequester = rememberPermissionRequester(requiredMediaPermissions().map { it.permission })
        val capture = rememberCaptureLauncher(CaptureMode.PHOTO)
        val galleryPhotos = viewModel.galleryPhotos.collectAsState()
        // The logger state from the media service goes to the grid along with the gallery list.
        val mediaState = GeotaggedMediaService.logger.collectAsState()
        // The selection is collected as mutable state, so the grid receives it in writable form
        // along with the onPhotoSelected callback.
        val selectedPhotos = collectAsMutableState(viewModel.selectedPhotos)
        Column {
            TopBar(TopBarType.CLOSE, AnnotatedText(R.string.add_photo)) { requireActivity().finish() }
            // Columns are adaptive and at least 104 dp wide. On a 360 dp screen, (360+2)/(104+2)
            // gives three columns, with 2 dp gaps. weight(1f) gives the grid all the height left
            // under the top bar.
            PhotoGrid(
                columns = GridCells.Adaptive(104.dp),
                modifier = Modifier.weight(1f),
                contentPadding = androidx.compose.foundation.layout.WindowInsets.navigationBars.asPaddingValues(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // The grid gets both launchers from PickPhotoContent. Results from the second
                // launcher only reach onPhotoPicked and do not set the photoPicked flag.
                photoGridItems(
                    permissionRequester = permissionRequester,
                    selectedPhotos = selectedPhotos,
                    capture = capture,
                    pickLauncher = pickLauncher,
                    cameraLauncher = cameraLauncher,
                    mediaState = mediaState,
                    galleryPhotos = galleryPhotos,
                    onPhotoClick = { viewModel.onPhotoSelected(it) },
                    onTakePhoto = { viewModel.pickPhoto(it) }
                )
            }
        }
    }

    @Composable
    fun PickPhotoContent() {
        // This uses plain remember, so the flag resets on recreation. pickerLaunched below is
        // different because it survives recreation.
        val photoPicked = remember { mutableStateOf(false) }
        // Results from this launcher go to the view model and also set photoPicked. That flag
        // makes the second effect call onPickerClosed.
        val pickLauncher = rememberLauncherForActivityResult(PickerContract(3)) { result ->
            viewModel.onPhotoPicked(result)
            photoPicked.value = true
        }
        // The gallery is shown only in the default picker mode
        if (viewModel.pickerMode == UserMode.DEFAULT) {
            GalleryContent(
                pickLauncher,
                rememberLauncherForActivityResult(PickerContract(1)) { result ->
                    viewModel.onPhotoPicked(result)
                }
            )
        }
        // A finished capture only notifies onPhotoCaptured. This launcher goes to openPicker
        // together with the pick launcher.
        val capture = rememberCaptureLauncher(CaptureMode.PHOTO) { viewModel.onPhotoCaptured() }
        // This is saved across recreation so the picker opens once per screen. After rotation or a
        // restore, the effect below sees true and does not launch the picker again.
        val pickerLaunched = rememberSaveable { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            if (!pickerLaunched.value) {
                pickerLaunched.value = true
                viewModel.openPicker(capture, pickLauncher)
            }
        }
        // The effect is keyed on the flag, so it runs again when the flag flips to true. The run
        // at first composition sees false and does nothing.
        LaunchedEffect(photoPicked.value) {
            if (photoPicked.value) {
                viewModel.onPickerClosed()
            }
        }
    }

    /**
     * Reports the screen name and class label for this fragment, with the two trailing values left
     * null.
     */
    override fun getState(): ScreenInfo {
        return ScreenInfo("Upload bravalio photo", "UploadBravaLioPhotoFragment", null, null)
    }
}
