package app.library;

import app.geocache3.ContentLambda;
import app.locus.ui.ComposeSlotLambda;

public abstract class StateHolders {
    public static final int STABLE_FLAGS = 0;
    public static final int SECONDARY_STABLE_FLAGS = 0;
    public static final q3.d_2 folderRowState;
    public static final q3.d_2 folderHeaderState;
    public static final q3.d_2 listTransition;
    public static final q3.d_2 selectionState;
    public static final q3.d_2 toolbarState;

    static {
        // All five holders are built once when the class loads and shared; ContentLambda variants
        // 13 to 16 feed four of them.
        ComposeSlotLambda toSlot = new ComposeSlotLambda(14);
        folderRowState = new q3.d_2(toSlot, false, -1362794242);
        ContentLambda con = new ContentLambda(13);
        folderHeaderState = new q3.d_2(con, false, 566141483);
        ContentLambda con2 = new ContentLambda(14);
        listTransition = new q3.d_2(con2, false, -1920552054);
        ContentLambda con3 = new ContentLambda(15);
        selectionState = new q3.d_2(con3, false, -739213932);
        ContentLambda con4 = new ContentLambda(16);
        toolbarState = new q3.d_2(con4, false, 1845080883);
    }
}
