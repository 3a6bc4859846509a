/*
 * Photo origin that PhotoPickAction passes to TrackImageStatsAttachment.showStats.
 */
package app.gallery;

public enum PhotoSource {
    TAKE_PHOTO,
    SELECT_PHOTO
}
