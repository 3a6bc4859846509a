package ui.shape2;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

public abstract class CornerShapes {

    /**
     * Shape with all four corners at 50 percent.
     */
    public static final RoundedCornerShape defaultShape;

    static {
        // Compose's shape with all four corners at 50 percent of the shorter side.
        defaultShape = RoundedCornerShapeKt.RoundedCornerShape(50);
    }

    /**
     * Create a shape with all corners set to the same size.
     *
     * @param sizeDp corner size in dp applied to all four corners
     * @return a shape with all corners set to the same, provided, size
     */
    static public RoundedCornerShape uniform(float sizeDp) {
        return DpShapes.roundedCornerShapeDp(sizeDp, sizeDp, sizeDp, sizeDp);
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
        return DpShapes.roundedCornerShapeDp(topStart, topEnd, 0.0f, bottomStart);
    }

}
