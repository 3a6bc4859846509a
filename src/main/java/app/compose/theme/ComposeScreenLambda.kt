/*
 * Runs one of several two-argument bodies on each call, chosen by kind, which is fixed at
 * construction. The bodies fall into groups. Compose content lambdas take a Composer and a changed
 * bitmask, then either emit UI or skip their group. Inset handlers copy window insets into
 * InsetsLayoutParams padding fields. Settings-switch handlers commit a preference and uncheck the
 * row when the commit returns false. The rest are Point comparators and an equality check. Calls
 * share no state beyond kind, so one instance can be invoked any number of times, and a kind with
 * no branch throws IllegalArgumentException.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.compose.theme

import app.crypto.DeviceIds as UserIdProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import app.context.Texts
import layout.BoxLayout as BoxPolicies
import boxlayout.BoxScopeImpl
import app.layout.compose.SizeModifiers
import com.dradenia.android.library.androidCore.ui.views.ConstraintLayoutEx
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import app.ui6.AnnotatedText
import components.AppHelpers
import app.ui6.ComponentsKt
import app.ui6.ResIllustration
import app.ui6.ResourceImage
import runtime.ComposerUtils
import foundation.Backgrounds
import androidx.compose.ui.graphics.RectangleShape
import androidx.core.view.WindowInsetsCompat as WindowInsetsData
import androidx.compose.ui.layout.ContentScale
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import points.PointSorting
import app.connectivity.StringUtils
import theme.AppTheme
import toggles.PrefToggleAction
import androidx.compose.ui.Alignment
import modifier.ModifierMaterializer
import androidx.compose.ui.Modifier
import runtime.NodeSetters
import app.ui4.InsetsLayoutParams
import app.ui4.ViewHelper
import zoom.AutoZoomToggleAction
import runtime.shouldExecute

/**
 * Several two-argument lambda bodies, selected by [kind].
 */
