package ui.shape2;

public abstract class CornerShapes {

    /**
     * Shape with all four corners at 50 percent.
     */
    public static final RoundedCornerShape defaultShape;

    static {
        // One size object serves all four corners; its only field is final, so sharing it is fine.
        PercentCornerSize percentCornerSize = hp0.f_2.a(50);
        defaultShape = new RoundedCornerShape(percentCornerSize, percentCornerSize, percentCornerSize, percentCornerSize);
    }

    /**
     * Create a shape with all corners set to the same size.
     *
     * @param sizeDp corner size in dp applied to all four corners
     * @return a shape with all corners set to the same, provided, size
     */
    static public RoundedCornerShape uniform(float sizeDp) {
        // The single DpCornerSize is reused for every corner.
        DpCornerSize dpCornerSize = new DpCornerSize(sizeDp);
        return new RoundedCornerShape(dpCornerSize, dpCornerSize, dpCornerSize, dpCornerSize);
    }

    /**
     * Create an asymmetric shape with the provided corner sizes in dp. Follows the
     * order: top start, top end, bottom end, bottom start; the bottom end corner is zero.
     *
     * @param topStart    size of top start corner
     * @param topEnd      size of top end corner
     * @param bottomStart size of bottom start corner
     */
    public static RoundedCornerShape createMixed(float topStart, float topEnd, float bottomStart) {
        // The constructor order is topStart, topEnd, bottomEnd, bottomStart, so the zero goes
        // third and bottomStart is passed last.
        return new RoundedCornerShape(new DpCornerSize(topStart), new DpCornerSize(topEnd), new DpCornerSize(0.0f), new DpCornerSize(bottomStart));
    }

}
