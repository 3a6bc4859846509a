/*
 * Builds the decoration around an inner text field. Given the inner field lambda, a Composer and a
 * changed value, it picks optional leading, trailing and trailing-action slots from the captured
 * values. It then hands them, with the current text from state, to z2.u3_2.b.d. Each optional slot
 * sits in its own replace group, with distinct keys for present and absent. When the composer can
 * skip, nothing is built and the group end is skipped.
 */
package app.ui6;

import runtime.ComposerUtils;

import app.lorlevik.ScreenContentLambda;
import app.actions2.MultiLambda;
import androidx.compose.material3.TextFieldColors;

public final class PanelContent implements kotlin.jvm.functions.Function3 {
   public final l5.w_2 state;
   public final AnnotatedText $leadingIcon;
   public final AnnotatedText $trailingIcon;
   public final kotlin.jvm.functions.Function2 $content;
   public final kotlin.jvm.functions.Function0 $onTrailingClick;
   public final AnnotatedText $actionSlot;
   public final KeyboardInputOptions $spec;
   public final boolean $expanded;
   public final boolean $isArrowPanel;
   public final l5.f0_2 $colors;
   public final b2.k_2 $iconSpec;
   public final TextFieldColors $style;
   public final androidx.compose.runtime.MutableState $containerColor;

   public PanelContent(l5.w_2 state, AnnotatedText leadingIcon, AnnotatedText trailingIcon, kotlin.jvm.functions.Function2 content, kotlin.jvm.functions.Function0 onTrailingClick, AnnotatedText actionSlot, KeyboardInputOptions spec, boolean expanded, boolean isArrowPanel, l5.f0_2 colors, b2.k_2 iconSpec, TextFieldColors style, androidx.compose.runtime.MutableState containerColor) {
      this.state = state;
      this.$leadingIcon = leadingIcon;
      this.$trailingIcon = trailingIcon;
      this.$content = content;
      this.$onTrailingClick = onTrailingClick;
      this.$actionSlot = actionSlot;
      this.$spec = spec;
      this.$expanded = expanded;
      this.$isArrowPanel = isArrowPanel;
      this.$colors = colors;
      this.$iconSpec = iconSpec;
      this.$style = style;
      this.$containerColor = containerColor;
   }

   @Override
   public final Object invoke(Object innerTextFieldArg, Object composerArg, Object changedArg) {
      kotlin.jvm.functions.Function2 innerTextField = (kotlin.jvm.functions.Function2) innerTextFieldArg;
      androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // If the caller left bits 1 and 2 unset, they are filled in from the inner field: 4 when
      // changedInstance reports a different instance, 2 when it reports the same one.
      if ((changed & 6) == 0) {
         changed |= ((androidx.compose.runtime.ComposerImpl) composer).changedInstance(innerTextField) ? 4 : 2;
      }

      // changed 18 (2 | 16) masks to 18, so shouldCompose is false and skipping is allowed.
      // changed 4 masks to 0, so composing goes ahead. The low bit goes separately as forceFlag.
      boolean shouldCompose = (changed & 0x13) != 18;
      int forceFlag = changed & 1;
      androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
      // Compose the decoration only when the composer does not skip this group
      if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
         z2.u3_2 decorationDefaults = z2.u3_2.b;
         // The text is read from the captured state on each composition, not from a stored copy.
         String text = this.state.a.b;
         AnnotatedText leadingIcon = this.$leadingIcon;
         // $leadingIcon is read without a null check, so it must be non-null. A blank value
         // string, such as only spaces, counts as no leading slot.
         if (kotlin.text.StringsKt.isBlank(leadingIcon.value.b)) {
            leadingIcon = null;
         }

         androidx.compose.runtime.internal.ComposableLambda leadingContent;
         if (leadingIcon == null) {
            // The absent and present cases use different keys, so a change between them replaces
            // the group.
            composerImpl.startReplaceGroup(1082786064);
            composerImpl.endReplaceGroup();
            leadingContent = null;
         } else {
            composerImpl.startReplaceGroup(1082786065);
            // The leading text is captured in a ContentPreview with selector 3 (4 for the trailing
            // text) and remembered under a fixed key.
            leadingContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1386363850, true, new ContentPreview(3, leadingIcon), composerImpl, 54);
            composerImpl.endReplaceGroup();
         }