@OptIn(InternalComposeApi::class)
class ComposeScreenLambda(
    @JvmField val kind: Int,
    marker: Byte,
) : (Any?, Any?) -> Any? {

    constructor(marker: Int) : this(29, 0)

    /**
     * Each branch casts its arguments to the types it expects, so a caller passing the wrong type,
     * or null where Int or Boolean is cast, gets an exception from the cast before any work is
     * done.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = first as Composer
                val changed = second as Int
                // The first argument is false only when the low two bits of changed are exactly 2,
                // so changed = 2 gives false while 0 or 3 give true. The second argument is bit 0
                // of changed. When shouldExecute returns false, the content is not emitted.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    AppHelpers.image(ResourceImage(R.drawable.ic_premium), null, null, null, null, composer, 0, 30)
                } else {
                    // skipToGroupEnd leaves the previously composed content of this group in place
                    // instead of emitting it again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }


            2 -> {
                val params = first as InsetsLayoutParams
                val insets = second as WindowInsetsData
                val types = ViewHelper.insetTypes
                // insetTypes is read once into types so the left, right and bottom insets all come
                // from the same type set. topPadding is not touched here; kind 17 sets it.
                params.leftPadding = with(ViewHelper) { insets.getLeftInset(*types) }
                params.rightPadding = with(ViewHelper) { insets.getRightInset(*types) }
                params.bottomPadding = with(ViewHelper) { insets.getBottomInset(*types) }
                return Unit
            }

            3 -> {
                val row = first as ConstraintLayoutEx
                val checked = second as Boolean
                // Kinds 3, 4, 5, 8 and 9 follow one pattern and differ only in the preference and
                // the action passed to commit. When commit returns true, the switch keeps the
                // state the user chose.
                val pref = Prefs.alwaysScreenOn
                // switch goes back off when the change is refused
                if (!pref.commit(Unit, true, true, PrefToggleAction(pref, checked, 2))) {
                    row.setChecked(false)
                }
                return Unit
            }

            4 -> {
                val row = first as ConstraintLayoutEx
                val checked = second as Boolean
                val autoZoom = Prefs.getAutoZoom()
                // This kind passes AutoZoomToggleAction instead of PrefToggleAction, but a false
                // commit still unchecks the row as in the other toggles.
                if (!autoZoom.commit(Unit, true, true, AutoZoomToggleAction(autoZoom, checked, 1))) {
                    row.setChecked(false)
                }
                return Unit
            }

            5 -> {
                val row = first as ConstraintLayoutEx
                val checked = second as Boolean
                val pref = Prefs.gpsAutoOff
                if (!pref.commit(Unit, true, true, PrefToggleAction(pref, checked, 3))) {
                    row.setChecked(false)
                }
                return Unit
            }

            6 -> {
                val checked = second as Boolean
                val colorMode = Prefs.mapColorMode
                // The field is set before commit so the committed state carries the new value. The
                // commit result is ignored and the row is never reverted, unlike kinds 3, 4, 5, 8
                // and 9.
                colorMode.colorModeOn = checked
                colorMode.commit(Unit, true, true)
                return Unit
            }

            7 -> {
                val checked = second as Boolean
                val resolution = Prefs.mapResolution
                // Same order as kind 6: the flag is set first and then committed, and the row
                // argument is not used.
                resolution.scaleEnabled = checked
                resolution.commit(Unit, true, true)
                return Unit
            }

            8 -> {
                val row = first as ConstraintLayoutEx
                val checked = second as Boolean
                val pref = Prefs.screenOnOff
                if (!pref.commit(Unit, true, true, PrefToggleAction(pref, checked, 5))) {
                    row.setChecked(false)
                }
                return Unit
            }

            9 -> {
                val row = first as ConstraintLayoutEx
                val checked = second as Boolean
                val pref = Prefs.mapShading
                if (!pref.commit(Unit, true, true, PrefToggleAction(pref, checked, 4))) {
                    row.setChecked(false)
                }
                return Unit
            }

            10 -> {
                // orders points by their "dist" value
                val point = first as Point
                val other = second as Point
                // Both points must hold a Double under "dist". If the value is missing or of
                // another type, the cast throws and the sort fails.
                val distance = point.e("dist") as Double
                val otherDistance = other.e("dist") as Double
                // The distances are compared directly, so points less than 1 apart still keep
                // their order.
                return distance.compareTo(otherDistance)
            }






            // == calls equals only on a non-null left side: two nulls give true, and null against
            // a non-null value gives false. The Boolean result is returned boxed.
            16 -> return first == second

            17 -> {
                val params = first as InsetsLayoutParams
                val insets = second as WindowInsetsData
                // Only topPadding is set, from the same ViewHelper.insetTypes set that kinds 2 and
                // 21 use for the other sides.
                params.topPadding = with(ViewHelper) { insets.getTopInset(*ViewHelper.insetTypes) }
                return Unit
            }

            18 -> {
                // points with a sort index go first, the rest are ordered by name
                val point = first as Point
                val other = second as Point
                val index = PointSorting.sortIndexOf(point)
                val otherIndex = PointSorting.sortIndexOf(other)
                // Worked cases: indexes 2 and 5 give -1 through compareTo; 2 and -1 give -1; -1
                // and 3 keep the starting value 1; -1 and -1 fall to point.b.compareTo(other.b).
                var result = 1
                if (index >= 0 && otherIndex >= 0) {
                    result = index.compareTo(otherIndex)
                } else if (index >= 0) {
                    result = -1
                } else if (otherIndex < 0) {
                    // Reached only when neither point has a sort index of 0 or more, so unindexed
                    // points are ordered among themselves after all indexed ones.
                    result = point.b.compareTo(other.b)
                }
                return result
            }

            19 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Kinds 19, 23, 24, 25, 26 and 27 use the same skip pattern and differ only in
                    // the text given to StyledLabel.
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.no_path_defined), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            20 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    AppHelpers.image(ResourceImage(R.drawable.ic_storage), null, null, null, null, composer, 0, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            21 -> {
                val params = first as InsetsLayoutParams
                val insets = second as WindowInsetsData
                val types = ViewHelper.insetTypes
                params.leftPadding = with(ViewHelper) { insets.getLeftInset(*types) }
                params.rightPadding = with(ViewHelper) { insets.getRightInset(*types) }
                return Unit
            }

            22 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // ContentScale.Crop fills the bounds. The modifier also fills the whole size
                    // and paints it with the theme's background colour read from
                    // AppTheme.LocalColors.
                    AppHelpers.image(
                        ResIllustration(R.drawable.ill_start_screen_background),
                        null,
                        ContentScale.Crop,
                        null,
                        Backgrounds.background(
                            SizeModifiers.fillMaxSize,
                            composer.consume(AppTheme.LocalColors).background,
                            RectangleShape
                        ),
                        composer,
                        384,
                        10
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            23 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.email), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            24 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText("EULA"), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            25 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.privacy_policy), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            26 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.user_id), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            27 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // getUserId is called again on every pass that is not skipped, so the label
                    // shows the value current at that composition.
                    ComponentsKt.StyledLabel(
                        AnnotatedText(UserIdProvider.getUserId()), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            28 -> {
                // Builds two sibling boxes in one scope. The first is a full-width bar of height
                // 40 with the accent colour, aligned to the top centre, holding a centred label.
                // The second has the same size and colour, is aligned to the bottom centre, and
                // holds the title at centre start.
                val rectangle = RectangleShape
                val boxScope = BoxScopeImpl.INSTANCE
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val emptyModifier = Modifier
                    val creditModifier = SizeModifiers.padding(
                        Backgrounds.background(
                            SizeModifiers.height(
                                SizeModifiers.fillMaxWidth(boxScope.align(emptyModifier, Alignment.TopCenter), 1.0f),
                                40.0f
                            ),
                            composer.consume(AppTheme.LocalColors).accent,
                            rectangle
                        ),
                        0.0f,
                        0.0f,
                        15
                    )
                    val contentAlignment = Alignment.TopStart
                    val measurePolicy = BoxPolicies.measurePolicy(contentAlignment, false)
                    // The key hash, composition locals and materialized modifier are all read
                    // before startReusableNode, so they come from the enclosing group rather than
                    // from the new node.
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, creditModifier)
                    val nodeFactory = NodeSetters.Constructor
                    // startReusableNode must be paired with endNode. While inserting, createNode
                    // builds a new node from nodeFactory; on recomposition, useNode reuses the
                    // existing one. Both paths are needed to keep the composer's node tree in
                    // step.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.SetMeasurePolicy
                    // The node properties are set right after the node is opened, in this order:
                    // measure policy, locals, key hash and modifier. Only then is the child label
                    // composed.
                    ComposerUtils.set(composer, measurePolicy, setMeasurePolicy)
                    val setLocals = NodeSetters.SetResolvedCompositionLocals
                    ComposerUtils.set(composer, locals, setLocals)
                    val setKeyHash = NodeSetters.SetCompositeKeyHash
                    ComposerUtils.set(composer, keyHash, setKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    val setModifier = NodeSetters.SetModifier
                    ComposerUtils.set(composer, materialized, setModifier)
                    ComponentsKt.StyledLabel(
                        AnnotatedText(R.string.by_dradenia_software), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, boxScope.align(emptyModifier, Alignment.Center), composer,
                        8, 0, 262142
                    )
                    // endNode closes the first box before the title is worked out, which makes the
                    // second box a sibling and not a child of it.
                    composer.endNode()

                    var appName: String
                    // If the app name lookup throws, the error is logged and the title falls back
                    // to "App", so the bar is still drawn.
                    try {
                        appName = Texts.getString(R.string._app_name)
                    } catch (e: Exception) {
                        val category = LogCategory.general
                        // Logging runs only when the general category's priority is 6 or lower. If
                        // Logger.logger is null, LoggerDefault writes the entry.
                        if (category.level.priority <= 6) {
                            val logger = Logger.logger
                            (logger ?: LoggerDefault).logError(Logger.tag(category, null), "appName", e)
                        }
                        appName = "App"
                    }
                    val brand = Texts.getString(R.string._app_name_brand)
                    // For example, appName "Maps" with brand "Pro" gives "Maps / Pro". When
                    // hasText(brand) is false, the title is appName alone.
                    val title = if (StringUtils.hasText(brand)) "$appName / $brand" else appName

                    val titleModifier = SizeModifiers.padding(
                        Backgrounds.background(
                            SizeModifiers.height(
                                SizeModifiers.fillMaxWidth(boxScope.align(emptyModifier, Alignment.BottomCenter), 1.0f),
                                40.0f
                            ),
                            composer.consume(AppTheme.LocalColors).accent,
                            rectangle
                        ),
                        0.0f,
                        0.0f,
                        15
                    )
                    // The policy, key hash, locals and modifier are built again for the second
                    // node, while the node factory and setter objects from the first box are
                    // reused.
                    val titleMeasurePolicy = BoxPolicies.measurePolicy(contentAlignment, false)
                    val titleKeyHash = composer.compoundKeyHash.hashCode()
                    val titleLocals = composer.currentCompositionLocalMap
                    val titleMaterialized = ModifierMaterializer.materialize(composer, titleModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, titleMeasurePolicy, setMeasurePolicy)
                    ComposerUtils.set(composer, titleLocals, setLocals)
                    ComposerUtils.set(composer, titleKeyHash, setKeyHash)
                    ComposerUtils.set(composer, titleMaterialized, setModifier)
                    ComponentsKt.StyledLabel(
                        AnnotatedText(title), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, false, boxScope.align(emptyModifier, Alignment.CenterStart), composer,
                        8, 0, 262142
                    )
                    // Closes the second node, matching its startReusableNode.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> throw IllegalArgumentException(
                // kinds 1, 15 and 29 (the Int constructor), which no site builds, stand in
                // ComposeScreenLambdaUnresolved.kt
                "ComposeScreenLambda: no kind $kind"
            )
        }
    }
}
