package app.taskui;

import runtime.ComposerUtils;
import android.content.Context;
import android.content.Intent;

import app.gallery.ActionDispatcher;
import actions.StatusClickAction;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.DelegatingLambda;
import app.ui6.StatefulContentLambda;

import config.ConfigFactory;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;
import app.layout.compose.s_2;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import app.layout.compose.v2_2;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.PaddingValues;

import d4.ColorFormat;
import androidx.compose.ui.graphics.Shape;

import kotlin.Pair;
import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;

import app.util.AppHelpers;
import app.util15.MapUtils;

import app.ui4.ViewHelper;

import java.util.Date;
import java.util.WeakHashMap;

import app.menu.ui.MenuContent;

import notifications.AppNotification;
import notifications.NotificationType;

import app.notification.NotificationsFragment;

import app.drarino.request.BravaLioPhotoTask;

import app.datepicker.ScreenUpdateLambda;

import status.StatusModel;

import app.colorpicker.HexSyncJob;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

/**
 * Composable entry points for message cards, message dialogs and status cards. Each one takes its
 * caller's changed mask and, at the end, registers a lambda on the scope that repeats the call
 * with the same arguments.
 */
public abstract class MessageComposablesKt {

    public static final androidx.compose.runtime.internal.ComposableLambda lambdaCache;

    static {
        MenuContent menuContent = new MenuContent(23);
        lambdaCache = app.persistent3.ComposableLambdaFactory.instance(menuContent, false, -2116074510);
    }

