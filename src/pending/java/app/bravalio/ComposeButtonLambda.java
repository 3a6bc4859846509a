/*
 * Supplies three composable bodies for the photo screen, all sharing one PremiumViewModel and
 * chosen by variant. Variant 0 shows an info message box, 1 emits a column-measured layout node
 * with the theme background and a click handler around AddMapsBackAction.suggestPhotosContent, and
 * any other value shows an outlined close button that fills the width. Each body either composes
 * or calls skipToGroupEnd. Each keeps its callbacks in the composer's remembered slots keyed on
 * the view-model instance, so recompositions reuse them until a different view model is passed.
 */
package app.bravalio;

import runtime.ComposerUtils;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.AnnotatedText;
import app.ui6.MessageSeverity;
import app.ui6.RichTextComponents;

import app.layout.compose.SizeModifiers;
import app.layout.compose.r0_2;

import androidx.compose.runtime.ComposerImpl;

import weltatra.android.locus.R;

import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.material3.ContentColorKt;

/**
 * Composable content lambdas for the photo screen; {@code variant} selects which one runs.
 */
public final class ComposeButtonLambda implements kotlin.jvm.functions.Function3 {

    /**
     * Fixed at construction; invoke switches on it, so every value other than 0 and 1 falls to the
     * close-button body.
     */
    public final int variant;

    /**
     * The view model handed to every callback the bodies create; a change of instance is what
     * forces those callbacks to be rebuilt.
     */
    public final PremiumViewModel first;

    public ComposeButtonLambda(PremiumViewModel premiumViewModel, int variant) {
        this.variant = variant;
        this.first = premiumViewModel;
    }

    /**
     * Called by Compose with the receiver scope, the composer and the changed-flags Integer; the
     * scope is only cast and null-checked via getClass, and every path returns Unit.
     */
    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedFlags) {
        int variant = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Sentinel that rememberedValue returns for a slot never written, used below to detect the
        // first composition.
        Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
        androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
        PremiumViewModel viewModel = this.first;
        switch (variant) {
            case 0: {
                g2.m grid = (g2.m) scope;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int flags = (Integer) changedFlags;
                grid.getClass();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // When shouldExecute reports that the inputs may have changed, the message box is
                // composed; otherwise skipToGroupEnd leaves the earlier output in place.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 17) != 16)) {
                    boolean changed = composerImpl.changedInstance(viewModel);
                    Object onClickValue = composerImpl.rememberedValue();
                    // The callback is rebuilt only on the first pass or when changedInstance sees
                    // a different view model; remembered slots are read in call order, so these
                    // reads must keep their order across recompositions or they would return each
                    // other's values.
                    if (changed || onClickValue == composerEmpty) {
                        onClickValue = new AuthActivity2(viewModel, 4);
                        composerImpl.updateRememberedValue(onClickValue);
                    }
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) onClickValue;
                    boolean changed2 = composerImpl.changedInstance(viewModel);
                    Object textBuilder = composerImpl.rememberedValue();
                    if (changed2 || textBuilder == composerEmpty) {
                        // Second remembered slot: the builder handed to buildRichText, which
                        // yields the text shown in the box.
                        textBuilder = new DashboardItemState(viewModel, 1);
                        composerImpl.updateRememberedValue(textBuilder);
                    }
                    AnnotatedText message = RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) textBuilder);
                    // Renders an INFO message box wired to the remembered click callback and the
                    // built text.
                    ComponentsKt.messageBox(MessageSeverity.INFO, false, onClick, null, message, false, null, 0.0f, d2.d_2.B(modifierCompanion, 16.0F), composerImpl, 805568518, 474);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                g2.m grid2 = (g2.m) scope;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                int flags2 = (Integer) changedFlags;
                grid2.getClass();
                ComposerImpl composerImpl = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl, flags2 & 1, (flags2 & 17) != 16)) {
                    r0_2 arrangement = d2.d_2.f;
                    w3.g_2 alignment = androidx.compose.ui.Alignment.Companion.getCenterHorizontally();
                    androidx.compose.ui.Modifier sizeModifier = d2.d_2.j(modifierCompanion);
                    androidx.compose.runtime.ProvidableCompositionLocal localColors = ThemeSelector.localColorScheme;
                    // The background colour comes from the localColorScheme composition local and
                    // is applied before the clickable modifier wraps the result.
                    androidx.compose.ui.Modifier backgroundModifier = foundation.ModifierExtensions.background(sizeModifier, ((ColorScheme) composerImpl.consume(localColors)).background, d4.ColorFormat.RECTANGLE);
                    boolean changed = composerImpl.changedInstance(viewModel);
                    Object onClick = composerImpl.rememberedValue();
                    if (changed || onClick == composerEmpty) {
                        onClick = new AuthActivity2(viewModel, 3);
                        composerImpl.updateRememberedValue(onClick);
                    }
                    androidx.compose.ui.Modifier clickableModifier = foundation.ModifierExtensions.clickable(backgroundModifier, false, null, (kotlin.jvm.functions.Function0) onClick, 15);
                    // Column measure policy built from the arrangement and the centred horizontal
                    // alignment chosen above.
                    d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(arrangement, alignment, composerImpl, 54);
                    // Hash, composition locals and the materialized modifier are captured before
                    // the node starts, then applied to it by the setters below.
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 locals = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, clickableModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // Emit the layout node and set its policy, locals, hash and modifier
                    composerImpl.startReusableNode();
                    // On first insertion a new UI node is constructed; on recomposition the
                    // existing node is reused and only its properties are updated.
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, locals, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    androidx.compose.runtime.ProvidableCompositionLocal localContentColor = ContentColorKt.getLocalContentColor();
                    // Children are composed with LocalContentColor set to the scheme's
                    // onBackground, so content inside the suggest-photos block defaults to that
                    // colour; endNode then closes the node started above.
                    ComposerUtils.provide(x7.ProvidedValues.providesColor(((ColorScheme) composerImpl.consume(localColors)).onBackground, localContentColor), AddMapsBackAction.suggestPhotosContent, composerImpl, 56);
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                d2.x_2 columnScope = (d2.x_2) scope;
                androidx.compose.runtime.Composer applier = (androidx.compose.runtime.Composer) composerArg;
                int flags3 = (Integer) changedFlags;
                columnScope.getClass();
                ComposerImpl changer = (ComposerImpl) applier;
                if (ComposerUtils.shouldExecute(changer, flags3 & 1, (flags3 & 17) != 16)) {
                    // Close label taken from the string resource, with no nested text arguments.
                    AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                    androidx.compose.ui.Modifier fillWidth = SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F);
                    boolean changed = changer.changedInstance(viewModel);
                    Object onClick = changer.rememberedValue();
                    if (changed || onClick == composerEmpty) {
                        // Selector 1 differs from the 4 and 3 used by the other bodies, so each
                        // body gets its own AuthActivity2 callback over the same view model.
                        onClick = new AuthActivity2(viewModel, 1);
                        changer.updateRememberedValue(onClick);
                    }
                    // Outlined button stretched to full width by fillWidth, firing the remembered
                    // callback on click.
                    ComponentsKt.styledButton(ButtonStyle.OUTLINED, null, closeText, null, false, false, null, 0.0f, 0, fillWidth, (kotlin.jvm.functions.Function0) onClick, changer, 805306886, 0, 506);
                } else {
                    changer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
