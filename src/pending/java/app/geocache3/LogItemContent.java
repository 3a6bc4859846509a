/*
 * Restartable Compose body with two modes. Kind 0 draws one log's body inside a column layout
 * node. It holds a styled label whose line limit comes from flag1 and a Boolean MutableState, an
 * optional show-more text button, a show-on-map button when flag2 is set, and an attachments panel
 * when the list is non-empty. The label's layout callback, a LogVisibilityCallback, writes the
 * same state that sets the line limit and shows the show-more button, so the first layout can
 * change what the next composition shows. Kind 1 forwards its stored values to
 * ScreenRegistryHolder.render.
 */
package app.geocache3;

import runtime.ComposerUtils;
import app.attachments.ui.AttachmentsPanel;
import app.compose.CallbackAction;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui8.PageSettings;
import app.ui8.ScreenRegistryHolder;
import app.layout.compose.t0_2;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import weltatra.android.locus.R;
import java.util.ArrayList;

public final class LogItemContent implements Function2 {
    /**
     * Set to 0 by the log-body constructor and to 1 by the render constructor; invoke routes every
     * non-zero value to ScreenRegistryHolder.render.
     */
    public final int kind;
    public final Object first;
    /**
     * In kind 0 this holds the Boolean MutableState that drives the line limit; in kind 1 it holds
     * the Modifier.
     */
    public final Object второй;
    public final boolean flag1;
    public final boolean flag2;
    public final Function0 lambda3;
    /**
     * In kind 0 this is the show-on-map Function0; in kind 1 it is the cache code String.
     */
    public final Object third;
    /**
     * In kind 0 this is the attachments ArrayList; in kind 1 it is the PageSettings.
     */
    public final Object fourth;

    public LogItemContent(boolean flag1, AnnotatedText annotatedText, MutableState mutableState, Function0 onShowMore, boolean flag2, Function0 onShowOnMap, ArrayList attachments) {
        kind = 0;
        this.flag1 = flag1;
        this.first = annotatedText;
        this.второй = mutableState;
        this.lambda3 = onShowMore;
        this.flag2 = flag2;
        this.third = onShowOnMap;
        this.fourth = attachments;
    }

