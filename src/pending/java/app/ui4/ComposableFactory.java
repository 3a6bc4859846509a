package app.ui4;

import app.layout.compose.m1_2;
import app.layout.compose.t2_2;

import java.util.Objects;

/**
 * Composed modifier that applies padding for the given insets, or for the current default insets when none are given.
 */
public final class ComposableFactory implements uk0.o_2 {
  public final int radius;
  public final t2_2 state;

  public ComposableFactory(t2_2 contentDrawScope, int sides) {
    this.state = contentDrawScope;
    this.radius = sides;
  }

  @Override
  public Object i(Object modifierValue, Object composerValue, Object changed) {
    t2_2 composeColor;
    w3.o_2 modifier = (w3.o_2) modifierValue;
    g3.l_2 composer = (g3.l_2) composerValue;
    Objects.requireNonNull((Integer) changed);
    Objects.requireNonNull(modifier);
    g3.i0_2 $composer = (g3.i0_2) composer;
    // Outer group opens here and closes at the last q(false); the branch group closes after the
    // if. Keep them balanced.
    $composer.b0(83407287);
    t2_2 s = this.state;
    // Null state falls back to default insets from the current composition.
    if (s == null) {
      $composer.b0(-1449973566);
      composeColor = d2.d_2.p($composer).l;
    } else {
      $composer.b0(-1449974465);
      composeColor = s;
    }
    $composer.q(false);
    // The padding is applied after any modifier passed in.
    w3.o_2 modifier2 = d2.d_2.P(w3.l_2.b, new m1_2(composeColor, this.radius));
    w3.o_2 result = modifier.f(modifier2);
    $composer.q(false);
    return result;
  }
}
