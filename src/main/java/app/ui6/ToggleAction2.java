/*
 * A no-argument action whose behavior depends on which constructor built it. Kind 1 calls
 * onDismiss only while the MutableState holds true. Kind 0 calls onDismiss if it is non-null and
 * then sets the state to false. Both return Unit.
 */
package app.ui6;

public final class ToggleAction2 implements kotlin.jvm.functions.Function0 {
   public final int kind;
   public final androidx.compose.runtime.MutableState $isVisible;
   public final kotlin.jvm.functions.Function0 $onDismiss;

   /**
    * Kind 1. It differs from the constructor below only in parameter order.
    */
   public ToggleAction2(androidx.compose.runtime.MutableState isVisible, kotlin.jvm.functions.Function0 onDismiss) {
      this.kind = 1;
      this.$isVisible = isVisible;
      this.$onDismiss = onDismiss;
   }

   /**
    * Kind 0, which clears the state after the optional callback.
    */
   public ToggleAction2(kotlin.jvm.functions.Function0 onDismiss, androidx.compose.runtime.MutableState isVisible) {
      this.kind = 0;
      this.$onDismiss = onDismiss;
      this.$isVisible = isVisible;
   }

   @Override
   public final Object invoke() {
      if (this.kind != 0) {
         // Runs the action only while the state is set
         if (((Boolean) this.$isVisible.getValue()).booleanValue()) {
            this.$onDismiss.invoke();
         }

         return kotlin.Unit.INSTANCE;
      } else {
         kotlin.jvm.functions.Function0 onDismiss = this.$onDismiss;
         // A null onDismiss is allowed here, and the state is still set to false.
         if (onDismiss != null) {
            onDismiss.invoke();
         }

         this.$isVisible.setValue(false);
         return kotlin.Unit.INSTANCE;
      }
   }
}
