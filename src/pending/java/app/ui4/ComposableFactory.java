/*
 * Returns the caller's modifier followed by a modifier built by d2.d_2.P from an m1_2, which holds
 * a t2_2 value and the stored int. When no t2_2 was given, the value is read from
 * d2.d_2.p(composer).l instead. Each branch runs in its own replace group.
 */
package app.ui4;

import app.layout.compose.m1_2;
import app.layout.compose.t2_2;

import java.util.Objects;

/**
 * Composed modifier that applies padding for the given insets, or for the current default insets when none are given.
 */
public final class ComposableFactory implements kotlin.jvm.functions.Function3 {
  public final int radius;
  public final t2_2 state;

  public ComposableFactory(t2_2 contentDrawScope, int sides) {
    this.state = contentDrawScope;
    this.radius = sides;
  }

  @Override
  public Object invoke(Object modifierValue, Object composerValue, Object changed) {
    t2_2 composeColor;
    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) modifierValue;
    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
    Objects.requireNonNull((Integer) changed);
    Objects.requireNonNull(modifier);
    androidx.compose.runtime.ComposerImpl $composer = (androidx.compose.runtime.ComposerImpl) composer;
    // The outer replace group wraps the whole call. The inner groups use a different key per
    // branch, so switching between a null and a non-null state does not reuse the other branch's
    // slots.
    $composer.startReplaceGroup(83407287);
    t2_2 s = this.state;
    if (s == null) {
      $composer.startReplaceGroup(-1449973566);
      composeColor = d2.d_2.p($composer).l;
    } else {
      $composer.startReplaceGroup(-1449974465);
      composeColor = s;
    }
    $composer.endReplaceGroup();
    androidx.compose.ui.Modifier modifier2 = d2.d_2.P(androidx.compose.ui.Modifier.Companion, new m1_2(composeColor, this.radius));
    // then appends the new modifier after the caller's chain, so it applies after every modifier
    // the caller already set.
    androidx.compose.ui.Modifier result = modifier.then(modifier2);
    $composer.endReplaceGroup();
    return result;
  }
}