    /**
     * The changed argument is not stored; invoke passes a fixed flag value instead.
     */
    public LogItemContent(String text, androidx.compose.ui.Modifier modifier, boolean flag1, boolean flag2, Function0 callback, String cacheCode, PageSettings settings, int changed) {
        kind = 1;
        this.first = text;
        this.второй = modifier;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.lambda3 = callback;
        this.third = cacheCode;
        this.fourth = settings;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int which = kind;
        Unit unit = Unit.INSTANCE;
        Object fourthValue = this.fourth;
        Object thirdValue = this.third;
        Object secondValue = this.второй;
        Object firstValue = this.first;
        switch (which) {
            case 0:
                AnnotatedText text = (AnnotatedText) firstValue;
                MutableState maxLines = (MutableState) secondValue;
                Function0 onShowOnMap = (Function0) thirdValue;
                ArrayList attachments = (ArrayList) fourthValue;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                // Unboxing throws if the flags argument is null.
                int changedFlags = (Integer) changedArg;
                // Only the low two bits are checked: the value 2 lets shouldExecute skip, while 0,
                // 1 or 3 count as changed.
                boolean parametersChanged = (changedFlags & 3) != 2;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, changedFlags & 1, parametersChanged)) {
                    d2.w_2 compositionState = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), impl, 0);
                    // The compound key hash is a long; Long.hashCode folds it into the int that
                    // the key-hash setter receives.
                    int hashCode = Long.hashCode(impl.getCompoundKeyHash());
                    q3.i_2 persistentMap = impl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    // The plain Modifier is materialized against this composer before it is set on
                    // the node.
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(impl, modifierCompanion);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // emit the layout node, then set its measure policy, locals, key hash and modifier
                    impl.startReusableNode();
                    // When the composer is inserting, no node exists at this position yet, so one
                    // is built with the UI node constructor; otherwise the existing node is
                    // reused.
                    if (impl.getInserting()) {
                        impl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        impl.useNode();
                    }
                    tt.b_2 composeNodeSetter = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposerUtils.set(impl, compositionState, composeNodeSetter);
                    tt.b_2 composeNodeSetter2 = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposerUtils.set(impl, persistentMap, composeNodeSetter2);
                    tt.b_2 composeNodeSetter3 = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposerUtils.set(impl, hashCode, composeNodeSetter3);
                    tt.b_2 composeNodeSetter4 = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
                    ComposerUtils.applyNodeAssertion(impl);
                    ComposerUtils.set(impl, modifier, composeNodeSetter4);
                    boolean showFull = this.flag1;
                    int maxLineCount;
                    // Worked values: flag1 true gives Integer.MAX_VALUE lines whatever the state
                    // holds; flag1 false gives 5 lines when the state holds true and 10 when it
                    // holds false.
                    if (!showFull) {
                        Boolean bool = (Boolean) maxLines.getValue();
                        maxLineCount = bool.booleanValue() ? 5 : 10;
                    } else {
                        maxLineCount = Integer.MAX_VALUE;
                    }
                    // The non-short-circuit | makes both changed calls run on every pass, so each
                    // input is always recorded. A new callback is remembered only when either
                    // input changed or nothing was stored yet.
                    boolean changed = impl.changed(showFull) | impl.changed(maxLines);
                    Object rememberedValue = impl.rememberedValue();
                    Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (changed || rememberedValue == empty) {
                        rememberedValue = new LogVisibilityCallback(showFull, maxLines, 0);
                        impl.updateRememberedValue(rememberedValue);
                    }
                    // The remembered LogVisibilityCallback is passed as the label's Function1.
                    // While flag1 is false and the state is still false, it stores the layout
                    // result's e() value into the state, which can switch this body to 5 lines on
                    // the next pass.
                    ComponentsKt.StyledLabel(text, 0L, null, 0L, null, null, null, 0L, null, 0L, 2, false, maxLineCount, 0, (Function1) rememberedValue, null, true, null, impl, 8, 12582960, 350206);
                    // The show-more button appears only in limited mode, after the state has
                    // become true. The empty replace group in the else branch gives each branch
                    // its own group key, so switching branches replaces the content instead of
                    // mixing slots.
                    if (((Boolean) maxLines.getValue()).booleanValue() && !showFull) {
                        impl.startReplaceGroup(-60876365);
                        AnnotatedText annotatedText = new AnnotatedText(R.string.show_more, new AnnotatedText[0], 0L, 252);
                        w3.g_2 horizontalAlignment = androidx.compose.ui.Alignment.Companion.getEnd();
                        t0_2 alignModifier = new t0_2(horizontalAlignment);
                        Function0 onShowMore = this.lambda3;
                        boolean changed2 = impl.changed(onShowMore);
                        Object rememberedValue2 = impl.rememberedValue();
                        if (changed2 || rememberedValue2 == empty) {
                            // CallbackAction wraps onShowMore with code 18 and is re-created only
                            // when onShowMore changes.
                            rememberedValue2 = new CallbackAction(18, onShowMore);
                            impl.updateRememberedValue(rememberedValue2);
                        }
                        ComponentsKt.styledButton(ButtonStyle.TEXT, null, annotatedText, null, false, false, null, 0.0f, 0, alignModifier, (Function0) rememberedValue2, impl, 25094, 0, 490);
                        impl.endReplaceGroup();
                    } else {
                        impl.startReplaceGroup(-60502536);
                        impl.endReplaceGroup();
                    }
                    // flag2 alone decides whether the show-on-map button appears; its callback is
                    // remembered in the same way, with code 19.
                    if (this.flag2) {
                        impl.startReplaceGroup(-60448410);
                        ComponentsKt.HeightSpacer(8.0f, impl);
                        AnnotatedText annotatedText2 = new AnnotatedText(R.string.show_on_map, new AnnotatedText[0], 0L, 252);
                        boolean changed3 = impl.changed(onShowOnMap);
                        Object rememberedValue3 = impl.rememberedValue();
                        if (changed3 || rememberedValue3 == empty) {
                            rememberedValue3 = new CallbackAction(19, onShowOnMap);
                            impl.updateRememberedValue(rememberedValue3);
                        }
                        ComponentsKt.styledButton(ButtonStyle.OUTLINED, LogComposables.mapIcon, annotatedText2, null, false, false, null, 0.0f, 0, null, (Function0) rememberedValue3, impl, 566, 0, 1016);
                        impl.endReplaceGroup();
                    } else {
                        impl.startReplaceGroup(-60062088);
                        impl.endReplaceGroup();
                    }
                    // An empty list opens and closes an empty group, keeping the group structure
                    // parallel to the non-empty case.
                    if (!attachments.isEmpty()) {
                        impl.startReplaceGroup(-59997887);
                        ComponentsKt.HeightSpacer(8.0f, impl);
                        // The panel's modifier is built from Modifier.Companion and 96.0f through
                        // d2.h2_2.d.
                        androidx.compose.ui.Modifier attachmentModifier = d2.h2_2.d(modifierCompanion, 96.0f);
                        AttachmentsPanel.INSTANCE.AttachmentsPanelLayout(attachments, null, null, null, null, 0.0f, 0.0f, attachmentModifier, impl, 113246640, 120);
                        impl.endReplaceGroup();
                    } else {
                        impl.startReplaceGroup(-59422248);
                        impl.endReplaceGroup();
                    }
                    // Closes the column node opened by startReusableNode; each conditional section
                    // above has already closed its own group.
                    impl.endNode();
                } else {
                    // Nothing changed and the body was not forced, so the group's previous output
                    // is kept.
                    impl.skipToGroupEnd();
                }
                break;
            default:
                String contentId = (String) firstValue;
                androidx.compose.ui.Modifier modifier2 = (androidx.compose.ui.Modifier) secondValue;
                String cacheCode = (String) thirdValue;
                PageSettings settings = (PageSettings) fourthValue;
                ((Integer) changedArg).getClass();
                // 49 is 48 | 1, so bit 0 is set in the flags passed to render.
                int updatedFlags = ComposerUtils.updateChangedFlags(49);
                ScreenRegistryHolder.render(contentId, modifier2, this.flag1, this.flag2, this.lambda3, cacheCode, settings, (androidx.compose.runtime.Composer) composerArg, updatedFlags);
                break;
        }
        return unit;
    }
}