         AnnotatedText trailingIcon = this.$trailingIcon;
         androidx.compose.runtime.internal.ComposableLambda trailingContent;
         if (trailingIcon == null) {
            composerImpl.startReplaceGroup(1082847568);
            composerImpl.endReplaceGroup();
            trailingContent = null;
         } else {
            composerImpl.startReplaceGroup(1082847569);
            trailingContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1822030152, true, new ContentPreview(4, trailingIcon), composerImpl, 54);
            composerImpl.endReplaceGroup();
         }

         kotlin.jvm.functions.Function2 content = this.$content;
         AnnotatedText actionSlot = this.$actionSlot;
         KeyboardInputOptions spec = this.$spec;
         androidx.compose.runtime.internal.ComposableLambda trailingAction = null;
         // Only the first match applies: explicit content, then the shared emptyContent when
         // onTrailingClick is set, then footerLambda when actionSlot is set, then a lambda over
         // $containerColor for a TrackChartController spec. Otherwise the value stays null. With
         // content null and both onTrailingClick and actionSlot set, emptyContent is chosen.
         if (content != null) {
            composerImpl.startReplaceGroup(1082981086);
            trailingAction = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-813420057, true, new ComposeBlockFunction(content, 3, (byte) 0), composerImpl, 54);
            composerImpl.endReplaceGroup();
         } else if (this.$onTrailingClick != null) {
            composerImpl.startReplaceGroup(1083385667);
            composerImpl.endReplaceGroup();
            // Only the presence of onTrailingClick matters here; the function itself is not passed
            // on.
            trailingAction = ComponentsKt.emptyContent;
         } else if (actionSlot != null) {
            composerImpl.startReplaceGroup(1083783521);
            composerImpl.endReplaceGroup();
            trailingAction = ComponentsKt.footerLambda;
         } else if (spec instanceof TrackChartController) {
            composerImpl.startReplaceGroup(1084219939);
            trailingAction = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1051926112, true, new ScreenContentLambda(10, this.$containerColor), composerImpl, 54);
            composerImpl.endReplaceGroup();
         } else {
            composerImpl.startReplaceGroup(1084751681);
            composerImpl.endReplaceGroup();
         }

         boolean singleLine;
         // spec is called here without a null check, so it must be non-null. A c() result of 1
         // makes singleLine true, and any other value makes it false.
         if (spec.c() == 1) {
            singleLine = true;
         } else {
            singleLine = false;
         }

         boolean hasActionSlot;
         if (actionSlot != null) {
            hasActionSlot = true;
         } else {
            hasActionSlot = false;
         }

         // Only the second of the four values varies: 16 when $expanded is true, else 0. The final
         // 13 is passed to d2.d_2.e as given.
         d2.x1_2 padding = d2.d_2.e(0.0F, this.$expanded ? 16.0F : 0.0F, 0.0F, 0.0F, 13);
         b2.k_2 iconSpec = this.$iconSpec;
         TextFieldColors style = this.$style;
         boolean isArrowPanel = this.$isArrowPanel;
         // The supporting lambda is created on every composition that gets this far, even when
         // actionSlot is null.
         androidx.compose.runtime.internal.ComposableLambda supportingContent = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1512971593, true, new MultiLambda(11, actionSlot, iconSpec, style, isArrowPanel), composerImpl, 54);
         // changed shifted left by 3 and masked with 0x70 moves the inner field's bits into the
         // slot of the callee's second argument, and 0x30000 is added. For example, changed 4
         // becomes 32 | 0x30000.
         decorationDefaults.d(text, innerTextField, isArrowPanel, singleLine, this.$colors, iconSpec, hasActionSlot, trailingContent, leadingContent, trailingAction, null, style, padding, supportingContent, composerImpl, changed << 3 & 0x70 | 0x30000, 14848);
      } else {
         // When skipping, no slot lambdas are created, and the earlier output of this group is
         // kept.
         composerImpl.skipToGroupEnd();
      }

      return kotlin.Unit.INSTANCE;
   }
}
