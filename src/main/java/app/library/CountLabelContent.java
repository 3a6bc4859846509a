/*
 * Builds a two-part count label into a TextBuilder: the done count in bold, then a plain-weight
 * suffix made by SqliteHelper.concatWithInt from " / " and the total. FolderStatsContent creates
 * it with mode 0 for the points label and mode 1 for the tracks label, and keeps each one in a
 * composer slot across recompositions. Every mode, including the default branch, appends the same
 * two pieces in the same order and returns Unit.
 */
package app.library;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import java.util.UUID;

import app.notify2.SqliteHelper;
import app.ui6.TextBuilder;

public final class CountLabelContent implements kotlin.jvm.functions.Function1 {
    /**
     * Chooses a branch in invoke. All branches produce the same output, so the value only records
     * which caller built the label.
     */
    public final int mode;
    public final int countDone;
    public final int countTotal;

    /**
     * The argument order (countDone, countTotal, mode) differs from the field order, so positional
     * calls must follow this signature.
     */
    public /* synthetic */ CountLabelContent(int countDone, int countTotal, int mode) {
        this.mode = mode;
        this.countDone = countDone;
        this.countTotal = countTotal;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-TextBuilder argument fails here with ClassCastException before anything is
        // appended.
        TextBuilder textBuilder = (TextBuilder) obj;
        switch (this.mode) {
            case 0:
                UUID uuid = MyLibraryActivity.folderUuid;
                // getClass() throws NullPointerException for a null builder, so nothing is
                // appended to a missing target.
                textBuilder.getClass();
                // The bold count goes first so that it comes before the total. For example,
                // countDone 3 becomes the bold text "3".
                TextBuilder.appendStyled(textBuilder, String.valueOf(this.countDone), null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 494);
                // The suffix keeps the default weight, so only the done count stands out.
                TextBuilder.appendStyled(textBuilder, SqliteHelper.concatWithInt(" / ", this.countTotal), null, 0L, 0L, null, null, 510);
                return kotlin.Unit.INSTANCE;
            case 1:
                UUID uuid2 = MyLibraryActivity.folderUuid;
                textBuilder.getClass();
                TextBuilder.appendStyled(textBuilder, String.valueOf(this.countDone), null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 494);
                TextBuilder.appendStyled(textBuilder, SqliteHelper.concatWithInt(" / ", this.countTotal), null, 0L, 0L, null, null, 510);
                return kotlin.Unit.INSTANCE;
            case 2:
                textBuilder.getClass();
                TextBuilder.appendStyled(textBuilder, String.valueOf(this.countDone), null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 494);
                TextBuilder.appendStyled(textBuilder, SqliteHelper.concatWithInt(" / ", this.countTotal), null, 0L, 0L, null, null, 510);
                return kotlin.Unit.INSTANCE;
            default:
                textBuilder.getClass();
                TextBuilder.appendStyled(textBuilder, String.valueOf(this.countDone), null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getBold(), null, 494);
                TextBuilder.appendStyled(textBuilder, SqliteHelper.concatWithInt(" / ", this.countTotal), null, 0L, 0L, null, null, 510);
                return kotlin.Unit.INSTANCE;
        }
    }
}
