/*
 * Fills one tools row of the debug screen. invoke receives the row's ListItemParams and sets its
 * subtitle, description and click payload. Kind 0 gives the method-tracing row and every other
 * kind the memory-dump row. DebugToolsScreen creates one of kind 0 and one of kind 1, each holding
 * that screen for the payloads.
 */
package app.content;

import app.backhandler.SupplierSwitch;

import app.ui6.AnnotatedText;

import app.list.ListItemParams;

import app.draw.DispatchCallable;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ToolsConfigBlock implements Function1 {
    /**
     * 0 selects the tracing row; any other value the dump row.
     */
    public final int type;
    public final DebugToolsScreen screen;

    public ToolsConfigBlock(DebugToolsScreen debugToolsScreen, int i) {
        this.type = i;
        this.screen = debugToolsScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        DebugToolsScreen debugToolsScreen = this.screen;
        ListItemParams listItemParams = (ListItemParams) obj;
        switch (this.type) {
            case 0:
                // Fails with NullPointerException on a null argument before any field is set.
                listItemParams.getClass();
                listItemParams.subtitle = new AnnotatedText("Measure method usage", null, 0L, 0L, null, 254);
                listItemParams.description = new AnnotatedText("For 60 seconds, Locus Map will measure usage of functions and print out result into tracing file", null, 0L, 0L, null, 254);
                listItemParams.payload = new DispatchCallable(debugToolsScreen, 29);
                return unit;
            default:
                listItemParams.getClass();
                listItemParams.subtitle = new AnnotatedText("Dump memory usage", null, 0L, 0L, null, 254);
                listItemParams.description = new AnnotatedText("Save current memory content into file in root of Locus Map directory", null, 0L, 0L, null, 254);
                listItemParams.payload = new SupplierSwitch(debugToolsScreen);
                return unit;
        }
    }
}
