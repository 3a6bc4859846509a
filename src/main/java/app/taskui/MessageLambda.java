/*
 * Draws one part of a notification card inside a composable slot, picked by index: 0 and 3 draw
 * the title, 1 and 4 the message body, 2 a plain avatar of the notification icon, and any other
 * index an avatar with a badge that depends on the type. Each call receives the Composer and the
 * slot's change flags, skips its content when the flags allow, and returns Unit except on the
 * unmatched-type path.
 */
package app.taskui;

import runtime.ComposerUtils;
import android.graphics.Bitmap;

import app.calendar.ComposeBlockLambda;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.BitmapImage;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;


import app.weather.ui.UiLambda;

import weltatra.android.locus.R;

import notifications.AppNotification;
import notifications.NotificationType;

import kotlin.jvm.functions.Function2;

public final class MessageLambda implements Function2 {

    /**
     * Fixed at construction and never checked, so any value outside 0 to 4 falls through to the
     * badged-avatar branch.
     */
    public final int index;
    public final AppNotification message;

    public MessageLambda(AppNotification message, int index) {
        this.index = index;
        this.message = message;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        AppNotification message = this.message;
        switch (index) {
            case 0:
            case 3: {
                int flags = (Integer) p2;
                ComposerImpl composerImpl = (ComposerImpl) (Composer) p1;
                // Flags with (flags & 3) == 2, for example 2, pass false and the slot can skip; 3
                // or 0 force drawing.
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
                    String title = message.getTitle();
                    // The title string is wrapped in an AnnotatedText so StyledLabel gets the same
                    // input type it gets for the body branch.
                    ComponentsKt.StyledLabel(new AnnotatedText(title, null, 0L, 0L, null, 254), 0L, null, 0L, null, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1:
            case 4: {
                int flags = (Integer) p2;
                ComposerImpl composerImpl = (ComposerImpl) (Composer) p1;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
                    String body = message.getMessage();
                    ComponentsKt.StyledLabel(new AnnotatedText(body, null, 0L, 0L, null, 254), 0L, null, 0L, null, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                int flags = (Integer) p2;
                ComposerImpl composerImpl = (ComposerImpl) (Composer) p1;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
                    // The bitmap is looked up on every run of this slot; nothing here remembers it
                    // between compositions.
                    Bitmap notificationIcon = NotificationIcons.getNotificationIcon(message);
                    ComposeBlockLambda iconBlock = new ComposeBlockLambda(18, notificationIcon, message);
                    // Plain avatar with no badge; its BitmapImage carries the ComposeBlockLambda
                    // built from the same bitmap and message.
                    AvatarKt.Avatar(new BitmapImage(notificationIcon, iconBlock, 4), null, null, null, null, composerImpl, 8, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                int flags = (Integer) p2;
                ComposerImpl composerImpl = (ComposerImpl) (Composer) p1;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
                    Bitmap notificationIcon = NotificationIcons.getNotificationIcon(message);
                    UiLambda iconBlock = new UiLambda(notificationIcon, 6);
                    // The badged branch wraps the bitmap with a UiLambda instead of a
                    // ComposeBlockLambda but otherwise builds the image the same way.
                    BitmapImage bitmapImage = new BitmapImage(notificationIcon, iconBlock, 4);
                    VerticalPosition badgePosition = VerticalPosition.BOTTOM;
                    NotificationType type = message.getType();
                    type.getClass();
                    // Badge icon depends on the message type
                    int ordinal = type == NotificationType.IDEA ? 0 : type == NotificationType.INFO ? 1 : type.ordinal();
                    int iconRes;
                    // For example, IDEA gives 0 and ic_bulb, INFO gives 1 and ic_info_outline, an
                    // ordinal of 2 gives ic_warning_outline and 3 gives ic_exclamation_circle.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    // Any ordinal above 3 calls d2.b_2.b() and returns null, so no
                                    // avatar is drawn for that type.
                                    d2.b_2.b();
                                    return null;
                                }
                                iconRes = R.drawable.ic_exclamation_circle;
                            } else {
                                iconRes = R.drawable.ic_warning_outline;
                            }
                        } else {
                            iconRes = R.drawable.ic_info_outline;
                        }
                    } else {
                        iconRes = R.drawable.ic_bulb;
                    }
                    ResourceImage badge = new ResourceImage(iconRes, 6, null);
                    // The badge goes at VerticalPosition.BOTTOM of the avatar, with the resource
                    // image chosen by type above.
                    AvatarKt.BadgedAvatar(bitmapImage, new ImageElement(badgePosition, badge), null, null, null, composerImpl, 8, 28);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
