/*
 * Constant table mapping the indices 0 to 9 to weights that fall from 1.0 to 0.3.
 */
package app.weights;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import java.util.Map;

public abstract class WeightTable {
    /**
     * Looking up a key outside 0 to 9 returns null.
     */
    public static final Map weights = MapsKt.toMap(new Pair[]{new Pair(0, Double.valueOf(1.0d)), new Pair(1, Double.valueOf(1.0d)), new Pair(2, Double.valueOf(0.8d)), new Pair(3, Double.valueOf(0.7d)), new Pair(4, Double.valueOf(0.6d)), new Pair(5, Double.valueOf(0.5d)), new Pair(6, Double.valueOf(0.4d)), new Pair(7, Double.valueOf(0.4d)), new Pair(8, Double.valueOf(0.3d)), new Pair(9, Double.valueOf(0.3d))});
}
