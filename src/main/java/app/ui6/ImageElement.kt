/*
 * Pairs a content holder with a vertical position as an Alignable, passing 16f to its base.
 * Equality covers the alignment, the image and the fixed small image size.
 */
package app.ui6

import app.ui6.AvatarSize as ImageSize

public class ImageElement(alignment: VerticalPosition, val image: ContentHolder) : Alignable(alignment, 16f) {
    /** Alignable keeps no alignment itself: it is reported by getAlignment (read as `alignment`). */
    private val position: VerticalPosition = alignment

    override fun getAlignment(): VerticalPosition = position

    /**
     * Always SMALL, yet it still takes part in equals, hashCode and toString.
     */
    val imageSize: ImageSize = ImageSize.SMALL

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ImageElement) {
                if (alignment == other.alignment && image == other.image && imageSize == other.imageSize) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the fields as (image + alignment * 31) * 31 + imageSize, so elements that are
        // equal by equals hash alike.
        val result = (image.hashCode() + alignment.hashCode() * 31) * 31
        return imageSize.hashCode() + result
    }

    override fun toString(): String {
        return "Image(alignment=$alignment, image=$image, imageSize=$imageSize)"
    }
}
