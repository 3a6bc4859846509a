/*
 * Two-argument callback whose label picks the behaviour, and whose captured options object and
 * long index mean different things for each label. Label 1 opens a track through TrackActions.
 * Labels 2 and 3 and all other labels are composable bodies. They take a Composer and an Integer
 * of changed flags, skip their work when the flags allow it, and otherwise emit UI. Label 2 emits
 * a row holding a geocaching log's texts, label 3 a card that may be wrapped in a sized box, and
 * the rest a comment icon button. In these bodies index serves as a text colour, as two packed
 * floats, or as a value handed to the click action.
 */
package app.calendar;

import runtime.ComposerUtils;
import app.actionlist.TrackActions;
import app.auth4.LocusWorldUser;
import app.coroutines.layout.CardUtils;
import app.dialog.BaseDrawerActivity;
import app.notify.ActionDispatcher;
import app.notify.DeferredAction;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.ui6.VerticalPosition;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;
import locus.api.objects.geocaching.GeocachingLog;
import weltatra.android.locus.R;
import theme.ColorScheme;
import theme.ThemeSelector;

public final class LambdaInvoke4 implements kotlin.jvm.functions.Function2 {

    /**
     * Selects the branch taken in invoke: 1, 2, 3, or any other value for the icon button.
     */
    public final int label;
    public final long index;
    /**
     * invoke casts this to the type its label expects: TrackActions, GeocachingLog, Modifier or
     * BaseDrawerActivity. A mismatch fails with ClassCastException.
     */
    public final Object options;

    /**
     * Always sets label 3, so options is a Modifier and index is the packed size value unpacked in
     * that branch.
     */
    public LambdaInvoke4(long index, androidx.compose.ui.Modifier modifier) {
        this.label = 3;
        this.index = index;
        this.options = modifier;
    }

