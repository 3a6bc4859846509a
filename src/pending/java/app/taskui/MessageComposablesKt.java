package app.taskui;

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

import app.layout.compose.b2_2;
import app.layout.compose.d2_2;
import app.layout.compose.h2_2;
import app.layout.compose.s_2;
import app.layout.compose.u2_2;
import app.layout.compose.v2_2;
import app.layout.compose.v_2;
import app.layout.compose.w_2;
import app.layout.compose.x1_2;

import d4.f0_2;
import d4.r0_2;
import d4.t_2;

import app.values.j_2;
import app.values.z_2;

import g3.a1_2;
import g3.i0_2;
import g3.k1_2;
import g3.l_2;
import g3.r_2;

import app.util15.AppHelpers;
import app.util15.MapUtils;

import app.ui4.ViewHelper;

import java.util.Date;
import java.util.WeakHashMap;

import app.menu.ui.MenuContent;

import messagedata.Message;
import messagedata.MessageType;

import app.notification.NotificationsFragment;

import app.drarino.request.BravaLioPhotoTask;

import app.datepicker.ScreenUpdateLambda;

import status.StatusModel;

import app.colorpicker.HexSyncJob;

import lambda.function.k_2;

import app.dispatch17.e0_2;

import w3.i_2;
import w3.o_2;

import app.dispatch19.d0_2;

/**
 * Composable entry points for message cards, message dialogs and status cards. Each one takes its
 * caller's changed mask and, at the end, registers a lambda on the scope that repeats the call
 * with the same arguments.
 */
public abstract class MessageComposablesKt {

    public static final q3.d_2 lambdaCache;

    static {
        MenuContent menuContent = new MenuContent(23);
        lambdaCache = new q3.d_2(menuContent, false, -2116074510);
    }

    /**
     * Draws the label id in color.
     */
    public static final void ShowLabel(int id, int changed, long color, l_2 composer) {
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(1347557469);
        // id adds 0x20 when e(id) holds and 0x10 otherwise, and color adds 0x100 or 0x80 from
        // f(color). Bits the caller already set in changed are kept as they are.
        int dirty = (composerImpl.e(id) ? 32 : 16) | changed | (composerImpl.f(color) ? 256 : 128);
        // The body is skipped only when dirty & 0x93 equals 0x92. That needs the low bits 0x10 and
        // 0x80 and bit 0x02 set, with bit 0x01 clear. If 0x10 or 0x80 is missing, the body runs.
        if (composerImpl.R(dirty & 1, (dirty & 0x93) != 146)) {
            Integer label = id;
            long unspecifiedColor = t_2.j;
            o_2 sizeModifier = h2_2.d(h2_2.c(w3.l_2.b, 1.0F), 2.0F);
            i_2 alignment = w3.b_2.Y;
            o_2 alignedModifier = s_2.a.a(sizeModifier, alignment);
            // Shifting by 3 moves id's pair to 0x2/0x4 and color's pair to 0x10/0x20, which lines
            // them up with showLabelText's first two parameters; 0x180 is always added. Example:
            // dirty 0x120 gives 0x4 | 0x20 | 0x180 = 0x1A4.
            int shifted = dirty >> 3;
            ComponentsKt.showLabelText(label, color, unspecifiedColor, 2, alignedModifier, composerImpl,
                    shifted & 0xe | 0x180 | shifted & 0x70, 0);
        } else {
            composerImpl.U();
        }
        k1_2 scope = composerImpl.u();
        if (scope != null) {
            // Captures the caller's changed, not dirty, so a repeated call starts from the same
            // incoming flags.
            scope.d = new DelegatingLambda(id, color, changed);
        }
    }

