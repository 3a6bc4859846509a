/*
 * Upload state that carries a result message. Equality and hash code depend only on that message,
 * and toString renders it as Done(message=...).
 */
package app.bravalio;

import app.dispatch20.PathUtils;

public final class DoneState extends UploadState {
   public final String message;

   public DoneState(String message) {
      this.message = message;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof DoneState) {
            DoneState state = (DoneState)other;
            // message must be non-null, because equals and hashCode call its methods directly.
            if (this.message.equals(state.message)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return this.message.hashCode();
   }

   public final String toString() {
      return PathUtils.concat("Done(message=", this.message, ")");
   }
}
