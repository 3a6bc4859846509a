package app.compose.lambda

// Kinds 0, 6, 20, 21, 24 and 26 of ComposableInvoker: branches of other versions of the code. No
// site of the program builds the invoker with these kinds, and they need types or members that
// exist nowhere in this code (a RecyclerView insets helper, the GeoNames search's backup picker,
// the TTS settings screen, the store screen's content, a name formatter, the crash report screen's
// content); kept out of the build, lines unchanged.

import runtime.ComposerUtils
import androidx.recyclerview.widget.RecyclerView
import app.core3.ActionDispatcher
import app.coroutines3.EffectTask
import app.crashreport2.CrashReportScreen
import app.bravalio.ComposeContentLambda
import app.flow3.BackupPickAction
import app.flow3.GeoNamesSearchFragment
import app.geotagged.GeotaggedMediaModule
import app.lambdas.StateLambda
import app.picker.PickerContract
import app.sound.TtsSettings
import app.sound.TtsSettingsComposables
import app.store.ui2.StoreScreenFragment
import app.text.NameFormatter
import theme.AppColors
import theme.LocalAppColors
import app.ui.ViewUtils
import app.ui4.ViewHelper
import app.ui6.ComponentsKt
import app.layout.compose.RowMeasurePolicies
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.LayoutWeightElement as k1_2
import d4.ColorFormat
import androidx.compose.runtime.Composer
import androidx.core.view.WindowInsetsCompat as j2_2
import kotlin.Function2
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.materialize

@Suppress("UNCHECKED_CAST")
private fun unresolvedKinds(captured: Any?, kind: Int, p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                // Only p2 is read in this branch, and p1 is ignored.
                val recyclerView = captured as RecyclerView
                val insets = p2 as j2_2
                ViewUtils.applyInsets(ViewHelper.getInsets(insets, ViewHelper.insetTypes), recyclerView)
                Unit
            }

            6 -> {
                val searchFragment = captured as GeoNamesSearchFragment
                val composer = p1 as Composer
                val flags = p2 as Int
                val empty = androidx.compose.runtime.Composer.Empty
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    val pickerContract = PickerContract(7)
                    val fragmentChanged = composer.changedInstance(searchFragment)
                    var onResult = composer.rememberedValue()
                    // A new ActionDispatcher is built and stored through m0 only when i reports
                    // searchFragment as changed or O returns the value held in empty. Otherwise
                    // the stored one is reused.
                    if (fragmentChanged || onResult === empty) {
                        onResult = ActionDispatcher(searchFragment, 15)
                        composer.updateRememberedValue(onResult)
                    }
                    val launcher = i0.h_2.V(pickerContract, onResult as kotlin.jvm.functions.Function1<Any?, Any?>, composer, 8)
                    val launcherChanged = composer.changedInstance(launcher)
                    var onClick = composer.rememberedValue()
                    // The click action is rebuilt only when the launcher changes, following the
                    // same store-and-reuse rule as onResult above.
                    if (launcherChanged || onClick === empty) {
                        onClick = BackupPickAction(launcher, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    ComponentsKt.AddIconButton(null, 0L, 0L, null, onClick as Function0<Any?>, composer, 0, 31)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            20 -> {
                val ttsSettings = captured as TtsSettings
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    val errorState = ComposerUtils.collectAsState(ttsSettings.viewModel.errorState, composer, 0, 1)
                    ComponentsKt.screenScaffold(
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(-1449437167, StateLambda(1, errorState), composer),
                        TtsSettingsComposables.navigationContent,
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(-1457436141, StateLambda(2, errorState), composer),
                        null,
                        null,
                        androidx.compose.ui.Modifier.background((composer.consume(LocalAppColors) as AppColors).background, ColorFormat.RECTANGLE),
                        app.persistent3.ComposableLambdaFactory.rememberComposableLambda(-551248473, ComposeContentLambda(21, ttsSettings, errorState), composer),
                        composer,
                        1573302,
                        24
                    )
                    val settingsChanged = composer.changedInstance(ttsSettings)
                    var effect = composer.rememberedValue()
                    // The effect object is recreated only when ttsSettings changes. It is then
                    // handed to f keyed on Unit.
                    if (settingsChanged || effect === androidx.compose.runtime.Composer.Empty) {
                        effect = EffectTask(ttsSettings, null, 13)
                        composer.updateRememberedValue(effect)
                    }
                    ComposerUtils.launchedEffect(composer, Unit, effect as Function2<Any?, Any?, Any?>)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            21 -> {
                val screenFragment = captured as StoreScreenFragment
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    screenFragment.renderContent()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            24 -> {
                val geotaggedMediaModule = captured as GeotaggedMediaModule
                val composer = p1 as Composer
                val flags = p2 as Int
                if (ComposerUtils.shouldExecute(composer, flags and 1, flags and 3 != 2)) {
                    val modifier = androidx.compose.ui.Modifier
                    val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composer, 0)
                    val compositeKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Calls from f0 through q(true) must stay in this order. The E calls fill the
                    // node after either l or p0 has run.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, runtime.NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composer, currentCompositionLocalMap, runtime.NodeSetters.SetResolvedCompositionLocals)
                    ComposerUtils.set(composer, compositeKeyHash, runtime.NodeSetters.SetCompositeKeyHash)
                    ComposerUtils.applyNodeAssertion(composer)
                    ComposerUtils.set(composer, materializedModifier, runtime.NodeSetters.SetModifier)
                    // The name is passed through NameFormatter before display, and here the
                    // modifier slot is supplied instead of left null.
                    ComponentsKt.StyledLabel(
                        NameFormatter.INSTANCE.format(geotaggedMediaModule.name.toString()), 0L, null, 0L, null,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, k1_2(1.0f, true), composer,
                        8, 0, 262142
                    )
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }

            26 -> {
                val screen = captured as CrashReportScreen
                val composer = p1 as Composer
                screen.content(composer, ComposerUtils.updateChangedFlags(1))
                Unit
            }
            else -> Unit
        }
}
