/*
 * An alignable entry holding composable content, always top aligned, passing the float 16 to its
 * base class and fixed to a small avatar size. Equality and hashing use the content and the size,
 * with the fixed top alignment folded into the hash.
 */
package app.ui6;

import androidx.compose.runtime.internal.ComposableLambda;

public final class ImageContent extends Alignable {
   public final ComposableLambda content;
   public final AvatarSize imageSize;

   public ImageContent(ComposableLambda content) {
      super(VerticalPosition.TOP, 16.0F);
      this.content = content;
      this.imageSize = AvatarSize.SMALL;
   }

   @Override
   public final VerticalPosition getAlignment() {
      return VerticalPosition.TOP;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ImageContent)) {
         return false;
      } else {
         ImageContent that = (ImageContent)other;
         // Content lambdas match only when they are the same object.
         return this.content != that.content ? false : this.imageSize == that.imageSize;
      }
   }

   @Override
   public int hashCode() {
      int alignmentHash = VerticalPosition.TOP.hashCode();
      return (alignmentHash * 31 + this.content.hashCode()) * 31 + this.imageSize.hashCode();
   }

   @Override
   public String toString() {
      return "Content(alignment=" + VerticalPosition.TOP + ", content=" + this.content + ", imageSize=" + this.imageSize + ")";
   }
}
