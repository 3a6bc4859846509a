package app.locus.util2;

public final class GestureEvent {

    /**
     * X axis delta change of first pointer
     */
    public float deltaX0;

    /**
     * X axis delta change of second pointer
     */
    public float deltaX1;

    /**
     * Y axis delta change of first pointer
     */
    public float deltaY0;

    /**
     * Y axis delta change of second pointer
     */
    public float deltaY1;

    /**
     * Span, absolute Euclidian distance between pointers in pixels
     */
    public float span;

    /**
     * Total rotation in degrees.
     */
    public float rotation;

    /**
     * Accumulated vertical movement of first pointer
     */
    public float firstDelta;

    /**
     * Accumulated vertical movement of second pointer
     */
    public float secondDelta;

    /**
     * Get average distance of collinear move. Collinear move is achieved if both
     * pointers are moving in same direction and values of delta are close in range of
     * two times difference. If this is not true, {@link Float#NaN} is returned.
     *
     * @return average of collinear or {@link Float#NaN}.
     */
    public final float collinearAverage() {
        // check for negative values
        boolean negV = (Math.abs(firstDelta + secondDelta)
                == (Math.abs(firstDelta) + Math.abs(secondDelta))) ? true : false;
        // |a+b| equals |a|+|b| only when both deltas share a sign or one is zero. Opposite
        // movement returns NaN.
        if (!negV) {
            return Float.NaN;
        }

        // check for range and average
        float maxV = Math.max(Math.abs(firstDelta), Math.abs(secondDelta));
        float minV = Math.min(Math.abs(firstDelta), Math.abs(secondDelta));
        // For example, 10 and 6 average 8, but 10 and 4 give NaN because 4 is below half of 10.
        // Two zeros return 0.
        return ((maxV / 2f) > minV) ? Float.NaN : (firstDelta + secondDelta) / 2f;
    }

}
