/*
 * Lists media types. IMAGE_LOCAL is the only one, and UploadCheckRequest uses it as a fixed value.
 */
package app.drarino.request;

public enum MediaType2 {
    IMAGE_LOCAL
}
