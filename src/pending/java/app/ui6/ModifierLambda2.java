package app.ui6;

/**
 * Returns the incoming modifier wrapped with d2.x_2.b and clock while isEnabled, and returns it
 * unchanged otherwise.
 */
public final class ModifierLambda2 implements uk0.o_2 {
   public final int kind;
   public final boolean $isEnabled;
   public final d2.x_2 $clock;

   public ModifierLambda2(boolean isEnabled, d2.x_2 clock, int kind) {
      this.kind = kind;
      this.$isEnabled = isEnabled;
      this.$clock = clock;
   }

   @Override
   public final Object i(Object modifierArg, Object composerArg, Object changedArg) {
      w3.o_2 modifier;
      // Both kinds do the same work. They differ only in the inner key passed to b0 on the enabled
      // path.
      if (this.kind != 0) {
         modifier = (w3.o_2) modifierArg;
         g3.l_2 composer = (g3.l_2) composerArg;
         ((Number) changedArg).intValue();
         g3.i0_2 composerImpl = (g3.i0_2) composer;
         composerImpl.b0(37490165);
         // The modifier is only extended while enabled
         if (this.$isEnabled) {
            composerImpl.b0(1668310748);
            composerImpl.b0(-1526186388);
            modifier = d2.x_2.b(this.$clock, modifier);
            composerImpl.q(false);
         } else {
            composerImpl.b0(1668311161);
         }

         // The calls stay matched: the enabled path makes three b0 calls and three q(false) calls,
         // the disabled path two of each.
         composerImpl.q(false);
         composerImpl.q(false);
      } else {
         modifier = (w3.o_2) modifierArg;
         g3.l_2 composer = (g3.l_2) composerArg;
         ((Number) changedArg).intValue();
         g3.i0_2 composerImpl = (g3.i0_2) composer;
         composerImpl.b0(37490165);
         if (this.$isEnabled) {
            composerImpl.b0(1668310748);
            composerImpl.b0(-410218262);
            modifier = d2.x_2.b(this.$clock, modifier);
            composerImpl.q(false);
         } else {
            composerImpl.b0(1668311161);
         }

         composerImpl.q(false);
         composerImpl.q(false);
      }

      return modifier;
   }
}
