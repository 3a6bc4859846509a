package app.ui;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import app.ui6.ItemListWithHeaderBarKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

/**
 * The list screen in the compiled form that the track-warnings sheet (bridemex.BrideMexFragment)
 * calls: a lazy list under a top bar with the title and navigation slots, drawn by the project's
 * ItemListWithHeader; the body gets the list state, the padding inside the list (none) and the
 * padding that the bar leaves free, as in the other forms of this screen.
 */
public final class Sheets {

    private Sheets() {
    }

    /**
     * Draws the screen. Bit 2 of {@code defaults} leaves out the bar's actions; the two arguments
     * after the list state are left at their defaults by the caller (bits 4 and 5).
     */
    public static void listSheet(Function2 title, Function2 navigationIcon, Function3 actions,
            LazyListState state, boolean flag4, Object arg5, Function5 body, Composer composer,
            int changed, int defaults) {
        Function4<LazyListState, PaddingValues, Composer, Integer, Unit> content = (listState, padding, c, flags) -> {
            body.invoke(listState, SheetPaddings.NONE, padding, c, 0);
            return Unit.INSTANCE;
        };
        boolean noActions = (defaults & 4) != 0 || actions == null;
        // ItemListWithHeader's mask: 8 actions, 16 header, 32 sticky header, 64 bottom bar
        ItemListWithHeaderBarKt.ItemListWithHeader(state, title, navigationIcon, noActions ? null : actions,
                null, null, null, content, composer, 0, noActions ? 120 : 112);
    }
}
