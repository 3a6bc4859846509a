package app.locus.lambda

import app.about.DescriptionToggle
import app.adapters.PickerAdapter
import app.callbacks.PickerCallback
import app.picker.ItemPicker
import app.ui.TextViewUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.actions.ViewClickHandler as ClickAction
import app.dialog.BaseDrawerActivity as AppActivity
import app.geo.intent.PointUtils
import app.listeners.PickerAction
import app.listing.ListBuilder as PopupListBuilder
import app.ui4.ViewUtils
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import app.search.SearchViewModel
import app.search.tasks.SearchTask
import app.error.ErrorInfo
import androidx.compose.ui.text.input.TextFieldValue as EditValue
import androidx.compose.ui.platform.SoftwareKeyboardController as KeyboardControl
import androidx.compose.ui.platform.SoftwareKeyboardController as SoftKeyboard
import androidx.lifecycle.viewModelScope
import app.network.NetworkSnapshots as NetworkState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.filter.ui.DataFilterFragment
import app.util5.ConvertUtils
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterGeocache
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint

/**
 * Cases 7, 15 and 20 of [DispatchLambda], moved here with their lines unchanged: no file builds
 * DispatchLambda with these cases (7 binds a description view with its read-more toggle, 15 fills
 * an item picker's popup list), and they are written over names that no file declares
 * (DescriptionToggle, TextViewUtils, PickerAdapter, PickerCallback, ItemPicker). This file stays
 * out of the build.
 * Cases 3 and 4 (wave s55; set a point filter's flag, a geocache filter's twelfth value) joined
 * them with their lines unchanged: no file builds them, and they work on another version's filter
 * screen, app.filter.ui.DataFilterFragment, which no site of this version opens.
 */
object DispatchLambdaUnresolved {

    fun invoke(kind: Int, captured1: Any?, captured2: Any?, captured3: Any?, o1: Any?): Any? {
        when (kind) {
            3 -> {
                (captured1 as DataFilterFragment)
                    .updatePointFilter(captured2 as DataFilter, (captured3 as FilterPoint).copy(o1 as Boolean))
                return Unit
            }
            4 -> {
                val fragment = captured1 as DataFilterFragment
                val dataFilter = captured2 as DataFilter
                val filter = captured3 as FilterGeocache
                val text = o1 as String
                // Only the twelfth component is replaced, with the parsed text. All other
                // components are carried over unchanged.
                fragment.updateGeocacheFilter(
                    dataFilter,
                    filter.copy(
                        filter.component1(), filter.component2(), filter.component3(), filter.component4(),
                        filter.component5(), filter.component6(), filter.component7(), filter.component8(),
                        filter.component9(), filter.component10(), filter.component11(),
                        ConvertUtils.parseInt(0, text), filter.component13()
                    )
                )
                return Unit
            }
            7 -> {
                val geoData = captured1 as GeoData
                val description = captured2 as String
                val activity = captured3 as AppActivity
                val view = o1 as View
                val descriptionView = view.findViewById<TextView>(R.id.text_view_description)!!
                val point = geoData as? Point
                // Only a Point for which showsFullDescription is true lifts the line limit to 100.
                // Other GeoData keeps the view's default.
                if (point != null && PointUtils.showsFullDescription(point)) {
                    descriptionView.maxLines = 100
                }
                view.findViewById<ImageButton>(R.id.image_button_play_description)!!
                    .setOnClickListener(ClickAction(25, description, geoData))
                view.findViewById<ImageButton>(R.id.image_button_translate)!!
                    .setOnClickListener(ClickAction(26, activity, description))
                val readMoreButton = view.findViewById<Button>(R.id.button_description_read_more)
                ViewUtils.prepareButton(readMoreButton, null)
                // Both DescriptionToggle instances share this one flag, so the text callback and
                // the layout callback see the same expanded state.
                val expanded = Ref.BooleanRef()
                TextViewUtils.setText(
                    descriptionView, description,
                    DescriptionToggle(expanded, descriptionView, description, readMoreButton, geoData, activity), 4
                )
                ViewUtils.onLayoutReady(
                    descriptionView,
                    DescriptionToggle(descriptionView, expanded, description, readMoreButton, geoData, activity)
                )
                return Unit
            }
            15 -> {
                val items = captured1 as ArrayList<*>
                val picker = captured2 as ItemPicker
                val selectedRef = captured3 as Ref.ObjectRef<*>
                val builder = o1 as PopupListBuilder
                val context = builder.context
                // The adapter is set before applyAdapter so that the builder applies this adapter
                // rather than an earlier one.
                builder.adapter = PickerAdapter(items, picker, context)
                builder.applyAdapter()
                builder.clickListener = PickerAction(21, picker, selectedRef)
                builder.dismissListener = PickerCallback(picker, 25)
                return Unit
            }
        }
        throw IllegalStateException("case $kind not written")
    }

    /**
     * Case 20 (moved unchanged with its dispatch line): the search field's search action of
     * SceneContentLambda, which no file builds; it is written over app.search.SearchViewModel and
     * app.search.tasks.SearchTask, which no file declares. Here [captured1] to [captured3] stand for
     * DispatchLambda's captures.
     */
    private var captured1: Any? = null
    private var captured2: Any? = null
    private var captured3: Any? = null

    fun invokeSearch(kind: Int, o1: Any?): Any? {
        when (kind) {
            20 -> return searchText(o1)
        }
        throw IllegalStateException("case $kind not written")
    }

    private fun searchText(o1: Any?): Any? {
        val value = captured1 as EditValue
        val viewModel = captured2 as SearchViewModel
        val keyboard = captured3 as KeyboardControl?
        if (!value.annotatedString.text.isBlank()) {
            val text = value.annotatedString.text
            val online = NetworkState.isOnline()
            val screenState = viewModel.screenState
            // When offline, error 10099 is shown and no loading state or task is started.
            if (!online) {
                screenState.showError(ErrorInfo(10099))
            } else {
                screenState.showLoading()
                viewModel.viewModelScope.launch(Dispatchers.IO, block = SearchTask(text, viewModel, null, 7))
            }
        }
        if (keyboard != null) {
            (keyboard as SoftKeyboard).hide()
        }
        return Unit
    }
}
