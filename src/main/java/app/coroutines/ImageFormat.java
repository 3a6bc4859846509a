/*
 * Lists the two tile image encodings, each paired with its MIME type string.
 */
package app.coroutines;

public enum ImageFormat {
    PNG("image/png"),
    JPEG("image/jpeg");
    public final String mimeType;

    ImageFormat(String str) {
        this.mimeType = str;
    }
}
