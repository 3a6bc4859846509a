/*
 * Lists the kinds of confirmation dialog, each fixing an icon drawable, the label for its own
 * action, the label for the cancel side and whether it is dismissible. resolveColor lets a dialog
 * choose its button colors at composition time, reading the error color from the current theme for
 * the destructive kinds.
 */
package app.compose3;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;

import androidx.compose.foundation.layout.PaddingValues;

import weltatra.android.locus.R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

public enum DialogAction {
    /**
     * All six constants build their labels the same way, with an empty AnnotatedText array and the
     * same trailing arguments; only the resource ids and the flag differ.
     */
    COPY(new ResourceImage(R.drawable.ic_question_circle_outline, 6, null), new AnnotatedText(R.string.copy, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252), false),
    DELETE(new ResourceImage(R.drawable.ic_delete_outline, 6, null), new AnnotatedText(R.string.delete, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.no, new AnnotatedText[0], 0L, 252), false),
    INFO(new ResourceImage(R.drawable.ic_info_outline, 6, null), new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.no, new AnnotatedText[0], 0L, 252), true),
    MOVE(new ResourceImage(R.drawable.ic_question_circle_outline, 6, null), new AnnotatedText(R.string.move, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252), false),
    QUESTION(new ResourceImage(R.drawable.ic_question_circle_outline, 6, null), new AnnotatedText(R.string.yes, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.no, new AnnotatedText[0], 0L, 252), false),
    REMOVE(new ResourceImage(R.drawable.ic_delete_outline, 6, null), new AnnotatedText(R.string.remove, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.no, new AnnotatedText[0], 0L, 252), false);

    public final ResourceImage icon;
    public final AnnotatedText title;
    public final AnnotatedText cancelLabel;
    /**
     * True only for INFO among the six constants.
     */
    public final boolean dismissible;

    private DialogAction(ResourceImage icon2, AnnotatedText title2, AnnotatedText cancelLabel2, boolean dismissible2) {
        this.icon = icon2;
        this.title = title2;
        this.cancelLabel = cancelLabel2;
        this.dismissible = dismissible2;
    }

    // Only DELETE and REMOVE get error-colored buttons; the others return null.
    public final ButtonColors resolveColor(Composer composer) {
        // Branches on ordinal(), so positions 1 and 5 are DELETE and REMOVE; reordering or
        // inserting constants changes which kinds get the error colors.
        int ordinal = ordinal();
        if (ordinal != 1 && ordinal != 5) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            // Each branch opens its own replace group with a distinct key, so switching between
            // branches replaces that part of the composition instead of mixing slot contents.
            composerImpl.startReplaceGroup(-1223564631);
            composerImpl.endReplaceGroup();
            return null;
        }
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(-1286399658);
        PaddingValues padding = ButtonDefaults.INSTANCE.getContentPadding();
        // Reads the color scheme from ThemeSelector.primaryStyle and passes its state.error color
        // to DialogActionColors.textButtonColors.
        ButtonColors e = DialogActionColors.textButtonColors(((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).state.error);
        composerImpl.endReplaceGroup();
        return e;
    }
}
