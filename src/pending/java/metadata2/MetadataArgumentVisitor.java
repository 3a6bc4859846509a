/*
 * An ArgumentVisitor that takes a string array and stores it in the HeaderAnnotationVisitor held
 * as its ContentInfoWrapper owner's target, choosing the target field by kind.
 */
package metadata2;

import app.bluetooth.ContentInfoWrapper;

public final class MetadataArgumentVisitor extends ArgumentVisitor {
   public final int kind;
   public final ContentInfoWrapper owner;

   public MetadataArgumentVisitor(ContentInfoWrapper owner, int kind) {
      this.kind = kind;
      this.owner = owner;
      super(0);
   }

   @Override
   public final void acceptData(String[] result) {
      // Kind 0 writes the target's data field and any other kind writes strings; owner.target must
      // be a HeaderAnnotationVisitor or the cast throws. A null result is never stored: it goes to
      // util.ThrowHelpers.illegalArgument with a message naming the parameter.
      switch(this.kind) {
      case 0:
         if(result != null) {
            ((HeaderAnnotationVisitor)this.owner.target).data = result;
         } else {
            util.ThrowHelpers.illegalArgument("Argument for @NotNull parameter \'result\' of kotlin/reflect/jvm/internal/impl/load/kotlin/header/ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1.visitEnd must not be null");
         }
         break;
      default:
         if(result != null) {
            ((HeaderAnnotationVisitor)this.owner.target).strings = result;
         } else {
            util.ThrowHelpers.illegalArgument("Argument for @NotNull parameter \'result\' of kotlin/reflect/jvm/internal/impl/load/kotlin/header/ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$2.visitEnd must not be null");
         }
      }

   }
}
