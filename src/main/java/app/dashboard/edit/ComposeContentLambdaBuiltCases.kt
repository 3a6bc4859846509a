@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.dashboard.edit

// The kinds of ComposeContentLambda that sites of the program build, with their lines as the
// first commit wrote them in ComposeContentLambda.kt: 1 and 2 (RouteDialogs' item dialog and its
// set/cancel buttons), 4 and 5 (ColorPickerKt's channel fields), 9 (chart/track/ComposeLambda's
// side drawer sheet) and 10 (LocalUriImage's painter). That file keeps all its kinds in class
// ComposeContentLambdaUnbuiltCases, which stays out of the build: kinds 6, 7, 8 and 12 are built
// by no site of the program, and many of the names they use are declared nowhere. Kinds 9 and 10
// call the library API that the first commit's obfuscated helpers stood for (material3's modal
// drawer sheet; an image painter over the app's Coil loader, see ComposeContentPainters.kt).

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import app.ui6.EnabledAction
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt as Widgets
import androidx.compose.runtime.internal.ComposableLambda
import runtime.ComposerUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import app.form.FormFieldState
import app.compose.CallbackAction
import app.compose.RouteDialogs
import coil3.size.Size
import coil3.size.SizeResolver
import coil3.fetch.Fetcher.Factory as ImageFetcherFactory
import imagelambdas.ResourceFallback
import coil3.request.ImageRequest.Builder as ImageRequestBuilder
import app.colorpicker.ColorPickerKt
import app.colorpicker.ChannelSpec
import androidx.compose.material3.DrawerState
import weltatra.android.locus.R
import uiactions.ConfirmHandler
import androidx.compose.ui.platform.LocalContext

/**
 * Compose content lambda shared by several screens.
 * The kind selects which body runs; the four arguments are the values it captured.
 */
