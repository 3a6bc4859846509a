/*
 * Lists the scaling choices for displayed images; ImageLoader.displayImage substitutes ORIGINAL by
 * default.
 */
package app.imagecache;

public enum ScaleType {
    ORIGINAL,
    FIT_CROP,
    FIT_INSIDE
}
