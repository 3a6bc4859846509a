/*
 * Supplies the Compose pieces of the store activity as two-argument functions chosen by kind. Kind
 * 0 takes padding and insets and sets the collapsing toolbar's minimum height. Kinds 1 and 2 wrap
 * the content of kinds 4 and 3 in ThemedContent. Kind 3 draws the top toolbar, and any other kind
 * draws the header image box. Both read the activity's headerState, a nullable Triple of image,
 * video URL and click handler, and every call returns Unit.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.store.ui2

import runtime.ComposerUtils
import clicks.ClickLambda
import com.dradenia.locus.features.store.gui.StoreActivity
import components.AppBars
import app.ui6.FullScreenMode
import components.ImageSource
import components.Images
import app.ui6.ResourceImage
import app.ui6.AnnotatedText as UiText
import config.StoreConfig
import weltatra.android.locus.R
import theme.AppTheme
import theme.ThemeSelector
import theme.AppColors as ThemeColors
import toolbar.ToolbarLambda
import ui.InitialPadding
import app.ui4.ViewHelper

class StoreComposeLambda(
    private val activity: StoreActivity,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val contentPadding = p1 as InitialPadding
                val insets = p2 as g7.j2_2

                // keep the collapsing toolbar at least as high as the insets
                val minHeight = ViewHelper.getTotalInset(insets, ViewHelper.insetTypes)
                activity.collapsingToolbar.minimumHeight = minHeight
            }

            1 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                // Work runs only when shouldExecute allows it. It receives the low bit of changed
                // and whether the two low bits differ from 2; for example, changed = 2 passes 0
                // and false. Otherwise the group is skipped with skipToGroupEnd.
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // Kind 1 wraps a new kind-4 lambda, the header, in themed content, registered
                    // with rememberComposableLambda under a fixed key.
                    ThemeSelector.ThemedContent(
                        false,
                        q3.ComposableLambdas.rememberComposableLambda(-749396812, StoreComposeLambda(activity, 4), composer),
                        composer,
                        48,
                        1
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // Kind 2 works like kind 1 but wraps kind 3, the toolbar.
                    ThemeSelector.ThemedContent(
                        false,
                        q3.ComposableLambdas.rememberComposableLambda(1349198059, StoreComposeLambda(activity, 3), composer),
                        composer,
                        48,
                        1
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                // top toolbar, transparent while a header is shown
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // headerState is collected as Compose state, so this group recomposes whenever
                    // the header value changes.
                    val headerState = ComposerUtils.collectAsState(activity.headerState, composer, 0, 1)
                    val mode = FullScreenMode.FULLSCREEN
                    // A non-null header gives an empty title. Without one the shop title is shown,
                    // with " (DEV)" appended only when StoreConfig.devMode is set.
                    val title = if ((headerState.value as Triple<*, *, *>?) != null) {
                        UiText("")
                    } else {
                        UiText(R.string.locus_shop)
                            .append(UiText(if (StoreConfig.devMode) " (DEV)" else ""))
                    }
                    val closeIcon = ResourceImage(R.drawable.ic_cross_2, 6, null)
                    val activityChanged = composer.changedInstance(activity)
                    var onClose = composer.rememberedValue()
                    // The finish reference is stored in the composer and reused; it is rebuilt
                    // only when activity changed or the stored value is androidx.compose.runtime.Composer.Empty.
                    if (activityChanged || onClose === androidx.compose.runtime.Composer.Empty) {
                        val finishReference = activity::finish
                        composer.updateRememberedValue(finishReference)
                        onClose = finishReference
                    }
                    // The toolbar actions come from a ToolbarLambda of kind 7 on the same
                    // activity, remembered under its own fixed key.
                    val actions = q3.ComposableLambdas.rememberComposableLambda(1464650619, ToolbarLambda(activity, 7), composer)
                    val background: Long
                    // Each branch opens and closes its own replace group with a distinct key, so
                    // the composer can tell the two cases apart. With a header the background is
                    // fixed to transparent and the content to black; without one both come from
                    // the theme.
                    if ((headerState.value as Triple<*, *, *>?) != null) {
                        composer.startReplaceGroup(-500752810)
                        composer.endReplaceGroup()
                        background = d4.ColorFormat.TRANSPARENT
                    } else {
                        composer.startReplaceGroup(-500751749)
                        // Reading LocalColors inside the group makes the toolbar follow whatever
                        // AppTheme colors are current.
                        background = (composer.consume(AppTheme.LocalColors) as ThemeColors).toolbarBackground
                        composer.endReplaceGroup()
                    }
                    val content: Long
                    if ((headerState.value as Triple<*, *, *>?) != null) {
                        composer.startReplaceGroup(-500748656)
                        composer.endReplaceGroup()
                        content = d4.ColorFormat.BLACK
                    } else {
                        composer.startReplaceGroup(-500747779)
                        content = (composer.consume(AppTheme.LocalColors) as ThemeColors).toolbarContent
                        composer.endReplaceGroup()
                    }
                    // onClose is cast back to a function because rememberedValue returns Any?; it
                    // always holds the stored finish reference.
                    AppBars.toolbar(
                        mode,
                        title,
                        closeIcon,
                        onClose as () -> Unit,
                        actions,
                        background,
                        content,
                        null,
                        composer,
                        24646,
                        128
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // header image with an optional video button
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                if (ComposerUtils.shouldExecute(composer, changed and 1, (changed and 3) != 2)) {
                    // The header is read once, so the image, URL and click handler all come from
                    // the same value.
                    val header = ComposerUtils.collectAsState(activity.headerState, composer, 0, 1).value as Triple<*, *, *>?
                    if (header == null) {
                        // An empty group with its own key is still emitted when there is no
                        // header, so the group structure stays matched between the two cases.
                        composer.startReplaceGroup(-40247928)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-40247927)
                        val image = header.first as ImageSource?
                        val videoUrl = header.second as String?
                        val onVideoClick = header.third as (() -> Unit)?
                        val modifier = androidx.compose.ui.Modifier
                        val fullWidth = d2.h2_2.c(modifier, 1.0f)
                        d2.u2_2.w
                        // The size argument is insetHeight's result plus 192; for example, an
                        // inset height of 24 gives 216.
                        val sized = d2.h2_2.d(
                            fullWidth,
                            ViewHelper.insetHeight(16, d2.d_2.p(composer).f, composer, 0) + 192.0f
                        )
                        val measurePolicy = d2.n_2.c(androidx.compose.ui.Alignment.TopStart, false)
                        val keyHash = composer.compoundKeyHash.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materialized = w3.ComposedModifiers.materialize(composer, sized)
                        // The layout node is created only while the composer is inserting and
                        // reused otherwise. Its measure policy, composition locals, key hash and
                        // modifier are then set in this order before the children are emitted.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(runtime.NodeSetters.Constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                        ComposerUtils.set(composer, locals, runtime.NodeSetters.SetResolvedCompositionLocals)
                        ComposerUtils.set(composer, keyHash, runtime.NodeSetters.SetCompositeKeyHash)
                        ComposerUtils.applyNodeAssertion(composer)
                        ComposerUtils.set(composer, materialized, runtime.NodeSetters.SetModifier)
                        val fill = d2.h2_2.c
                        Images.image(image, null, t4.m.a, null, fill, composer, 24960, 10)
                        // The play button is added only when a video URL exists; a null
                        // onVideoClick still yields a button, passed to ClickLambda as null.
                        if (videoUrl == null) {
                            composer.startReplaceGroup(-834740111)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-834740110)
                            val playIcon = ResourceImage(R.drawable.ic_play_circle_outline, 4, IconStyles.overlay)
                            val center = androidx.compose.ui.Alignment.Center
                            val buttonModifier = d2.h2_2.m(d2.s_2.a.a(modifier, center), 48.0f)
                            // The results are joined with or rather than ||, so both parameters
                            // are recorded with the composer on every pass, even when the first
                            // one changed.
                            val clickChanged = composer.changed(videoUrl) or composer.changed(onVideoClick)
                            var onClick = composer.rememberedValue()
                            // ClickLambda is rebuilt only when videoUrl or onVideoClick changed or
                            // the stored value is androidx.compose.runtime.Composer.Empty; otherwise the stored one is reused.
                            if (clickChanged || onClick === androidx.compose.runtime.Composer.Empty) {
                                onClick = ClickLambda(23, videoUrl, onVideoClick)
                                composer.updateRememberedValue(onClick)
                            }
                            Images.image(
                                playIcon,
                                null,
                                null,
                                null,
                                foundation.ModifierExtensions.clickable(buttonModifier, false, null, onClick as () -> Unit, 15),
                                composer,
                                0,
                                14
                            )
                            // The inner replace group closes before endNode and the outer one
                            // after it, matching the order in which they were started.
                            composer.endReplaceGroup()
                        }
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every kind returns Unit; the Any? return type only satisfies the two-argument function
        // interface.
        return Unit
    }
}
