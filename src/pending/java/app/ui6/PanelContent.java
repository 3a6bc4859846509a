package app.ui6;

import com.google.android.gms.internal.ads.lk1;

import app.lorlevik.ScreenContentLambda;
import app.actions2.MultiLambda;
import app.ui8.t9_2;

/**
 * Callback that builds the text field decoration around innerTextField from the values captured at
 * construction. It returns ek0.z_2.a.
 */
public final class PanelContent implements uk0.o_2 {
   public final l5.w_2 state;
   public final AnnotatedText $leadingIcon;
   public final AnnotatedText $trailingIcon;
   public final uk0.n_2 $content;
   public final uk0.a_2 $onTrailingClick;
   public final AnnotatedText $actionSlot;
   public final lk1 $spec;
   public final boolean $expanded;
   public final boolean $isArrowPanel;
   public final l5.f0_2 $colors;
   public final b2.k_2 $iconSpec;
   public final t9_2 $style;
   public final g3.a1_2 $containerColor;

   public PanelContent(l5.w_2 state, AnnotatedText leadingIcon, AnnotatedText trailingIcon, uk0.n_2 content, uk0.a_2 onTrailingClick, AnnotatedText actionSlot, lk1 spec, boolean expanded, boolean isArrowPanel, l5.f0_2 colors, b2.k_2 iconSpec, t9_2 style, g3.a1_2 containerColor) {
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
   public final Object i(Object innerTextFieldArg, Object composerArg, Object changedArg) {
      uk0.n_2 innerTextField = (uk0.n_2) innerTextFieldArg;
      g3.l_2 composer = (g3.l_2) composerArg;
      int changed = ((Number) changedArg).intValue();
      // If bits 6 are clear, the state of innerTextField is not yet recorded, so 4 or 2 is filled
      // in from the composer's i check.
      if ((changed & 6) == 0) {
         changed |= ((g3.i0_2) composer).i(innerTextField) ? 4 : 2;
      }

      // Only the bits 0x13 are tested. For example, changed 18 gives false, while 19 or 16 gives
      // true.
      boolean shouldCompose = (changed & 0x13) != 18;
      int forceFlag = changed & 1;
      g3.i0_2 composerImpl = (g3.i0_2) composer;
      // Compose the decoration only when the composer does not skip this group
      if (composerImpl.R(forceFlag, shouldCompose)) {
         z2.u3_2 decorationDefaults = z2.u3_2.b;
         String text = this.state.a.b;
         AnnotatedText leadingIcon = this.$leadingIcon;
         // When Z0 holds for the icon's value.b, the icon is dropped and the null branch below
         // builds no leading content.
         if (qn0.o_2.Z0(leadingIcon.value.b)) {
            leadingIcon = null;
         }

         q3.d_2 leadingContent;
         if (leadingIcon == null) {
            // Each branch passes its own key to b0 and follows it with q(false), so the calls stay
            // paired whichever branch runs.
            composerImpl.b0(1082786064);
            composerImpl.q(false);
            leadingContent = null;
         } else {
            composerImpl.b0(1082786065);
            leadingContent = q3.e_2.e(1386363850, new ContentPreview(3, leadingIcon), composerImpl);
            composerImpl.q(false);
         }

         AnnotatedText trailingIcon = this.$trailingIcon;
         q3.d_2 trailingContent;
         if (trailingIcon == null) {
            composerImpl.b0(1082847568);
            composerImpl.q(false);
            trailingContent = null;
         } else {
            composerImpl.b0(1082847569);
            trailingContent = q3.e_2.e(1822030152, new ContentPreview(4, trailingIcon), composerImpl);
            composerImpl.q(false);
         }

         uk0.n_2 content = this.$content;
         AnnotatedText actionSlot = this.$actionSlot;
         lk1 spec = this.$spec;
         q3.d_2 trailingAction = null;
         // The trailing action is picked by priority: content, then onTrailingClick, then
         // actionSlot, then a TrackChartController spec. If none applies, it stays null.
         if (content != null) {
            composerImpl.b0(1082981086);
            trailingAction = q3.e_2.e(-813420057, new ComposeBlockFunction(content, 3, (byte) 0), composerImpl);
            composerImpl.q(false);
         } else if (this.$onTrailingClick != null) {
            composerImpl.b0(1083385667);
            composerImpl.q(false);
            trailingAction = ComponentsKt.emptyContent;
         } else if (actionSlot != null) {
            composerImpl.b0(1083783521);
            composerImpl.q(false);
            trailingAction = ComponentsKt.footerLambda;
         } else if (spec instanceof TrackChartController) {
            composerImpl.b0(1084219939);
            trailingAction = q3.e_2.e(-1051926112, new ScreenContentLambda(10, this.$containerColor), composerImpl);
            composerImpl.q(false);
         } else {
            composerImpl.b0(1084751681);
            composerImpl.q(false);
         }

         boolean singleLine;
         // spec must be non-null here. The instanceof check above accepts null, but the c() call
         // does not.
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

         // Only the top padding varies: 16 when expanded, otherwise 0.
         d2.x1_2 padding = d2.d_2.e(0.0F, this.$expanded ? 16.0F : 0.0F, 0.0F, 0.0F, 13);
         b2.k_2 iconSpec = this.$iconSpec;
         t9_2 style = this.$style;
         boolean isArrowPanel = this.$isArrowPanel;
         q3.d_2 supportingContent = q3.e_2.e(1512971593, new MultiLambda(11, actionSlot, iconSpec, style, isArrowPanel), composerImpl);
         // Only the innerTextField bits move into 0x70. For example, changed 4 becomes 0x20 before
         // 0x30000 is added.
         decorationDefaults.d(text, innerTextField, isArrowPanel, singleLine, this.$colors, iconSpec, hasActionSlot, trailingContent, leadingContent, trailingAction, null, style, padding, supportingContent, composerImpl, changed << 3 & 0x70 | 0x30000, 14848);
      } else {
         composerImpl.U();
      }

      return ek0.z_2.a;
   }
}