    /**
     * Renders a message as a clickable card. The title, body and icon slots come from
     * MessageLambda indices 0–2, and the colors follow message.type. A row of up to two text
     * buttons is added when the message has usable actions.
     */
    public static final void MessageCard(Message message, k_2 onMessageAction, l_2 composer, int changed) {
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(-858463334);
        // message contributes 0x4/0x2 and onMessageAction 0x20/0x10. The body is skipped only when
        // dirty & 0x13 equals 0x12.
        int dirty = changed | (composerImpl.i(message) ? 4 : 2) | (composerImpl.i(onMessageAction) ? 32 : 16);
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            Context context = (Context) composerImpl.k(d0_2.b);
            w_2 columnPolicy = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.T);
            q3.i_2 localMap = composerImpl.m();
            w3.l_2 modifierCompanion = w3.l_2.b;
            o_2 columnModifier = w3.a_2.c(composerImpl, modifierCompanion);
            v4.f_2.u0.getClass();
            composerImpl.f0();
            boolean inserting = composerImpl.S;
            un.a_2 nodeFactory = e0_2.o1;
            if (inserting) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.p0();
            }
            tt.b_2 setMeasurePolicy = v4.e_2.e;
            r_2.E(composerImpl, columnPolicy, setMeasurePolicy);
            tt.b_2 setLocalMap = v4.e_2.d;
            r_2.E(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            tt.b_2 setKeyHash = v4.e_2.f;
            r_2.E(composerImpl, keyHashValue, setKeyHash);
            r_2.z(composerImpl);
            tt.b_2 setModifier = v4.e_2.c;
            r_2.E(composerImpl, columnModifier, setModifier);
            // Indices 0, 1 and 2 pick the card variants in MessageLambda; the dialog uses 3, 4 and
            // 5 for the same slots.
            q3.d_2 title = q3.e_2.e(-1824714715, new MessageLambda(message, 0), composerImpl);
            q3.d_2 body = q3.e_2.e(-674882428, new MessageLambda(message, 1), composerImpl);
            q3.d_2 icon = q3.e_2.e(474949859, new MessageLambda(message, 2), composerImpl);
            MessageType type = message.type;
            long contentColor = MapUtils.getSurfaceColor(type, composerImpl);
            t_2 contentColorValue = new t_2(contentColor);
            // The background takes the type's primary color and contentColor takes its surface
            // color, so a change of type affects both.
            o_2 backgroundModifier = x1.l_2.g(modifierCompanion, MapUtils.getPrimaryColor(type, composerImpl), f0_2.b);
            WeakHashMap insetsViews = u2_2.w;
            d2.a_2 insets = d2.d_2.p(composerImpl).b;
            o_2 paddedModifier = ViewHelper.applyInsetsModifier(backgroundModifier, v2_2.f, insets);
            int messageDirty = dirty & 0xe;
            // When messageDirty is 4 the caller has already flagged message, and the short-circuit
            // skips i(message). context is always probed.
            boolean messageChanged = (messageDirty == 4 || composerImpl.i(message)) | composerImpl.i(context);
            int actionDirty = dirty & 0x70;
            // Any change to message, context or the action callback rebuilds the click handler;
            // otherwise the stored one is reused.
            boolean clickChanged = messageChanged | actionDirty == 32;
            Object onClick = composerImpl.O();
            g3.d_2 empty = g3.k_2.a;
            // The handler is also built when the slot still holds the empty marker, which happens
            // on the first run.
            if (clickChanged || onClick == empty) {
                onClick = new BravaLioPhotoTask(8, message, context, onMessageAction);
                composerImpl.m0(onClick);
            }
            o_2 clickableModifier = x1.l_2.m(paddedModifier, false, null, (uk0.a_2) onClick, 15);
            j_2 secondaryAction = null;
            // Here the fourth slot carries the icon. StatusCard passes a footer in that position
            // and its icon in the fifth.
            ConfigFactory.create(null, title, body, icon, null, false, 0.0F, 0.0F, null, contentColorValue, false, false,
                    clickableModifier, composerImpl, 3504, 0, 3569);
            String primaryText = message.primaryText;
            // Throws NullPointerException on a null context before it reaches createActionIntent.
            context.getClass();
            // An action becomes a button only when both its text and its intent are non-null. If
            // createActionIntent returns null, that button is dropped.
            Intent primaryIntent = AppHelpers.createActionIntent(context, message.primaryIntent, message.primaryExtra);
            j_2 primaryAction;
            if (primaryText != null && primaryIntent != null) {
                primaryAction = new j_2(primaryText, primaryIntent);
            } else {
                primaryAction = null;
            }
            String secondaryText = message.secondaryText;
            Intent secondaryIntent = AppHelpers.createActionIntent(context, message.secondaryIntent, message.secondaryExtra);
            if (secondaryText != null && secondaryIntent != null) {
                secondaryAction = new j_2(secondaryText, secondaryIntent);
            }
            // With no usable action the row is not laid out at all; this b0/q(false) pair is all
            // that is emitted.
            if (primaryAction == null && secondaryAction == null) {
                composerImpl.b0(2036951582);
                composerImpl.q(false);
            } else {
                composerImpl.b0(2035645273);
                // Row of action buttons below the card content
                d2.c_2 rowArrangement = d2.d_2.d;
                o_2 rowModifier = d2.d_2.F(h2_2.c(modifierCompanion, 1.0F), 0.0F, 0.0F, 8.0F, 4.0F, 3);
                d2_2 rowPolicy = b2_2.a(rowArrangement, w3.b_2.E0, composerImpl, 6);
                int rowKeyHash = Long.hashCode(composerImpl.T);
                q3.i_2 rowLocalMap = composerImpl.m();
                o_2 rowMaterialized = w3.a_2.c(composerImpl, rowModifier);
                composerImpl.f0();
                if (composerImpl.S) {
                    composerImpl.l(nodeFactory);
                } else {
                    composerImpl.p0();
                }
                r_2.E(composerImpl, rowPolicy, setMeasurePolicy);
                r_2.E(composerImpl, rowLocalMap, setLocalMap);
                x7.d_2.w(rowKeyHash, composerImpl, setKeyHash, composerImpl);
                r_2.E(composerImpl, rowMaterialized, setModifier);
                ButtonStyle buttonStyle = ButtonStyle.TEXT;
                // Every b0 in this method is matched by a q(false) in the same branch, empty
                // branches included. Keep them paired when adding or removing a button.
                if (primaryAction == null) {
                    composerImpl.b0(-607670775);
                    composerImpl.q(false);
                } else {
                    composerImpl.b0(-607670774);
                    AnnotatedText label = new AnnotatedText((String) primaryAction.a, null, 0L, 0L, null, 254);
                    x1_2 buttonDefaults = z2.w_2.a;
                    z2.v_2 colors = z2.w_2.a(t_2.j, MapUtils.getSurfaceColor(type, composerImpl), composerImpl);
                    // Uses the same inputs as the card's onClick plus the action itself, so a new
                    // primaryAction instance also rebuilds the handler.
                    boolean actionChanged = composerImpl.i(context) | composerImpl.i(primaryAction) | actionDirty == 32
                            | (messageDirty == 4 || composerImpl.i(message));
                    Object onPrimaryClick = composerImpl.O();
                    if (actionChanged || onPrimaryClick == empty) {
                        // The last argument is 0 for the primary button and 1 for the secondary.
                        ActivityLaunchWithArg launch = new ActivityLaunchWithArg(context, primaryAction, onMessageAction, message, 0);
                        composerImpl.m0(launch);
                        onPrimaryClick = launch;
                    }
                    ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, colors, 0.0F, 0, null,
                            (uk0.a_2) onPrimaryClick, composerImpl, 518, 0, 954);
                    composerImpl.q(false);
                }
                if (secondaryAction == null) {
                    composerImpl.b0(-607110295);
                    composerImpl.q(false);
                } else {
                    composerImpl.b0(-607110294);
                    AnnotatedText label = new AnnotatedText((String) secondaryAction.a, null, 0L, 0L, null, 254);
                    x1_2 buttonDefaults = z2.w_2.a;
                    z2.v_2 colors = z2.w_2.a(t_2.j, MapUtils.getSurfaceColor(type, composerImpl), composerImpl);
                    boolean actionChanged = composerImpl.i(context) | composerImpl.i(secondaryAction) | actionDirty == 32
                            | (messageDirty == 4 || composerImpl.i(message));
                    Object onSecondaryClick = composerImpl.O();
                    if (actionChanged || onSecondaryClick == empty) {
                        ActivityLaunchWithArg launch = new ActivityLaunchWithArg(context, secondaryAction, onMessageAction, message, 1);
                        composerImpl.m0(launch);
                        onSecondaryClick = launch;
                    }
                    ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, colors, 0.0F, 0, null,
                            (uk0.a_2) onSecondaryClick, composerImpl, 518, 0, 954);
                    composerImpl.q(false);
                }
                composerImpl.q(true);
                composerImpl.q(false);
            }
            composerImpl.q(true);
        } else {
            composerImpl.U();
        }
        k1_2 scope = composerImpl.u();
        if (scope != null) {
            // The lambda gets the caller's changed together with the same message and callback.
            scope.d = new ActionDispatcher(message, onMessageAction, changed, 9);
        }
    }

    /**
     * Renders a message as a dialog with a timestamp header. message must be non-null, because
     * getClass() throws NullPointerException otherwise. onDismiss may be null, and then no action
     * buttons are shown.
     */
    public static final void MessageDialog(Message message, uk0.a_2 onDismiss, l_2 composer, int changed) {
        message.getClass();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(909813594);
        int dirty = (composerImpl.i(message) ? 4 : 2) | changed;
        // onDismiss is probed only when the caller left bits 0x30 empty. If the caller already
        // supplied them in changed, they are used as given.
        int dirtyAll = (changed & 0x30) == 0 ? dirty | (composerImpl.i(onDismiss) ? 32 : 16) : dirty;
        if (composerImpl.R(dirtyAll & 1, (dirtyAll & 0x13) != 18)) {
            Object now = composerImpl.O();
            g3.d_2 empty = g3.k_2.a;
            // The Date is captured only when the slot is empty. Later runs reuse the same state,
            // so the header and the job below share one instance.
            if (now == empty) {
                now = androidx.compose.runtime.e_2.e(new Date());
                composerImpl.m0(now);
            }
            a1_2 nowState = (a1_2) now;
            Context context = (Context) composerImpl.k(d0_2.b);
            long backgroundColor = ((le.c_2) composerImpl.k(le.a_2.a)).i;
            r0_2 shape = f0_2.b;
            w3.l_2 modifierCompanion = w3.l_2.b;
            o_2 backgroundModifier = x1.l_2.g(modifierCompanion, backgroundColor, shape);
            w_2 columnPolicy = v_2.a(d2.d_2.e, w3.b_2.H0, composerImpl, 0);
            int keyHash = Long.hashCode(composerImpl.T);
            q3.i_2 localMap = composerImpl.m();
            o_2 columnModifier = w3.a_2.c(composerImpl, backgroundModifier);
            v4.f_2.u0.getClass();
            composerImpl.f0();
            boolean inserting = composerImpl.S;
            un.a_2 nodeFactory = e0_2.o1;
            if (inserting) {
                composerImpl.l(nodeFactory);
            } else {
                composerImpl.p0();
            }
            tt.b_2 setMeasurePolicy = v4.e_2.e;
            r_2.E(composerImpl, columnPolicy, setMeasurePolicy);
            tt.b_2 setLocalMap = v4.e_2.d;
            r_2.E(composerImpl, localMap, setLocalMap);
            Integer keyHashValue = keyHash;
            tt.b_2 setKeyHash = v4.e_2.f;
            r_2.E(composerImpl, keyHashValue, setKeyHash);
            r_2.z(composerImpl);
            tt.b_2 setModifier = v4.e_2.c;
            r_2.E(composerImpl, columnModifier, setModifier);
            q3.d_2 header = q3.e_2.e(1979044230, new ActionDispatcher(10, message, nowState), composerImpl);
            q3.d_2 title = q3.e_2.e(-61630875, new MessageLambda(message, 3), composerImpl);
            q3.d_2 body = q3.e_2.e(-2102305980, new MessageLambda(message, 4), composerImpl);
            q3.d_2 icon = q3.e_2.e(151986211, new MessageLambda(message, 5), composerImpl);
            StatefulContentLambda content;
            // The last flag records whether onDismiss is present, which is the same condition that
            // gates the buttons below.
            content = new StatefulContentLambda(1, message, context, onDismiss, onDismiss != null);
            ConfigFactory.create(header, title, body, icon, null, false, 0.0F, 0.0F, null, null, false, false,
                    w3.a_2.a(modifierCompanion, content), composerImpl, 3510, 0, 4080);
            if (onDismiss != null) {
                composerImpl.b0(1756012813);
                String primaryText = message.primaryText;
                context.getClass();
                Intent primaryIntent = AppHelpers.createActionIntent(context, message.primaryIntent, message.primaryExtra);
                j_2 primaryAction;
                if (primaryText != null && primaryIntent != null) {
                    primaryAction = new j_2(primaryText, primaryIntent);
                } else {
                    primaryAction = null;
                }
                String secondaryText = message.secondaryText;
                Intent secondaryIntent = AppHelpers.createActionIntent(context, message.secondaryIntent, message.secondaryExtra);
                j_2 secondaryAction;
                if (secondaryText != null && secondaryIntent != null) {
                    secondaryAction = new j_2(secondaryText, secondaryIntent);
                } else {
                    secondaryAction = null;
                }
                if (primaryAction == null && secondaryAction == null) {
                    composerImpl.b0(1757310814);
                    composerImpl.q(false);
                } else {
                    composerImpl.b0(1756375327);
                    // Row of action buttons below the dialog content
                    d2.c_2 rowArrangement = d2.d_2.d;
                    o_2 rowModifier = d2.d_2.F(h2_2.c(modifierCompanion, 1.0F), 0.0F, 0.0F, 8.0F, 4.0F, 3);
                    d2_2 rowPolicy = b2_2.a(rowArrangement, w3.b_2.E0, composerImpl, 6);
                    int rowKeyHash = Long.hashCode(composerImpl.T);
                    q3.i_2 rowLocalMap = composerImpl.m();
                    o_2 rowMaterialized = w3.a_2.c(composerImpl, rowModifier);
                    composerImpl.f0();
                    if (composerImpl.S) {
                        composerImpl.l(nodeFactory);
                    } else {
                        composerImpl.p0();
                    }
                    r_2.E(composerImpl, rowPolicy, setMeasurePolicy);
                    r_2.E(composerImpl, rowLocalMap, setLocalMap);
                    x7.d_2.w(rowKeyHash, composerImpl, setKeyHash, composerImpl);
                    r_2.E(composerImpl, rowMaterialized, setModifier);
                    ButtonStyle buttonStyle = ButtonStyle.TEXT;
                    if (primaryAction == null) {
                        composerImpl.b0(-1273971724);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(-1273971723);
                        AnnotatedText label = new AnnotatedText((String) primaryAction.a, null, 0L, 0L, null, 254);
                        // Unlike the card, message is not part of this check and
                        // ActivityLaunchNoArg does not receive it. Only context, the action and
                        // onDismiss's bits decide.
                        boolean actionChanged = composerImpl.i(context) | composerImpl.i(primaryAction) | (dirtyAll & 0x70) == 32;
                        Object onPrimaryClick = composerImpl.O();
                        if (actionChanged || onPrimaryClick == empty) {
                            onPrimaryClick = new ActivityLaunchNoArg(context, primaryAction, onDismiss, 0);
                            composerImpl.m0(onPrimaryClick);
                        }
                        // No custom colors are passed here, unlike the card's buttons.
                        ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, null, 0.0F, 0, null,
                                (uk0.a_2) onPrimaryClick, composerImpl, 518, 0, 1018);
                        composerImpl.q(false);
                    }
                    if (secondaryAction == null) {
                        composerImpl.b0(-1273615596);
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(-1273615595);
                        AnnotatedText label = new AnnotatedText((String) secondaryAction.a, null, 0L, 0L, null, 254);
                        boolean actionChanged = composerImpl.i(context) | composerImpl.i(secondaryAction) | (dirtyAll & 0x70) == 32;
                        Object onSecondaryClick = composerImpl.O();
                        if (actionChanged || onSecondaryClick == empty) {
                            onSecondaryClick = new ActivityLaunchNoArg(context, secondaryAction, onDismiss, 1);
                            composerImpl.m0(onSecondaryClick);
                        }
                        ComponentsKt.styledButton(buttonStyle, null, label, null, false, false, null, 0.0F, 0, null,
                                (uk0.a_2) onSecondaryClick, composerImpl, 518, 0, 1018);
                        composerImpl.q(false);
                    }
                    composerImpl.q(true);
                    composerImpl.q(false);
                }
                composerImpl.q(false);
            } else {
                composerImpl.b0(1757320734);
                composerImpl.q(false);
            }
            composerImpl.q(true);
            // Keeps the shown time up to date
            Object syncJob = composerImpl.O();
            // Created only when the slot is empty, so it always refers to the nowState remembered
            // above.
            if (syncJob == empty) {
                syncJob = new HexSyncJob(nowState, null, 1);
                composerImpl.m0(syncJob);
            }
            uk0.n_2 effect = (uk0.n_2) syncJob;
            r_2.f(composerImpl, z_2.a, effect);
        } else {
            composerImpl.U();
        }
        k1_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new ScreenUpdateLambda(message, onDismiss, changed, 22);
        }
    }

    /**
     * Renders a StatusModel as a card with header, title, body, footer and a level-specific icon.
     * statusModel must be non-null. nf may be null, which leaves the card unclickable.
     */
    public static final void StatusCard(StatusModel statusModel, NotificationsFragment nf, l_2 composer, int changed) {
        statusModel.getClass();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(-231300460);
        int dirty = changed | (composerImpl.g(statusModel) ? 4 : 2);
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(nf) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            Object now = composerImpl.O();
            g3.d_2 empty = g3.k_2.a;
            if (now == empty) {
                now = androidx.compose.runtime.e_2.e(new Date());
                composerImpl.m0(now);
            }
            a1_2 nowState = (a1_2) now;
            q3.d_2 header = q3.e_2.e(-1394754062, new ActionDispatcher(11, statusModel, nowState), composerImpl);
            q3.d_2 title = q3.e_2.e(2006278323, new StatusLambda(statusModel, 0), composerImpl);
            q3.d_2 body = q3.e_2.e(1112343412, new StatusLambda(statusModel, 1), composerImpl);
            q3.d_2 footer = q3.e_2.e(218408501, new StatusLambda(statusModel, 2), composerImpl);
            // Depends on the declaration order of level's enum. Ordinals 0 and 1 share
            // StatusLambda index 3, ordinal 2 uses index 4 and ordinal 5 uses index 5. Ordinals 3,
            // 4 and any later ones get no icon, so reordering the constants changes which icon
            // appears.
            int ordinal = statusModel.level.ordinal();
            q3.d_2 icon;
            if (ordinal != 0 && ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 5) {
                        composerImpl.b0(-1539556503);
                        composerImpl.q(false);
                        icon = null;
                    } else {
                        composerImpl.b0(-1539802332);
                        icon = q3.e_2.e(1905229174, new StatusLambda(statusModel, 5), composerImpl);
                        composerImpl.q(false);
                    }
                } else {
                    composerImpl.b0(-1540074233);
                    icon = q3.e_2.e(219329239, new StatusLambda(statusModel, 4), composerImpl);
                    composerImpl.q(false);
                }
            } else {
                composerImpl.b0(-1540336152);
                icon = q3.e_2.e(-1972603410, new StatusLambda(statusModel, 3), composerImpl);
                composerImpl.q(false);
            }
            long backgroundColor = ((le.c_2) composerImpl.k(le.a_2.a)).i;
            r0_2 shape = f0_2.b;
            o_2 backgroundModifier = x1.l_2.g(w3.l_2.b, backgroundColor, shape);
            // The card is only clickable when there is a detail to open
            boolean clickable = statusModel.detail != null && nf != null;
            // Only the bits already in dirty decide here: the result is 1 when statusModel has 0x4
            // or nf has 0x20. Unlike MessageCard, the composer is not probed again.
            int clickChanged = ((dirty & 0xe) != 4 ? 0 : 1) | ((dirty & 0x70) != 32 ? 0 : 1);
            Object onClick = composerImpl.O();
            if (clickChanged != 0 || onClick == empty) {
                // Built whether or not clickable is true; clickable is passed to the modifier
                // separately.
                onClick = new StatusClickAction(12, statusModel, nf);
                composerImpl.m0(onClick);
            }
            ConfigFactory.create(header, title, body, footer, icon, false, 4.0F, 0.0F, null, null, false, false,
                    x1.l_2.m(backgroundModifier, clickable, null, (uk0.a_2) onClick, 14), composerImpl, 3510, 0, 4000);
            // Keeps the shown time up to date
            Object syncJob = composerImpl.O();
            if (syncJob == empty) {
                syncJob = new HexSyncJob(nowState, null, 2);
                composerImpl.m0(syncJob);
            }
            uk0.n_2 effect = (uk0.n_2) syncJob;
            r_2.f(composerImpl, z_2.a, effect);
        } else {
            composerImpl.U();
        }
        k1_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new ScreenUpdateLambda(statusModel, nf, changed, 23);
        }
    }
}
