/*
 * Two constants, Width then Height, with ordinals 0 and 1.
 */
package layout.measure;

public enum IntrinsicDimension {

    Width,

    Height,

}
