package app.ui6;

/**
 * Repeats the ComponentsKt.IconSurface call. It carries no default word, only changed, which gets
 * bit 1 before G.
 */
public final class WrapperCall3 implements uk0.n_2 {
   public final ResourceImage $icon;
   public final long $title;
   public final long $description;
   public final w3.o_2 $pos;
   public final uk0.a_2 $onClick;
   public final int $changed;

   public WrapperCall3(ResourceImage icon, long title, long description, w3.o_2 pos, uk0.a_2 onClick, int changed) {
      this.$icon = icon;
      this.$title = title;
      this.$description = description;
      this.$pos = pos;
      this.$onClick = onClick;
      this.$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      g3.l_2 composer = (g3.l_2) composerArg;
      ((Number) changedArg).intValue();
      int flags = g3.r_2.G(this.$changed | 1);
      ComponentsKt.IconSurface(this.$icon, this.$title, this.$description, this.$pos, this.$onClick, composer, flags);
      return ek0.z_2.a;
   }
}
