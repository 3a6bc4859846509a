package media;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

/**
 * MIME types of the media kinds that a visual media pick request asks for.
 */
public final class MediaTypes {

    private MediaTypes() {
    }

    /**
     * MIME type to put on a picker intent for {@code mediaType}: images, videos or the one given
     * type; null for images and videos together, which no single type covers.
     */
    public static String toMimeType(PickVisualMedia.VisualMediaType mediaType) {
        if (mediaType instanceof PickVisualMedia.ImageOnly) {
            return "image/*";
        }
        if (mediaType instanceof PickVisualMedia.VideoOnly) {
            return "video/*";
        }
        if (mediaType instanceof PickVisualMedia.SingleMimeType) {
            return ((PickVisualMedia.SingleMimeType) mediaType).getMimeType();
        }
        return null;
    }
}