class ComposeContentLambda(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val fourthArg: Any?,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    /**
     * The leading Int is dropped, and the kind comes before the captured values here, unlike in
     * the primary constructor.
     */
    constructor(
        ignored: Int,
        kind: Int,
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?
    ) : this(firstArg, secondArg, thirdArg, fourthArg, kind)

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override operator fun invoke(
        arg1: Any?,
        arg2: Any?
    ): Any? {
        // A remembered slot still holding this sentinel has never been written, so each remember
        // step below treats it like a changed input and builds its value.
        val empty = Composer.Empty
        when (kind) {

            1 -> {
                val message = firstArg as AnnotatedText
                val info = secondArg as FormFieldState<*>
                val onConfirm = thirdArg as () -> Unit
                val onDismiss = fourthArg as () -> Unit
                val composer = arg1 as Composer
                RouteDialogs.showItemDialog(message, info, onConfirm, onDismiss, composer, ComposerUtils.updateChangedFlags(9))
                return Unit
            }

            2 -> {
                val onSet = firstArg as (Any?, Any?) -> Any?
                val state = secondArg as MutableState<Any?>
                val value = thirdArg as MutableIntState
                val onDismiss = fourthArg as () -> Unit
                val composer = arg1 as Composer
                val flags = arg2 as Int
                // Only the two lowest bits matter. The body may be skipped only when they equal 2,
                // and bit 0 goes in as the skip flag.
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer
                // When execution is skipped, skipToGroupEnd leaves the output of the previous
                // composition in place.
                if (ComposerUtils.shouldExecute(engine, skipFlag, paramsChanged)) {
                    val setText = AnnotatedText(R.string.set, arrayOf<AnnotatedText>(), 0L, 252)
                    val setInvalid = engine.changed(onSet) or engine.changed(state) or
                            engine.changed(value) or engine.changed(onDismiss)
                    // Remembered values are read from slots in call order. The two remember steps
                    // here must keep their order and must never be skipped conditionally, or later
                    // reads would get the wrong slot.
                    var setAction = engine.rememberedValue()
                    // The confirm handler is rebuilt whenever any of the four captured inputs
                    // changes, so it never keeps a stale callback or state.
                    if (setInvalid || setAction === empty) {
                        val handler = ConfirmHandler(onSet, onDismiss, state, value, 1)
                        engine.updateRememberedValue(handler)
                        setAction = handler
                    }
                    val onSetClick = setAction as () -> Unit
                    val cancelText = AnnotatedText(R.string.cancel, arrayOf<AnnotatedText>(), 0L, 252)
                    val cancelInvalid = engine.changed(onDismiss)
                    var cancelAction = engine.rememberedValue()
                    if (cancelInvalid || cancelAction === empty) {
                        // This depends only on onDismiss, so changes to the other inputs reuse the
                        // existing dismiss action.
                        cancelAction = CallbackAction(0, onDismiss)
                        engine.updateRememberedValue(cancelAction)
                    }
                    Widgets.dialogButtons(
                        setText, onSetClick, false, null, cancelText, cancelAction as () -> Unit, false,
                        null, null, false, null, null, null, engine, 0, 0, 16332
                    )
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }


            4 -> {
                val values = firstArg as SnapshotStateList<String>
                val items = secondArg as List<*>
                val validator = thirdArg as (Any?) -> Any?
                val onInvalid = fourthArg as (Int) -> Unit
                // For this kind arg1 is an index and arg2 the new text, not a composer and flags.
                // The index must lie within values, or the write throws.
                val index = arg1 as Int
                val text = arg2 as String
                // The text is stored before validation, so the validator sees the edited list.
                values[index] = text
                val invalidIndex = ColorPickerKt.hexFromComponents(values, items, validator)
                // A null result means no entry was reported as invalid, and onInvalid is not
                // called.
                if (invalidIndex != null) {
                    onInvalid(invalidIndex)
                }
                return Unit
            }

            5 -> {
                val spec = firstArg as ChannelSpec
                val text = secondArg as String
                val onChange = thirdArg as (Any?) -> Unit
                val onDone = fourthArg as (Any?) -> Unit
                val composer = arg1 as Composer
                ColorPickerKt.colorItemRow(spec, text, onChange, onDone, composer, ComposerUtils.updateChangedFlags(1))
                return Unit
            }

            9 -> {
                val drawerModel = firstArg as DrawerState
                val contentLambda = secondArg as ComposableLambda
                val scope = thirdArg as CoroutineScope
                val callback = fourthArg as () -> Unit
                val composer = arg1 as Composer
                val flags = arg2 as Int
                val paramsChanged = (flags and 3) != 2
                val skipFlag = flags and 1
                val engine = composer
                if (ComposerUtils.shouldExecute(engine, skipFlag, paramsChanged)) {
                    // The side menu's width plus the horizontal system-bar insets, in a sheet of
                    // square corners that draws under no insets of its own.
                    modalDrawerSheet(drawerModel, contentLambda, scope, callback, R.dimen.side_menu_size, engine)
                } else {
                    engine.skipToGroupEnd()
                }
                return Unit
            }

            10 -> {
                val url = firstArg as String
                val widget = secondArg as Widgets?
                val fetcher = thirdArg as ImageFetcherFactory<Any>?
                val fallbackRes = fourthArg as Int?
                val composer = arg1 as Composer
                val engine = composer
                // Two groups open here. The inner one closes once the request is configured and
                // the outer one closes after the painter, so every start has a matching end.
                engine.startReplaceGroup(1606424592)
                engine.startReplaceGroup(1880777609)
                val builder = ImageRequestBuilder(engine.consume(LocalContext) as Context)
                builder.data(url)
                // The FILL effect is applied only for EnabledAction. Other widget values, null
                // included, get no decorator.
                if (widget is EnabledAction) {
                    val mode = Size.ORIGINAL
                    builder.size(SizeResolver(mode))
                }
                if (fetcher != null) {
                    // The fetcher factory is registered for Any, so it is offered every data type.
                    val type = Any::class
                    builder.fetcherFactory(fetcher, type)
                }
                // With no fallback resource, an empty group still opens so that the slot layout
                // matches the other branch.
                if (fallbackRes == null) {
                    engine.startReplaceGroup(-944202800)
                    engine.endReplaceGroup()
                } else {
                    engine.startReplaceGroup(-944202799)
                    val resId = fallbackRes.toInt()
                    // The fallback is rebuilt only when the resource id changes.
                    val fallbackInvalid = engine.changed(resId)
                    var fallback = engine.rememberedValue()
                    if (fallbackInvalid || fallback === empty) {
                        fallback = ResourceFallback(resId, 10)
                        engine.updateRememberedValue(fallback)
                    }
                    builder.fallback(fallback as (coil3.request.ImageRequest) -> coil3.Image?)
                    engine.endReplaceGroup()
                }
                engine.endReplaceGroup()
                val request = builder.build()
                // The app's Coil loader (ImageCache) draws the request.
                val painter = rememberRequestPainter(request, engine)
                engine.endReplaceGroup()
                // This kind returns the painter rather than Unit.
                return painter
            }

            else -> throw IllegalStateException("ComposeContentLambda: case $kind not written")
        }
    }
}
