/*
 * An ArgumentVisitor that takes a string array and stores it in the HeaderAnnotationVisitor held
 * as its Dispatcher owner's target, choosing the target field by kind.
 */
package metadata2;

import app.dispatch7.Dispatcher;

public final class DeprecatedArgumentVisitor extends ArgumentVisitor {
   public final int kind;
   public final Dispatcher owner;

   public DeprecatedArgumentVisitor(Dispatcher owner, int kind) {
      this.kind = kind;
      this.owner = owner;
      super(0);
   }

   @Override
   public final void acceptData(String[] data) {
      // Kind 0 writes the target's data field and any other kind writes strings; owner.target must
      // be a HeaderAnnotationVisitor or the cast throws. A null array is never stored: it goes to
      // util.ThrowHelpers.illegalArgument with a message naming the parameter.
      switch(this.kind) {
      case 0:
         if(data != null) {
            ((HeaderAnnotationVisitor)this.owner.target).data = data;
         } else {
            util.ThrowHelpers.illegalArgument("Argument for @NotNull parameter \'data\' of kotlin/reflect/jvm/internal/impl/load/kotlin/header/ReadKotlinClassHeaderAnnotationVisitor$OldDeprecatedAnnotationArgumentVisitor$1.visitEnd must not be null");
         }
         break;
      default:
         if(data != null) {
            ((HeaderAnnotationVisitor)this.owner.target).strings = data;
         } else {
            util.ThrowHelpers.illegalArgument("Argument for @NotNull parameter \'data\' of kotlin/reflect/jvm/internal/impl/load/kotlin/header/ReadKotlinClassHeaderAnnotationVisitor$OldDeprecatedAnnotationArgumentVisitor$2.visitEnd must not be null");
         }
      }

   }
}
