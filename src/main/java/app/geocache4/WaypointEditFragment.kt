/*
 * Shows a bottom sheet for editing a waypoint: a title bar, an action bar and a scrolling column
 * of the waypoint's fields. Both bars are drawn by WaypointEditBar, with index 0 for the title and
 * 1 for the actions. The column shows the icon and name, the location and the description, and
 * then the notes and clipboard text when they are not blank. The view model is created lazily
 * through WaypointEditAction index 4 and shared by the sheet's parts, while two saved values drive
 * a disposable effect and a launched effect.
 */
package app.geocache4

import app.ui4.AnalyticsParams

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.dialog.BaseViewModelFragment

import app.locus.util2.ClipboardHelper

import app.fullscreen.ScreenPresentation

import app.context.AppContextHolder

import effects.EffectHandlers

import icons.WaypointIcon

import listitems.InfoListItem

import location.GetLocationItem

import weltatra.android.locus.R

import screens.rememberScreenState

import settings.ClipboardSettings

import app.map.state.ResourceValueProvider

import app.poi.ActionItem

import app.ui6.AnnotatedText
import ui.BottomSheetLayout
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import ui.RichTextArea

import widgets.IconNameItem
import app.geocache4.LocationResultLambda

public class WaypointEditFragment : BaseViewModelFragment<WaypointEditViewModel>() {

    /**
     * The action serves as the lazy initializer, so the view model is first built when viewModel
     * is first read. Later reads return that same instance.
     */
    val viewModelLazy = lazy(WaypointEditAction(this, 4))

    /**
     * The cast is needed because WaypointEditAction.invoke returns Any.
     */
    val viewModel: WaypointEditViewModel
        get() = viewModelLazy.value as WaypointEditViewModel
    override fun createViewModel() = viewModel

    public override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Gc waypoint edit",
            "GcWaypointEditFragment",
            null,
            null,
        )
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return rememberScreenState(null, 3, false)
    }

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        // The scroll state is created here and handed to the layout, which passes it back to
        // drawWaypointDetails as its first argument.
        val scrollState = rememberScrollState()
        BottomSheetLayout(
            title = { WaypointEditBar(this@WaypointEditFragment, 0) },
            actions = { WaypointEditBar(this@WaypointEditFragment, 1) },
            scrollState = scrollState,
            content = { scroll, padding -> drawWaypointDetails(scroll, padding) },
        )
        // rememberSaveable keeps both values across recreation of the screen, so the effects below
        // get the same state and key again.
        val savedState = rememberSaveable(init = remember { ResourceValueProvider(3) } as () -> Any) as MutableState<*>
        val savedKey = rememberSaveable(init = remember { ResourceValueProvider(4) } as () -> Any) as String
        // With Unit as the key, this effect runs once when the content enters composition and is
        // disposed when it leaves. Recomposition does not restart it.
        DisposableEffect(
            Unit,
            remember(this, savedKey) { EffectHandlers(25, this, savedKey) },
        )
        // The coroutine starts once per entry into composition and is cancelled when the content
        // leaves. A change to savedState or savedKey gives a new remembered block, but the Unit
        // key does not restart it.
        LaunchedEffect(
            Unit,
            remember(savedState, this, savedKey) { ActionItem(this, savedState, savedKey, null, 6) as suspend CoroutineScope.() -> Unit },
        )
    }

    @Composable
    fun drawWaypointDetails(scrollState: ScrollState, padding: PaddingValues) {
        // load parameters
        val location = viewModel.locationState.collectAsState()
        // Padding is applied after verticalScroll, so it pads the scrolled content and does not
        // shrink the viewport.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(padding),
        ) {
            // draw icon and name of waypoint
            val drawable = AppContextHolder.app
                .getDrawable((viewModel.icon.value as WaypointIcon).iconRes)!!
            IconNameItem(
                R.string.icon_and_name,
                DrawableImage(drawable, WaypointIconStyle, 4),
                remember(this@WaypointEditFragment) { WaypointEditAction(this@WaypointEditFragment, 5) },
                viewModel.nameField,
                modifier = Modifier.fillMaxWidth(1f).padding(top = 16.dp),
            )
            GetLocationItem.Content(
                location.value,
                remember(this@WaypointEditFragment) { LocationResultLambda(this@WaypointEditFragment, 1) },
            )
            RichTextArea(
                AnnotatedText(R.string.description),
                viewModel.descriptionField,
                false,
                null,
                DescriptionFieldStyle,
            )
            // preview of notes, if available
            if (!viewModel.notes.isBlank()) {
                val icon = ResourceImage(R.drawable.ic_gc_note)
                InfoListItem(
                    AnnotatedText(R.string.notes),
                    AnnotatedText(viewModel.notes),
                    icon = icon,
                )
            }
            // add info about clipboard content, if available
            if (ClipboardSettings.getInstance().isEnabled()) {
                // load clipboard content
                val content = ClipboardHelper.getText()
                if (!content.isBlank()) {
                    val icon = ResourceImage(R.drawable.ic_clipboard)
                    InfoListItem(
                        AnnotatedText(R.string.clipboard),
                        AnnotatedText(content.toString()),
                        icon = icon,
                    )
                }
            }
        }
    }
}
