/*
 * Composable slot content for MountPointFragment, chosen by index. Index 0 draws the screen
 * header; any other index draws the body, which holds the message-format list and a settings row.
 * Both read state from the fragment's createViewModel() and compose only when
 * ComposerUtils.shouldExecute agrees, otherwise skipping the group. The body emits its own layout
 * node, so its start, setter and end calls must stay paired and in this order.
 */
package ntrip.ui;

import runtime.ComposerUtils;
import callback.StateUpdateAction;
import com.dradenia.android.library.ntrip.service.model.MsgFormat;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.FullScreenMode;
import app.ui6.RichTextComponents;
import config.ConfigFactory;
import java.util.ArrayList;
import camera.CaseInvoker;
import weltatra.android.locus.R;
import app.lorlevik.ScreenContentLambda;
import app.ui.content.CallbackMutableState;
import app.routeplanner.ui.SettingsToggleAction;
import zc.AppHelpers;

public final class MountPointSelectionContent implements kotlin.jvm.functions.Function3 {
    /**
     * Fixed per instance; 0 selects the header and every other value selects the body.
     */
    public final int index;
    public final MountPointFragment fragment;

    public MountPointSelectionContent(MountPointFragment mountPointFragment, int i) {
        this.index = i;
        this.fragment = mountPointFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MountPointFragment mountPointFragment = this.fragment;
        switch (index) {
            case 0:
                {
                    d2.x_2 columnScope = (d2.x_2) obj;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int intValue = (Integer) obj3;
                    columnScope.getClass();
                    // Bits 0 and 4 of the mask decide this: 16 & 0x11 is 16, giving false, while 0
                    // or 17 give true; forceFlag keeps only bit 0, so 17 yields 1.
                    boolean shouldCompose = (intValue & 0x11) != 16;
                    int forceFlag = intValue & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                        // Runs ahead of the createViewModel() read below on every composing pass.
                        mountPointFragment.initViewModels(composerImpl);
                        // The title follows nameState: null picks ntr_add_mount_point, and any
                        // other value picks ntr_edit_mount_point.
                        RichTextComponents.showRangeSlider(FullScreenMode.DEFAULT,
                                new AnnotatedText(mountPointFragment.createViewModel().nameState == null
                                        ? R.string.ntr_add_mount_point
                                        : R.string.ntr_edit_mount_point, new AnnotatedText[0], 0L, 252),
                                null, null, null, 0L, 0L, null, composerImpl, 64, 252);
                    } else {
                        // Needed in the skipping branch so the composer moves past this group's
                        // recorded content instead of leaving it unread.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    u1.y_2 rowScope = (u1.y_2) obj;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
                    int intValue = (Integer) obj3;
                    rowScope.getClass();
                    boolean shouldCompose = (intValue & 0x11) != 16;
                    int forceFlag = intValue & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                        androidx.compose.ui.Modifier companion = androidx.compose.ui.Modifier.Companion;
                        // Modifier for the column node built below; 16 is the second of its four
                        // float values.
                        androidx.compose.ui.Modifier paddedModifier = d2.d_2.F(companion, 0.0F, 16.0F, 0.0F, 0.0F, 13);
                        d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                        // Long.hashCode folds the 64-bit compound key into an int by XOR of its
                        // upper and lower halves.
                        int compositeKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                        q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, paddedModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        // A new ComposeUiNode is created while inserting and the existing one is
                        // reused otherwise; the policy, locals, key hash and modifier are then set
                        // on it, and endNode at the end of this branch closes it.
                        composerImpl.startReusableNode();
                        if (composerImpl.getInserting()) {
                            composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                        } else {
                            composerImpl.useNode();
                        }
                        ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(composerImpl, compositeKeyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(composerImpl);
                        ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        CallbackMutableState formatState =
                                AppHelpers.collectState(mountPointFragment.createViewModel().messageFormat, composerImpl, 0);
                        AnnotatedText annotatedText = new AnnotatedText(R.string.ntr_message_format, new AnnotatedText[0], 0L, 252);
                        Iterable entries = MsgFormat.getEntries();
                        // Keeps MsgFormat entries in their declared order and drops those whose
                        // getSupported() is false.
                        ArrayList arrayList = new ArrayList<>();
                        for (Object entry : entries) {
                            if (((MsgFormat) entry).getSupported()) {
                                arrayList.add(entry);
                            }
                        }
                        // The current value is passed as the selection even when its format was
                        // filtered out above.
                        MsgFormat msgFormat = (MsgFormat) formatState.state.getValue();
                        boolean formatChanged = composerImpl.changed(formatState);
                        Object onSelect = composerImpl.rememberedValue();
                        Object emptyValue = androidx.compose.runtime.Composer.Companion.getEmpty();
                        // rememberedValue holds Composer's empty marker on first composition, so
                        // the callback is built then and again only when formatState changes;
                        // otherwise the stored one is reused.
                        if (formatChanged || onSelect == emptyValue) {
                            onSelect = new StateUpdateAction(formatState, 24);
                            composerImpl.updateRememberedValue(onSelect);
                        }
                        kotlin.jvm.functions.Function1 onSelectCallback = (kotlin.jvm.functions.Function1) onSelect;
                        Object labelProvider = composerImpl.rememberedValue();
                        // Keyed on nothing, so this CaseInvoker is built on first composition and
                        // reused afterwards.
                        if (labelProvider == emptyValue) {
                            labelProvider = new CaseInvoker(9);
                            composerImpl.updateRememberedValue(labelProvider);
                        }
                        ComponentsKt.showSelectableList(arrayList, msgFormat, onSelectCallback, (kotlin.jvm.functions.Function1) labelProvider, false, null,
                                annotatedText, null, null, false, false, null, composerImpl, 2100224, 0, 4016);
                        CallbackMutableState toggleState =
                                AppHelpers.collectState(mountPointFragment.createViewModel().toggleEnabled, composerImpl, 0);
                        // The title comes from the shared lambda in ContentKeys, while the
                        // trailing content is remembered under its own key and reads toggleState.
                        androidx.compose.runtime.internal.ComposableLambda titleContent = ContentKeys.parametersKey;
                        androidx.compose.runtime.internal.ComposableLambda trailingContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-892622510, true, new ScreenContentLambda(6, toggleState), composerImpl, 54);
                        boolean toggleChanged = composerImpl.changed(toggleState);
                        Object onClick = composerImpl.rememberedValue();
                        // Same remember rule as onSelect: rebuilt only on first composition or
                        // when toggleState changes.
                        if (toggleChanged || onClick == emptyValue) {
                            onClick = new SettingsToggleAction(21, toggleState);
                            composerImpl.updateRememberedValue(onClick);
                        }
                        // Clicks on the row go through the clickable modifier, which runs the
                        // remembered SettingsToggleAction.
                        ConfigFactory.settingsRow(null, titleContent, null, null, trailingContent, false, 0.0F, 0.0F, null, null,
                                false, false, foundation.ModifierExtensions.clickable(companion, false, null, (kotlin.jvm.functions.Function0) onClick, 15), composerImpl, 24624, 0,
                                4077);
                        // Closes the node opened by startReusableNode, after the list and the row
                        // have been emitted into it.
                        composerImpl.endNode();
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