    /**
     * Callers must pair label with an options object of the matching type.
     */
    public LambdaInvoke4(Object options, long index, int label) {
        this.label = label;
        this.options = options;
        this.index = index;
    }


    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.label) {
            case 1: {
                TrackActions trackActions = (TrackActions) this.options;
                BaseDrawerActivity drawerActivity = (BaseDrawerActivity) first;
                LocusWorldUser locusWorldUser = (LocusWorldUser) second;
                // These getClass calls act as null checks: a null argument throws
                // NullPointerException before the track is opened.
                drawerActivity.getClass();
                locusWorldUser.getClass();
                // index is passed on unchanged as the track argument.
                trackActions.openTrack(drawerActivity, this.index);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                GeocachingLog geocachingLog = (GeocachingLog) this.options;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                int flags = (Integer) second;
                // Work goes ahead unless the low two bits of flags are exactly 2. For example,
                // flags 2 gives false, while 0 or 3 give true. Bit 0 is passed on separately. When
                // the check says no, skipToGroupEnd keeps the earlier output.
                boolean shouldExecute = (flags & 3) != 2;
                int skipFlag = flags & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, skipFlag, shouldExecute)) {
                    // Row measure policy with start arrangement and top alignment, so the two
                    // labels below are placed side by side.
                    MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), androidx.compose.ui.Alignment.Companion.getTop(), composerImpl, 0);
                    int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                    androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, androidx.compose.ui.Modifier.Companion);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // The order must stay as it is: startReusableNode, then createNode when
                    // inserting or useNode when reusing, then the setters, then the children. The
                    // endNode below pairs with this call.
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, modifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    String logText = geocachingLog.d;
                    androidx.compose.ui.text.font.FontWeight textWeight = androidx.compose.ui.text.font.FontWeight.Companion.getBold();
                    long color = this.index;
                    // The first label shows geocachingLog.d in bold, coloured with index. Its
                    // weight element of 1 with fill true lets it take the row's spare width.
                    ComponentsKt.StyledLabel(new AnnotatedText(logText, null, color, 0L, textWeight, 234), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, null, false, new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true), composerImpl, 8, 0, 262142);
                    // The onBackground colour read from ThemeSelector.primaryStyle feeds the
                    // builder of the second label.
                    long textColor = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackground;
                    // The ActionDispatcher builder is rebuilt when the log instance or the colour
                    // changes, or on first composition while the slot is still empty. Using |
                    // instead of || makes both changed checks run every time.
                    boolean changed = composerImpl.changedInstance(geocachingLog) | composerImpl.changed(textColor);
                    Object builder = composerImpl.rememberedValue();
                    if (changed || builder == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        builder = new ActionDispatcher(geocachingLog, textColor, 4);
                        composerImpl.updateRememberedValue(builder);
                    }
                    ComponentsKt.StyledLabel(RichTextComponents.buildRichText((kotlin.jvm.functions.Function1) builder), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, null, false, null, composerImpl, 8, 0, 524286);
                    composerImpl.endNode();
                } else {
                    composerImpl.skipToGroupEnd();
                }

                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.options;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                int flags = (Integer) second;
                boolean shouldExecute = (flags & 3) != 2;
                int skipFlag = flags & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, skipFlag, shouldExecute)) {
                    // When index equals this constant, the sized box is skipped and modifier goes
                    // straight to cardContent. Any other value is unpacked as two floats.
                    if (this.index != 9205357640488583168L) {
                        // Each branch has its own replace-group key, so switching branches
                        // replaces the group's content instead of reusing slots from the other
                        // branch.
                        composerImpl.startReplaceGroup(-1244013944);
                        // The high and low 32 bits of index are each read as float bits. For
                        // example, a high half of 0x42C80000 gives 100.0f as the first size value.
                        // The trailing zeros and 12 go to sizeIn as given.
                        androidx.compose.ui.Modifier sizedModifier = SizeModifiers.sizeIn(modifier, Float.intBitsToFloat((int) (this.index >> 32)), Float.intBitsToFloat((int) this.index), 0.0F, 0.0F, 12);
                        // Box policy that aligns its content to the top centre and does not
                        // propagate minimum constraints.
                        MeasurePolicy measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopCenter(), false);
                        int hashCode = Long.hashCode(composerImpl.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, sizedModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                        } else {
                            composerImpl.useNode();
                        }
                        ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composerImpl, hashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, materialized, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        // modifier has already gone into the box, so the card is given null.
                        CardUtils.cardContent(null, composerImpl, 0, 1);
                        composerImpl.endNode();
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1243644858);
                        CardUtils.cardContent(modifier, composerImpl, 0, 0);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.skipToGroupEnd();
                }

                return kotlin.Unit.INSTANCE;
            }
            default: {
                BaseDrawerActivity drawerActivity = (BaseDrawerActivity) this.options;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                int flags = (Integer) second;
                boolean shouldExecute = (flags & 3) != 2;
                int skipFlag = flags & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, skipFlag, shouldExecute)) {
                    // Comment icon, paired below with an add image placed at
                    // VerticalPosition.BOTTOM.
                    ResourceImage commentIcon = new ResourceImage(R.drawable.ic_comment, 6, null);
                    VerticalPosition position = VerticalPosition.BOTTOM;
                    ResourceImage icon = new ResourceImage(R.drawable.ic_add, 6, null);
                    ImageElement action = new ImageElement(position, icon);
                    // The click action is rebuilt only when the activity instance or index
                    // changes, or on first composition. Because | is used, both changed checks
                    // always run.
                    boolean changed = composerImpl.changedInstance(drawerActivity) | composerImpl.changed(this.index);
                    Object onClick = composerImpl.rememberedValue();
                    if (changed || onClick == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        onClick = new DeferredAction(drawerActivity, this.index, 9);
                        composerImpl.updateRememberedValue(onClick);
                    }

                    ComponentsKt.iconButton(commentIcon, action, null, false, null, null, (kotlin.jvm.functions.Function0) onClick, composerImpl, 0, 60);
                } else {
                    composerImpl.skipToGroupEnd();
                }

                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