    /**
     * Draws the label id in color.
     */
    public static final void ShowLabel(int id, int changed, long color, Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1347557469);
        // id adds 0x20 when e(id) holds and 0x10 otherwise, and color adds 0x100 or 0x80 from
        // f(color). Bits the caller already set in changed are kept as they are.
        int dirty = (composerImpl.changed(id) ? 32 : 16) | changed | (composerImpl.changed(color) ? 256 : 128);
        // The body is skipped only when dirty & 0x93 equals 0x92. That needs the low bits 0x10 and
        // 0x80 and bit 0x02 set, with bit 0x01 clear. If 0x10 or 0x80 is missing, the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x93) != 146)) {
            Integer label = id;
            long unspecifiedColor = ColorFormat.TRANSPARENT;
            Modifier sizeModifier = SizeModifiers.height(SizeModifiers.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), 2.0F);
            Alignment alignment = Alignment.Companion.getBottomCenter();
            Modifier alignedModifier = s_2.a.a(sizeModifier, alignment);
            // Shifting by 3 moves id's pair to 0x2/0x4 and color's pair to 0x10/0x20, which lines
            // them up with showLabelText's first two parameters; 0x180 is always added. Example:
            // dirty 0x120 gives 0x4 | 0x20 | 0x180 = 0x1A4.
            int shifted = dirty >> 3;
            ComponentsKt.showLabelText(label, color, unspecifiedColor, 2, alignedModifier, composerImpl,
                    shifted & 0xe | 0x180 | shifted & 0x70, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Captures the caller's changed, not dirty, so a repeated call starts from the same
            // incoming flags.
            scope.updateScope(new DelegatingLambda(id, color, changed));
        }
    }

    /**
     * Renders a message as a clickable card. The title, body and icon slots come from
     * MessageLambda indices 0–2, and the colors follow message.type. A row of up to two text
     * buttons is added when the message has usable actions.
     */
    public static final void MessageCard(AppNotification message, Function1 onMessageAction, Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-858463334);
        // message contributes 0x4/0x2 and onMessageAction 0x20/0x10. The body is skipped only when
        // dirty & 0x13 equals 0x12.
        int dirty = changed | (composerImpl.changedInstance(message) ? 4 : 2) | (composerImpl.changedInstance(onMessageAction) ? 32 : 16);
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 18)) {
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            q3.i_2 localMap = composerImpl.getCurrentCompositionLocalMap();
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, modifierCompanion);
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
            // Indices 0, 1 and 2 pick the card variants in MessageLambda; the dialog uses 3, 4 and
            // 5 for the same slots.
            androidx.compose.runtime.internal.ComposableLambda title = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1824714715, true, new MessageLambda(message, 0), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda body = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-674882428, true, new MessageLambda(message, 1), composerImpl, 54);
            androidx.compose.runtime.internal.ComposableLambda icon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(474949859, true, new MessageLambda(message, 2), composerImpl, 54);
            NotificationType type = message.getType();
            long contentColor = MapUtils.getSurfaceColor(type, composerImpl);
            Object contentColorValue = ColorFormat.box(contentColor);
            // The background takes the type's primary color and contentColor takes its surface
            // color, so a change of type affects both.
            Modifier backgroundModifier = x1.l_2.g(modifierCompanion, MapUtils.getPrimaryColor(type, composerImpl), ColorFormat.RECTANGLE);
            WindowInsetsHolder.Companion insetsViews = WindowInsetsHolder.Companion;
            d2.a_2 insets = d2.d_2.p(composerImpl).b;
            Modifier paddedModifier = ViewHelper.applyInsetsModifier(backgroundModifier, v2_2.f, insets);
            int messageDirty = dirty & 0xe;
            // When messageDirty is 4 the caller has already flagged message, and the short-circuit
            // skips i(message). context is always probed.
            boolean messageChanged = (messageDirty == 4 || composerImpl.changedInstance(message)) | composerImpl.changedInstance(context);
            int actionDirty = dirty & 0x70;
            // Any change to message, context or the action callback rebuilds the click handler;
            // otherwise the stored one is reused.
            boolean clickChanged = messageChanged | actionDirty == 32;
            Object onClick = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // The handler is also built when the slot still holds the empty marker, which happens
            // on the first run.
            if (clickChanged || onClick == empty) {
                onClick = new BravaLioPhotoTask(8, message, context, onMessageAction);
                composerImpl.updateRememberedValue(onClick);
            }
            Modifier clickableModifier = x1.l_2.m(paddedModifier, false, null, (kotlin.jvm.functions.Function0) onClick, 15);
            Pair secondaryAction = null;
            // Here the fourth slot carries the icon. StatusCard passes a footer in that position
            // and its icon in the fifth.
            ConfigFactory.create(null, title, body, icon, null, false, 0.0F, 0.0F, null, contentColorValue, false, false,
                    clickableModifier, composerImpl, 3504, 0, 3569);
            String primaryText = message.getSecondaryActionName();
            // Throws NullPointerException on a null context before it reaches createActionIntent.
            context.getClass();
            // An action becomes a button only when both its text and its intent are non-null. If
            // createActionIntent returns null, that button is dropped.
            Intent primaryIntent = AppHelpers.createActionIntent(context, message.getSecondaryAction(), message.getSecondaryActionData());
            Pair primaryAction;
            if (primaryText != null && primaryIntent != null) {
                primaryAction = new Pair(primaryText, primaryIntent);
            } else {
                primaryAction = null;
            }
            String secondaryText = message.getTertiaryActionName();
            Intent secondaryIntent = AppHelpers.createActionIntent(context, message.getTertiaryAction(), message.getTertiaryActionData());
            if (secondaryText != null && secondaryIntent != null) {
                secondaryAction = new Pair(secondaryText, secondaryIntent);
            }
            // With no usable action the row is not laid out at all; this b0/q(false) pair is all
            // that is emitted.
            if (primaryAction == null && secondaryAction == null) {
                composerImpl.startReplaceGroup(2036951582);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(2035645273);
                // Row of action buttons below the card content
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
                // Every b0 in this method is matched by a q(false) in the same branch, empty
                // branches included. Keep them paired when adding or removing a button.
                if (primaryAction == null) {
                    composerImpl.startReplaceGroup(-607670775);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-607670774);
                    AnnotatedText label = new AnnotatedText((String) primaryAction.getFirst(), null, 0L, 0L, null, 254);
                    PaddingValues buttonDefaults = z2.w_2.a;
                    z2.v_2 colors = z2.w_2.a(ColorFormat.TRANSPARENT, MapUtils.getSurfaceColor(type, composerImpl), composerImpl);
                    // Uses the same inputs as the card's onClick plus the action itself, so a new
                    // primaryAction instance also rebuilds the handler.
                    boolean actionChanged = composerImpl.changedInstance(context) | composerImpl.changedInstance(primaryAction) | actionDirty == 32
                            | (messageDirty == 4 || composerImpl.changedInstance(message));
                    Object onPrimaryClick = composerImpl.rememberedValue();
                    if (actionChanged || onPrimaryClick == empty) {
                        // The last argument is 0 for the primary button and 1 for the secondary.
                        ActivityLaunchWithArg launch = new ActivityLaunchWithArg(context, primaryAction, onMessageAction, message, 0);
                        composerImpl.updateRememberedValue(launch);
                        onPrimaryClick = launch;
                    }
                    ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, colors, 0.0F, 0, null,
                            (kotlin.jvm.functions.Function0) onPrimaryClick, composerImpl, 518, 0, 954);
                    composerImpl.endReplaceGroup();
                }
                if (secondaryAction == null) {
                    composerImpl.startReplaceGroup(-607110295);
                    composerImpl.endReplaceGroup();
                } else {
                    composerImpl.startReplaceGroup(-607110294);
                    AnnotatedText label = new AnnotatedText((String) secondaryAction.getFirst(), null, 0L, 0L, null, 254);
                    PaddingValues buttonDefaults = z2.w_2.a;
                    z2.v_2 colors = z2.w_2.a(ColorFormat.TRANSPARENT, MapUtils.getSurfaceColor(type, composerImpl), composerImpl);
                    boolean actionChanged = composerImpl.changedInstance(context) | composerImpl.changedInstance(secondaryAction) | actionDirty == 32
                            | (messageDirty == 4 || composerImpl.changedInstance(message));
                    Object onSecondaryClick = composerImpl.rememberedValue();
                    if (actionChanged || onSecondaryClick == empty) {
                        ActivityLaunchWithArg launch = new ActivityLaunchWithArg(context, secondaryAction, onMessageAction, message, 1);
                        composerImpl.updateRememberedValue(launch);
                        onSecondaryClick = launch;
                    }
                    ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, colors, 0.0F, 0, null,
                            (kotlin.jvm.functions.Function0) onSecondaryClick, composerImpl, 518, 0, 954);
                    composerImpl.endReplaceGroup();
                }
                composerImpl.endNode();
                composerImpl.endReplaceGroup();
            }
            composerImpl.endNode();
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The lambda gets the caller's changed together with the same message and callback.
            scope.updateScope(new ActionDispatcher(message, onMessageAction, changed, 9));
        }
    }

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
            long backgroundColor = ((le.c_2) composerImpl.consume(le.a_2.a)).i;
            Shape shape = ColorFormat.RECTANGLE;
            androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
            Modifier backgroundModifier = x1.l_2.g(modifierCompanion, backgroundColor, shape);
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
                    w3.a_2.a(modifierCompanion, content), composerImpl, 3510, 0, 4080);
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
            long backgroundColor = ((le.c_2) composerImpl.consume(le.a_2.a)).i;
            Shape shape = ColorFormat.RECTANGLE;
            Modifier backgroundModifier = x1.l_2.g(androidx.compose.ui.Modifier.Companion, backgroundColor, shape);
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
                    x1.l_2.m(backgroundModifier, clickable, null, (kotlin.jvm.functions.Function0) onClick, 14), composerImpl, 3510, 0, 4000);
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
