package app.taskui;

import runtime.ComposerUtils;
import android.content.Context;
import android.content.Intent;
import app.gallery.ActionDispatcher;
import actions.StatusClickAction;
import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.StatefulContentLambda;
import config.ConfigFactory;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.ColumnKt;
import d4.ColorFormat;
import androidx.compose.ui.graphics.Shape;
import kotlin.Pair;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import app.util.AppHelpers;
import java.util.Date;
import notifications.AppNotification;
import app.notification.NotificationsFragment;
import app.datepicker.ScreenUpdateLambda;
import status.StatusModel;
import app.colorpicker.HexSyncJob;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

/**
 * MessageComposablesKt's MessageDialog and StatusCard: no file calls them (MessageCard and ShowLabel
 * are the message UI that ElmeVioComposable and DelegatingLambda draw), and StatusCard's
 * StatusModel, StatusLambda and StatusClickAction and the restart lambda ScreenUpdateLambda stand
 * nowhere in this version. Out of the build.
 */
abstract class MessageComposablesKtUnresolved {

    /**
     * Renders a message as a dialog with a timestamp header. message must be non-null, because
     * getClass() throws NullPointerException otherwise. onDismiss may be null, and then no action
     * buttons are shown.
     */
    public static final void MessageDialog(AppNotification message, kotlin.jvm.functions.Function0 onDismiss, Composer composer, int changed) {
        message.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(909813594);
        int dirty = (composerImpl.changedInstance(message) ? 4 : 2) | changed;
        // onDismiss is probed only when the caller left bits 0x30 empty. If the caller already
        // supplied them in changed, they are used as given.
        int dirtyAll = (changed & 0x30) == 0 ? dirty | (composerImpl.changedInstance(onDismiss) ? 32 : 16) : dirty;
        if (ComposerUtils.shouldExecute(composerImpl, dirtyAll & 1, (dirtyAll & 0x13) != 18)) {
            Object now = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // The Date is captured only when the slot is empty. Later runs reuse the same state,
            // so the header and the job below share one instance.
            if (now == empty) {
                now = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new Date(), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(now);
            }
            MutableState nowState = (MutableState) now;
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            long backgroundColor = ((androidx.compose.material3.ColorScheme) composerImpl.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme())).i;
            Shape shape = ColorFormat.RECTANGLE;
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            Modifier backgroundModifier = foundation.ModifierExtensions.background(modifierCompanion, backgroundColor, shape);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
            Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, backgroundModifier);
            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.getInserting();
            un.a_2 nodeFactory = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            tt.b_2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(composerImpl, columnPolicy, setMeasurePolicy);
            tt.b_2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            tt.b_2 setKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(composerImpl, keyHashValue, setKeyHash);
            ComposerUtils.applyNodeAssertion(composerImpl);
            tt.b_2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(composerImpl, columnModifier, setModifier);
            androidx.compose.runtime.internal.ComposableLambda header = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1979044230, true, new ActionDispatcher(10, message, nowState), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda title = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-61630875, true, new MessageLambda(message, 3), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda body = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-2102305980, true, new MessageLambda(message, 4), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda icon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(151986211, true, new MessageLambda(message, 5), composerImpl, 54);
            StatefulContentLambda content;
            // The last flag records whether onDismiss is present, which is the same condition that
            // gates the buttons below.
            content = new StatefulContentLambda(1, message, context, onDismiss, onDismiss != null);
            ConfigFactory.create(header, title, body, icon, null, false, 0.0F, 0.0F, null, null, false, false,
                    w3.ComposedModifiers.composed(modifierCompanion, content), composerImpl, 3510, 0, 4080);
            if (onDismiss != null) {
                composerImpl.startReplaceGroup(1756012813);
                String primaryText = message.getSecondaryActionName();
                context.getClass();
                Intent primaryIntent = AppHelpers.createActionIntent(context, message.getSecondaryAction(), message.getSecondaryActionData());
                Pair primaryAction;
                if (primaryText != null && primaryIntent != null) {
                    primaryAction = new Pair(primaryText, primaryIntent);
                } else {
                    primaryAction = null;
                }
                String secondaryText = message.getTertiaryActionName();
                Intent secondaryIntent = AppHelpers.createActionIntent(context, message.getTertiaryAction(), message.getTertiaryActionData());
                Pair secondaryAction;
                if (secondaryText != null && secondaryIntent != null) {
                    secondaryAction = new Pair(secondaryText, secondaryIntent);
                } else {
                    secondaryAction = null;
                }
                if (primaryAction == null && secondaryAction == null) {
                    composerImpl.startReplaceGroup(1757310814);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(1756375327);
                    // Row of action buttons below the dialog content
                    d2.c_2 rowArrangement = d2.d_2.d;
                    Modifier rowModifier = d2.d_2.F(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0F), 0.0F, 0.0F, 8.0F, 4.0F, 3);
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(rowArrangement, androidx.compose.ui.Alignment.Companion.getTop(), composerImpl, 6);
                    int rowKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 rowLocalMap = composerImpl.getCurrentCompositionLocalMap();
                    Modifier rowMaterialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, rowModifier);
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(nodeFactory);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, rowPolicy, setMeasurePolicy);
                    ComposerUtils.set(composerImpl, rowLocalMap, setLocalMap);
                    runtime.ComposerUtils.set(composerImpl, rowKeyHash, setKeyHash);
                    ComposerUtils.set(composerImpl, rowMaterialized, setModifier);
                    ButtonStyle buttonStyle = ButtonStyle.TEXT;
                    if (primaryAction == null) {
                        composerImpl.startReplaceGroup(-1273971724);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1273971723);
                        AnnotatedText label = new AnnotatedText((String) primaryAction.getFirst(), null, 0L, 0L, null, 254);
                        // Unlike the card, message is not part of this check and
                        // ActivityLaunchNoArg does not receive it. Only context, the action and
                        // onDismiss's bits decide.
                        boolean actionChanged = composerImpl.changedInstance(context) | composerImpl.changedInstance(primaryAction) | (dirtyAll & 0x70) == 32;
                        Object onPrimaryClick = composerImpl.rememberedValue();
                        if (actionChanged || onPrimaryClick == empty) {
                            onPrimaryClick = new ActivityLaunchNoArg(context, primaryAction, onDismiss, 0);
                            composerImpl.updateRememberedValue(onPrimaryClick);
                        }
                        // No custom colors are passed here, unlike the card's buttons.
                        ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, null, 0.0F, 0, null,
                                (kotlin.jvm.functions.Function0) onPrimaryClick, composerImpl, 518, 0, 1018);
                        composerImpl.endReplaceGroup();
                    }
                    if (secondaryAction == null) {
                        composerImpl.startReplaceGroup(-1273615596);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(-1273615595);
                        AnnotatedText label = new AnnotatedText((String) secondaryAction.getFirst(), null, 0L, 0L, null, 254);
                        boolean actionChanged = composerImpl.changedInstance(context) | composerImpl.changedInstance(secondaryAction) | (dirtyAll & 0x70) == 32;
                        Object onSecondaryClick = composerImpl.rememberedValue();
                        if (actionChanged || onSecondaryClick == empty) {
                            onSecondaryClick = new ActivityLaunchNoArg(context, secondaryAction, onDismiss, 1);
                            composerImpl.updateRememberedValue(onSecondaryClick);
                        }
                        ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, null, 0.0F, 0, null,
                                (kotlin.jvm.functions.Function0) onSecondaryClick, composerImpl, 518, 0, 1018);
                        composerImpl.endReplaceGroup();
                    }
                    composerImpl.endNode();
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(1757320734);
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
            // Keeps the shown time up to date
            Object syncJob = composerImpl.rememberedValue();
            // Created only when the slot is empty, so it always refers to the nowState remembered
            // above.
            if (syncJob == empty) {
                syncJob = new HexSyncJob(nowState, null, 1);
                composerImpl.updateRememberedValue(syncJob);
            }
            kotlin.jvm.functions.Function2 effect = (kotlin.jvm.functions.Function2) syncJob;
            ComposerUtils.launchedEffect(composerImpl, Unit.INSTANCE, effect);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ScreenUpdateLambda(message, onDismiss, changed, 22));
        }
    }

    /**
     * Renders a StatusModel as a card with header, title, body, footer and a level-specific icon.
     * statusModel must be non-null. nf may be null, which leaves the card unclickable.
     */
    public static final void StatusCard(StatusModel statusModel, NotificationsFragment nf, Composer composer, int changed) {
        statusModel.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-231300460);
        int dirty = changed | (composerImpl.changed(statusModel) ? 4 : 2);
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(nf) ? 32 : 16;
        }
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 18)) {
            Object now = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (now == empty) {
                now = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(new Date(), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(now);
            }
            MutableState nowState = (MutableState) now;
            androidx.compose.runtime.internal.ComposableLambda header = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1394754062, true, new ActionDispatcher(11, statusModel, nowState), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda title = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(2006278323, true, new StatusLambda(statusModel, 0), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda body = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1112343412, true, new StatusLambda(statusModel, 1), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda footer = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(218408501, true, new StatusLambda(statusModel, 2), composerImpl, 54);
            // Depends on the declaration order of level's enum. Ordinals 0 and 1 share
            // StatusLambda index 3, ordinal 2 uses index 4 and ordinal 5 uses index 5. Ordinals 3,
            // 4 and any later ones get no icon, so reordering the constants changes which icon
            // appears.
            int ordinal = statusModel.level.ordinal();
            androidx.compose.runtime.internal.ComposableLambda icon;
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 5) {
                        composerImpl.startReplaceGroup(-1539556503);
                        composerImpl.endReplaceGroup();
                        icon = null;
                    } else {
                        composerImpl.startReplaceGroup(-1539802332);
                        icon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1905229174, true, new StatusLambda(statusModel, 5), composerImpl, 54);
                        composerImpl.endReplaceGroup();
                    }
                } else {
                    composerImpl.startReplaceGroup(-1540074233);
                    icon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(219329239, true, new StatusLambda(statusModel, 4), composerImpl, 54);
                    composerImpl.endReplaceGroup();
                }
            } else {
                composerImpl.startReplaceGroup(-1540336152);
                icon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1972603410, true, new StatusLambda(statusModel, 3), composerImpl, 54);
                composerImpl.endReplaceGroup();
            }
            long backgroundColor = ((androidx.compose.material3.ColorScheme) composerImpl.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme())).i;
            Shape shape = ColorFormat.RECTANGLE;
            Modifier backgroundModifier = foundation.ModifierExtensions.background(androidx.compose.ui.Modifier.Companion, backgroundColor, shape);
            // The card is only clickable when there is a detail to open
            boolean clickable = statusModel.detail != null && nf != null;
            // Only the bits already in dirty decide here: the result is 1 when statusModel has 0x4
            // or nf has 0x20. Unlike MessageCard, the composer is not probed again.
            int clickChanged = ((dirty & 0xe) != 4 ? 0 : 1) | ((dirty & 0x70) != 32 ? 0 : 1);
            Object onClick = composerImpl.rememberedValue();
            if (clickChanged != 0 || onClick == empty) {
                // Built whether or not clickable is true; clickable is passed to the modifier
                // separately.
                onClick = new StatusClickAction(12, statusModel, nf);
                composerImpl.updateRememberedValue(onClick);
            }
            ConfigFactory.create(header, title, body, footer, icon, false, 4.0F, 0.0F, null, null, false, false,
                    foundation.ModifierExtensions.clickable(backgroundModifier, clickable, null, (kotlin.jvm.functions.Function0) onClick, 14), composerImpl, 3510, 0, 4000);
            // Keeps the shown time up to date
            Object syncJob = composerImpl.rememberedValue();
            if (syncJob == empty) {
                syncJob = new HexSyncJob(nowState, null, 2);
                composerImpl.updateRememberedValue(syncJob);
            }
            kotlin.jvm.functions.Function2 effect = (kotlin.jvm.functions.Function2) syncJob;
            ComposerUtils.launchedEffect(composerImpl, Unit.INSTANCE, effect);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ScreenUpdateLambda(statusModel, nf, changed, 23));
        }
    }
}
