package app.ui6;

/**
 * Repeats the ComponentsKt.showLongPressable call. changed gets bit 1 before G, and default is
 * passed last unchanged.
 */
public final class WrapperCall implements uk0.n_2 {
   public final ContentHolder $content;
   public final long $icon;
   public final long $iconId;
   public final w3.o_2 $mod;
   public final uk0.a_2 $action;
   public final int $changed;
   public final int $default;

   public WrapperCall(ContentHolder content, long icon, long iconId, w3.o_2 mod, uk0.a_2 action, int changed, int defaultFlags) {
      this.$content = content;
      this.$icon = icon;
      this.$iconId = iconId;
      this.$mod = mod;
      this.$action = action;
      this.$changed = changed;
      this.$default = defaultFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      g3.l_2 composer = (g3.l_2) composerArg;
      ((Number) changedArg).intValue();
      int flags = g3.r_2.G(this.$changed | 1);
      ComponentsKt.showLongPressable(this.$content, this.$icon, this.$iconId, this.$mod, this.$action, composer, flags, this.$default);
      return ek0.z_2.a;
   }
}
