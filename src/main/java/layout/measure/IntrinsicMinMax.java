/*
 * Two constants, Min then Max, with ordinals 0 and 1.
 */
package layout.measure;

public enum IntrinsicMinMax {

    Min,

    Max,

}
