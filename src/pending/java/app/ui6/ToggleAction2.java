package app.ui6;

/**
 * The constructor's argument order picks the behaviour: kind 1 when isVisible comes first, kind 0
 * when onDismiss comes first.
 */
public final class ToggleAction2 implements uk0.a_2 {
   public final int kind;
   public final g3.a1_2 $isVisible;
   public final uk0.a_2 $onDismiss;

   public ToggleAction2(g3.a1_2 isVisible, uk0.a_2 onDismiss) {
      this.kind = 1;
      this.$isVisible = isVisible;
      this.$onDismiss = onDismiss;
   }

   public ToggleAction2(uk0.a_2 onDismiss, g3.a1_2 isVisible) {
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

         return ek0.z_2.a;
      } else {
         // For kind 0, onDismiss may be null. isVisible is set to false in every case, after the
         // callback has run.
         uk0.a_2 onDismiss = this.$onDismiss;
         if (onDismiss != null) {
            onDismiss.invoke();
         }

         this.$isVisible.setValue(false);
         return ek0.z_2.a;
      }
   }
}
