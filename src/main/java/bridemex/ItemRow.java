package bridemex;

import runtime.ComposerUtils;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.RemoteUriImage;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.track.Warning;

import kotlin.Unit;

/**
 * Variant 0 draws the warning's image from imageUri as an avatar; any other variant draws its
 * message as text.
 * The image is the warning's icon (an image URI: the car screen downloads it as the warning's icon)
 * and the message its localization text (the text the car alert shows).
 */
public final class ItemRow implements Function2 {
    public final Warning warning;
    public final int variant;

    public ItemRow(Warning warning2, int i) {
        this.variant = i;
        this.warning = warning2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int variant = this.variant;
        Warning warning = this.warning;
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Runs only when shouldExecute allows it; otherwise skipToGroupEnd keeps what was
                // drawn before.
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, (iIntValue & 3) != 2)) {
                    AvatarKt.avatar(new RemoteUriImage(warning.getIcon(), null, 6), null, null, null, null, composerImpl, 0, 30);
                    return unit;
                }
                composerImpl.skipToGroupEnd();
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = (Integer) obj2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    // The plain message is wrapped in AnnotatedText, the form text is called with
                    // here.
                    ComponentsKt.StyledLabel(new AnnotatedText(warning.getLocalization(), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl2, 8, 0, 524286);
                    return unit;
                }
                composerImpl2.skipToGroupEnd();
                return unit;
        }
    }
}
