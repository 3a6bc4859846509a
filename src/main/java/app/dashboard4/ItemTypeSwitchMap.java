package app.dashboard4;

/**
 * Switch map of the dashboard code's switches over {@link OverlayPosition}: the case number of
 * each position, in the order of the positions (OVERLAY_CENTER is case 1, ..., SCREEN case 6), as
 * the compiler numbers the cases of a switch that lists every position in declaration order.
 */
public final class ItemTypeSwitchMap {

    /** Case number by {@link OverlayPosition#ordinal()}. */
    public static final int[] $SwitchMap$app$dashboard4$OverlayPosition;

    static {
        int[] map = new int[OverlayPosition.values().length];
        map[OverlayPosition.OVERLAY_CENTER.ordinal()] = 1;
        map[OverlayPosition.OVERLAY_TOP.ordinal()] = 2;
        map[OverlayPosition.OVERLAY_BOTTOM.ordinal()] = 3;
        map[OverlayPosition.VIEW_TOP.ordinal()] = 4;
        map[OverlayPosition.VIEW_BOTTOM.ordinal()] = 5;
        map[OverlayPosition.SCREEN.ordinal()] = 6;
        $SwitchMap$app$dashboard4$OverlayPosition = map;
    }

    private ItemTypeSwitchMap() {
    }
}
