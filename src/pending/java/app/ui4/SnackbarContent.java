package app.ui4;

import app.ads.SharedStateHolder;
import app.altitude.ModelMapper;
import app.dispatch.SuspendDispatchLambda;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.RichTextComponents;
import app.util9.AppHelpers;

import java.util.Objects;

import weltatra.android.locus.R;

/**
 * Composable snackbar body whose visibility flag is remembered under key and whose dismiss action
 * is passed in.
 */
public final class SnackbarContent implements uk0.o_2 {
  public final String key;
  public final int startPadding;
  public final int endPadding;
  public final int topPadding;
  public final int bottomPadding;
  public final int primaryColor;
  public final int actionColor;

  public SnackbarContent(int startPadding, int endPadding, int topPadding, int bottomPadding, int primaryColor,
      int actionColor, String key) {
    this.key = key;
    this.startPadding = startPadding;
    this.endPadding = endPadding;
    this.topPadding = topPadding;
    this.bottomPadding = bottomPadding;
    this.primaryColor = primaryColor;
    this.actionColor = actionColor;
  }

  @Override
  public Object i(Object dismissValue, Object composerValue, Object changedValue) {
    g3.i0_2 $composer;
    uk0.a_2 onDismiss = (uk0.a_2) dismissValue;
    g3.l_2 composer = (g3.l_2) composerValue;
    int intValue = (Integer) changedValue;
    Objects.requireNonNull(onDismiss);
    // When bits 6 are clear, the caller gave no stability info, so mark onDismiss 4 if changed or
    // 2 if unchanged.
    if ((intValue & 6) == 0) {
      $composer = (g3.i0_2) composer;
      intValue |= $composer.i(onDismiss) ? 4 : 2;
    } else {
      $composer = (g3.i0_2) composer;
    }
    // Runs the body unless inputs are unchanged and skipping is allowed; otherwise U skips the
    // group.
    if ($composer.R(intValue & 1, (intValue & 19) != 18)) {
      Object content;
      ek0.z_2 fall = ek0.z_2.a;
      // Remember pattern: the slot is read, and filled once when it holds the empty marker.
      content = $composer.O();
      g3.d_2 empty = g3.k_2.a;
      if (content == empty) {
        content = new ModelMapper(16);
        $composer.m0(content);
      }
      g3.r_2.d(fall, (uk0.k_2) content, $composer);

      // Flag state remembered for this key, initially false.
      SharedStateHolder res = AppHelpers.rememberTurnFlag(key, false, 0L, $composer, 0, 6);

      Boolean onDismissFlow = (Boolean) res.active;
      // The lambda is rebuilt when onDismiss changed (bits 14 equal 4) or res differs.
      boolean changed = 4 == (intValue & 14) | $composer.g(res);
      content = $composer.O();
      if (changed || content == empty) {
        content = new SuspendDispatchLambda(res, onDismiss, null, 20);
        $composer.m0(content);
      }

      // The effect restarts whenever the active flag changes.
      g3.r_2.f($composer, onDismissFlow, (uk0.n_2) content);

      d2.i0_2 wrapContentSize = d2.h2_2.c;
      t4.w0_2 boxMeasurePolicy = d2.n_2.c(w3.b_2.a, false);

      int localContext = Long.hashCode($composer.T);
      q3.i_2 iccId = $composer.m();
      w3.o_2 lineage = w3.a_2.c($composer, wrapContentSize);

      // Starts the node; S means inserting, so a new node is created, otherwise the existing one
      // is reused.
      $composer.f0();
      if ($composer.S) {
        $composer.l(v4.e0_2.o1);
      } else {
        $composer.p0();
      }

      // Setter order must stay as is: policy, locals, hash, then modifier.
      g3.r_2.E($composer, boxMeasurePolicy, v4.e_2.e);
      g3.r_2.E($composer, iccId, v4.e_2.d);
      g3.r_2.E($composer, localContext, v4.e_2.f);
      g3.r_2.z($composer);
      g3.r_2.E($composer, lineage, v4.e_2.c);
      w3.o_2 modifier2 = d2.h2_2.n(d2.d_2.g(app.compose.AppHelpers.intToPx($composer, startPadding), app.compose
              .AppHelpers.intToPx($composer, endPadding)), app.compose.AppHelpers.intToPx($composer, topPadding),
        app.compose.AppHelpers.intToPx($composer, bottomPadding));
      uk0.a_2 action = (uk0.a_2) res.target;
      boolean active = (Boolean) res.active;
      AnnotatedText[] annotatedTextArray = new AnnotatedText[0];
      AnnotatedText annotatedText = new AnnotatedText(primaryColor, annotatedTextArray, 0L, 252);
      AnnotatedText[] annotatedTextArray2 = new AnnotatedText[0];
      AnnotatedText annotatedText2 = new AnnotatedText(actionColor, annotatedTextArray2, 0L, 252);
      AnnotatedText[] annotatedTextArray3 = new AnnotatedText[0];
      // Texts come from primaryColor, actionColor and the fixed ive_got_it string.
      AnnotatedText annotatedText3 = new AnnotatedText(R.string.ive_got_it, annotatedTextArray3, 0L, 252);
      ComponentsKt.LayoutBlock($composer, RichTextComponents.showTextWithDefaults(modifier2, action, active, null, annotatedText, annotatedText2, annotatedText3, $composer, 17072128,
        0, 1956));

      // Closes the node opened by f0.
      $composer.q(true);

      return fall;
    }
    $composer.U();
    return ek0.z_2.a;
  }
}
