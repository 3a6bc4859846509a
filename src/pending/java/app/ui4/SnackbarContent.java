/*
 * Composable lambda that receives an onDismiss callback and keeps a turn flag tied to key through
 * rememberTurnFlag. It launches an effect keyed on the flag's active value, which runs with the
 * flag holder and onDismiss. It then emits a box node whose content is a rich text block. That
 * block gets padding built from the four padding fields, the flag's target action and active
 * state, and three AnnotatedText values built in the same way from primaryColor, actionColor and
 * R.string.ive_got_it. A disposable effect keyed on Unit is registered first, using a remembered
 * ModelMapper(16).
 */
package app.ui4;

import runtime.ComposerUtils;
import app.ads.SharedStateHolder;
import app.altitude.ModelMapper;
import app.dispatch.SuspendDispatchLambda;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.RichTextComponents;
import app.util9.AppHelpers;

import java.util.Objects;

import weltatra.android.locus.R;

public final class SnackbarContent implements kotlin.jvm.functions.Function3 {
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
  public Object invoke(Object dismissValue, Object composerValue, Object changedValue) {
    androidx.compose.runtime.ComposerImpl $composer;
    kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) dismissValue;
    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
    int intValue = (Integer) changedValue;
    Objects.requireNonNull(onDismiss);
    // Bits 1 to 2 of changed describe onDismiss. When both are zero the caller gave no
    // information, so the composer is asked and sets 4 if the instance changed or 2 if it did not.
    if ((intValue & 6) == 0) {
      $composer = (androidx.compose.runtime.ComposerImpl) composer;
      intValue |= $composer.changedInstance(onDismiss) ? 4 : 2;
    } else {
      $composer = (androidx.compose.runtime.ComposerImpl) composer;
    }
    // With changed = 18 (onDismiss reported unchanged as 2, plus bit 16), the second argument is
    // false and shouldExecute may skip the body. With 20 it is true and the body runs.
    if (ComposerUtils.shouldExecute($composer, intValue & 1, (intValue & 19) != 18)) {
      Object content;
      kotlin.Unit fall = kotlin.Unit.INSTANCE;
      // The ModelMapper(16) is created only when the slot is empty, on first composition. Later
      // passes reuse it, so the disposable effect always gets the same function.
      content = $composer.rememberedValue();
      Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
      if (content == empty) {
        content = new ModelMapper(16);
        $composer.updateRememberedValue(content);
      }
      ComposerUtils.disposableEffect(fall, (kotlin.jvm.functions.Function1) content, $composer);

      SharedStateHolder res = AppHelpers.rememberTurnFlag(key, false, 0L, $composer, 0, 6);

      Boolean onDismissFlow = (Boolean) res.active;
      // The effect lambda is rebuilt when bits 1 to 3 equal 4 (onDismiss changed) or the flag
      // holder differs. The non-short-circuit | makes $composer.changed(res) run on every pass,
      // which keeps the slot reads in the same order each time.
      boolean changed = 4 == (intValue & 14) | $composer.changed(res);
      content = $composer.rememberedValue();
      if (changed || content == empty) {
        content = new SuspendDispatchLambda(res, onDismiss, null, 20);
        $composer.updateRememberedValue(content);
      }

      // Keying on the active value read above restarts the effect each time that value changes.
      ComposerUtils.launchedEffect($composer, onDismissFlow, (kotlin.jvm.functions.Function2) content);

      d2.i0_2 wrapContentSize = d2.h2_2.c;
      t4.w0_2 boxMeasurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);

      int localContext = Long.hashCode($composer.getCompoundKeyHash());
      q3.i_2 iccId = $composer.getCurrentCompositionLocalMap();
      androidx.compose.ui.Modifier lineage = androidx.compose.ui.ComposedModifierKt.materializeModifier($composer, wrapContentSize);

      // The node is created when inserting and reused otherwise. The measure policy, composition
      // locals, key hash and modifier are set on it in that order before endNode closes it.
      $composer.startReusableNode();
      if ($composer.getInserting()) {
        $composer.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
      } else {
        $composer.useNode();
      }

      ComposerUtils.set($composer, boxMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
      ComposerUtils.set($composer, iccId, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
      ComposerUtils.set($composer, localContext, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
      ComposerUtils.applyNodeAssertion($composer);
      ComposerUtils.set($composer, lineage, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
      // Each of the four padding fields passes through intToPx before d2.d_2.g and d2.h2_2.n build
      // the text block's modifier.
      androidx.compose.ui.Modifier modifier2 = d2.h2_2.n(d2.d_2.g(app.compose.AppHelpers.intToPx($composer, startPadding), app.compose
              .AppHelpers.intToPx($composer, endPadding)), app.compose.AppHelpers.intToPx($composer, topPadding),
        app.compose.AppHelpers.intToPx($composer, bottomPadding));
      kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) res.target;
      boolean active = (Boolean) res.active;
      AnnotatedText[] annotatedTextArray = new AnnotatedText[0];
      AnnotatedText annotatedText = new AnnotatedText(primaryColor, annotatedTextArray, 0L, 252);
      AnnotatedText[] annotatedTextArray2 = new AnnotatedText[0];
      AnnotatedText annotatedText2 = new AnnotatedText(actionColor, annotatedTextArray2, 0L, 252);
      AnnotatedText[] annotatedTextArray3 = new AnnotatedText[0];
      AnnotatedText annotatedText3 = new AnnotatedText(R.string.ive_got_it, annotatedTextArray3, 0L, 252);
      ComponentsKt.Spacer($composer, RichTextComponents.showTextWithDefaults(modifier2, action, active, null, annotatedText, annotatedText2, annotatedText3, $composer, 17072128,
        0, 1956));

      $composer.endNode();

      return fall;
    }
    // When nothing needs to run, skipToGroupEnd jumps over the group, so the content emitted
    // earlier stays as it was.
    $composer.skipToGroupEnd();
    return kotlin.Unit.INSTANCE;
  }
}
