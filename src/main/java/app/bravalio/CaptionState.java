/*
 * Upload state that holds the photo URI chosen for captioning. Equality, hash code and text form
 * all come from that URI alone, so two states with equal URIs compare equal.
 */
package app.bravalio;

import android.net.Uri;

public final class CaptionState extends UploadState {
   public final Uri photoUri;

   public CaptionState(Uri photoUri) {
      this.photoUri = photoUri;
   }

   /**
    * A same-reference check returns early; otherwise only another CaptionState with an equal
    * photoUri matches. photoUri must be non-null, because equals and hashCode call its methods
    * directly.
    */
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof CaptionState) {
            CaptionState state = (CaptionState)other;
            if (this.photoUri.equals(state.photoUri)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return this.photoUri.hashCode();
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Caption(photoUri=");
      builder.append(this.photoUri);
      builder.append(')');
      return builder.toString();
   }
}
