/*
 * Composes up to three optional slot functions (leadingSlot, centerSlot, trailingSlot) as layout
 * nodes, using one of three arrangements. When leadingVisible is set, the slots go into a
 * full-width row in leading, center, trailing order. Otherwise, if itemCount exceeds the
 * constraints' max width, each slot with a non-null Placeable spec is emitted in trailing, center,
 * leading order, and a slot whose spec is wider than its share of the width is wrapped in a box
 * node. In every other case the slots form a padded row in trailing, center, leading order, with
 * optional spacers between them.
 */
package app.ui6;

import app.dispatch15.InitializerDispatch;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.RowKt;
import app.layout.compose.BorderSpec;
import androidx.compose.foundation.layout.RowKt;
import app.layout.compose.ComposeTheme;
import app.layout.compose.ErrorReporter;
import app.layout.compose.LayoutPolicies;
import app.layout.compose.RowKeyState;
import app.layout.compose.SizeModifiers;
import app.layout.compose.WidthFill;
import app.layout.measure.MeasurePolicy;
import androidx.compose.ui.layout.Placeable;
import app.ui.actions.DashboardContentLambda;
import app.units2.ConstraintsUtils;
import app.values.Unit2;
import datastore.MessageFormatter;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import kotlin.jvm.functions.Function2;
import w3.Alignment2;
import w3.AlignmentConstants;
import w3.ColorSpec;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import w3.VerticalAlignment;
import java.util.ArrayList;

public final class TabRowContent implements Function2 {
   /**
    * Selects the full-width arrangement, which reads only the three slot fields and ignores every
    * other field.
    */
   public final boolean leadingVisible;
   /**
    * Compared directly with the max width taken from constraints; only a value above it selects
    * the per-slot arrangement.
    */
   public final int itemCount;
   public final ConstraintsUtils constraints;
   public final Modifier modifier;
   public final Function2 leadingSlot;
   public final Function2 centerSlot;
   public final Function2 trailingSlot;
   /**
    * Subtracted from the max width before the remainder is split among the entries of items.
    */
   public final int reservedWidth;
   /**
    * Only its size is read, as the divisor for each slot's share of the width.
    */
   public final ArrayList items;
   /**
    * Its width is checked against the slot share in the per-slot arrangement, where it governs
    * trailingSlot. A null value leaves trailingSlot out of that arrangement entirely.
    */
   public final Placeable firstItemSpec;
   /**
    * Same role as firstItemSpec, but for centerSlot.
    */
   public final Placeable secondItemSpec;
   /**
    * Same role as firstItemSpec, but for leadingSlot.
    */
   public final Placeable thirdItemSpec;
   /**
    * In the simple row, true puts ComponentsKt.renderBadge with WidthFill after the trailing slot
    * instead of an 8.0F spacer.
    */
   public final boolean useDefaultSpacing;

   public TabRowContent(boolean leadingVisible, int itemCount, ConstraintsUtils constraints, Modifier modifier, Function2 leadingSlot, Function2 centerSlot, Function2 trailingSlot, int reservedWidth, ArrayList items, Placeable firstItemSpec, Placeable secondItemSpec, Placeable thirdItemSpec, boolean useDefaultSpacing) {
      this.leadingVisible = leadingVisible;
      this.itemCount = itemCount;
      this.constraints = constraints;
      this.modifier = modifier;
      this.leadingSlot = leadingSlot;
      this.centerSlot = centerSlot;
      this.trailingSlot = trailingSlot;
      this.reservedWidth = reservedWidth;
      this.items = items;
      this.firstItemSpec = firstItemSpec;
      this.secondItemSpec = secondItemSpec;
      this.thirdItemSpec = thirdItemSpec;
      this.useDefaultSpacing = useDefaultSpacing;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      int changed = (Integer)second;
      // rowAlignment goes to both rows built outside the full-width arrangement, and boxAlignment
      // goes to every box wrapper.
      ColorSpec rowAlignment = AlignmentConstants.defaultColorSpec;
      Alignment2 boxAlignment = AlignmentConstants.centerStart;
      // Passed as the changed argument to every slot invocation, so each slot receives 0 as its
      // flags.
      Integer noChanges = 0;
      // Example: a changed of 2 gives false and a changed of 3 gives true.
      // ComposerUtils.shouldExecute makes the final decision together with the force bit changed &
      // 1, and if it declines, skipToGroupEnd keeps the previous output.
      boolean shouldCompose = (changed & 3) != 2;
      int forceFlag = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl)composer;
      if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
         // The four node setters and the node constructor come from ComposeUiNode.Companion and
         // are reused for every node this method emits.
         kotlin.jvm.functions.Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
         kotlin.jvm.functions.Function2 setNodeInfo = ComposeUiNode.Companion.getSetCompositeKeyHash();
         kotlin.jvm.functions.Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
         kotlin.jvm.functions.Function2 setKeyState = ComposeUiNode.Companion.getSetMeasurePolicy();
         Modifier.Companion modifierCompanion = Modifier.Companion;
         boolean leadingVisible = this.leadingVisible;
         Function2 leadingSlot = this.leadingSlot;
         Function2 centerSlot = this.centerSlot;
         Function2 trailingSlot = this.trailingSlot;
         kotlin.jvm.functions.Function0 creator = ComposeUiNode.Companion.getConstructor();
         // Each arrangement opens a replace group with its own key, and each nested choice does
         // the same, so the composer can match the previous branch on recomposition. Every start
         // below must stay paired with an endReplaceGroup on every path.
         if (leadingVisible) {
            composerImpl.startReplaceGroup(28910256);
            // This arrangement passes AlignmentConstants.verticalCenter to rowMeasurePolicy in
            // place of rowAlignment.
            VerticalAlignment verticalCenter = AlignmentConstants.verticalCenter;
            // This BorderSpec with 8.0F becomes the row's arrangement in rowMeasurePolicy; the
            // per-slot arrangement builds an identical one.
            BorderSpec spacing = new BorderSpec(8.0F, true, new ErrorReporter(0));
            // The full-width modifier starts from Modifier.Companion, so this.modifier is not
            // applied in this arrangement.
            Modifier paddedModifier = ComposeTheme.padding(SizeModifiers.fillWidth(modifierCompanion, 1.0F), 0.0F, 8.0F, 8.0F, 4.0F, 1);
            MeasurePolicy columnPolicy = RowKt.rowMeasurePolicy(spacing, verticalCenter, composerImpl, 54);
            // The key hash, the composition locals and the materialized modifier are captured
            // before startReusableNode and applied to the node once it exists.
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, paddedModifier);
            ComposeUiNode.Companion.getClass();
            composerImpl.startReusableNode();
            // While the composer is inserting, a new node is created from the constructor;
            // otherwise the node already at this position is reused.
            if (composerImpl.getInserting()) {
               composerImpl.createNode(creator);
            } else {
               composerImpl.useNode();
            }

            // Measure policy, locals, key hash and modifier are applied in this order on both new
            // and reused nodes; the key hash goes through MessageFormatter.updateNode rather than
            // ComposerUtils.set.
            ComposerUtils.set(composerImpl, columnPolicy, setKeyState);
            ComposerUtils.set(composerImpl, locals, setLocals);
            MessageFormatter.updateNode(keyHash, composerImpl, setNodeInfo, composerImpl);
            ComposerUtils.set(composerImpl, materialized, setModifier);
            // A null slot still opens a group with its own key, and the endReplaceGroup after the
            // if closes whichever group was opened.
            if (leadingSlot == null) {
               composerImpl.startReplaceGroup(-589626063);
            } else {
               composerImpl.startReplaceGroup(-434662192);
               leadingSlot.invoke(composerImpl, noChanges);
            }

            composerImpl.endReplaceGroup();
            if (centerSlot == null) {
               composerImpl.startReplaceGroup(-589587375);
            } else {
               composerImpl.startReplaceGroup(-434660944);
               centerSlot.invoke(composerImpl, noChanges);
            }

            composerImpl.endReplaceGroup();
            if (trailingSlot == null) {
               composerImpl.startReplaceGroup(-589549679);
            } else {
               composerImpl.startReplaceGroup(-434659728);
               trailingSlot.invoke(composerImpl, noChanges);
            }

            composerImpl.endReplaceGroup();
            // endNode closes the row node before the arrangement group is ended.
            composerImpl.endNode();
            composerImpl.endReplaceGroup();
         } else {
            // Example: with a max width of 360, an itemCount of 400 selects the per-slot
            // arrangement and an itemCount of 3 selects the simple row.
            ConstraintsUtils constraints = this.constraints;
            int maxWidth = ConstraintsUtils.maxWidth(constraints.value);
            int itemCount = this.itemCount;
            Modifier modifier = this.modifier;
            // WidthFill.INSTANCE serves both the box modifiers and the renderBadge call.
            WidthFill widthFill = WidthFill.INSTANCE;
            if (itemCount > maxWidth) {
               composerImpl.startReplaceGroup(29466148);
               BorderSpec spacing = new BorderSpec(8.0F, true, new ErrorReporter(0));
               // Both arrangements that use this.modifier pad it with the same four values and
               // pass rowAlignment to rowMeasurePolicy.
               Modifier paddedModifier = ComposeTheme.paddingValues(modifier, 8.0F, 8.0F, 8.0F, 4.0F);
               RowKeyState rowPolicy = RowKt.rowMeasurePolicy(spacing, rowAlignment, composerImpl, 54);
               int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
               androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, paddedModifier);
               ComposeUiNode.Companion.getClass();
               composerImpl.startReusableNode();
               if (composerImpl.getInserting()) {
                  composerImpl.createNode(creator);
               } else {
                  composerImpl.useNode();
               }

               ComposerUtils.set(composerImpl, rowPolicy, setKeyState);
               ComposerUtils.set(composerImpl, locals, setLocals);
               MessageFormatter.updateNode(keyHash, composerImpl, setNodeInfo, composerImpl);
               ComposerUtils.set(composerImpl, materialized, setModifier);
               // width available to each slot once the reserved width is taken off
               int slotWidth = (ConstraintsUtils.maxWidth(constraints.value) - this.reservedWidth) / this.items.size();
               Placeable firstSpec = this.firstItemSpec;
               // A null spec emits only an empty group, so its slot is not composed in this
               // arrangement even when the slot function is non-null.
               if (firstSpec == null) {
                  composerImpl.startReplaceGroup(-782768268);
                  composerImpl.endReplaceGroup();
               } else {
                  composerImpl.startReplaceGroup(-782768267);
                  // A spec wider than the share, for example 120 against 100, nests the slot in a
                  // box node. That node's modifier comes from widthFill.fill with 1.0F and its
                  // policy from measurePolicyFor(boxAlignment, false). A spec of 100 or less
                  // composes the slot straight into the row.
                  if (firstSpec.getWidth() > slotWidth) {
                     composerImpl.startReplaceGroup(-1994439029);
                     Modifier boxModifier = widthFill.fill(modifierCompanion, 1.0F);
                     MeasurePolicy boxPolicy = LayoutPolicies.measurePolicyFor(boxAlignment, false);
                     int boxKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                     androidx.compose.runtime.CompositionLocalMap boxLocals = composerImpl.getCurrentCompositionLocalMap();
                     Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
                     // The box node repeats the row's create-or-reuse and setter sequence, and its
                     // endNode must come before its group closes.
                     composerImpl.startReusableNode();
                     if (composerImpl.getInserting()) {
                        composerImpl.createNode(creator);
                     } else {
                        composerImpl.useNode();
                     }

                     ComposerUtils.set(composerImpl, boxPolicy, setKeyState);
                     ComposerUtils.set(composerImpl, boxLocals, setLocals);
                     MessageFormatter.updateNode(boxKeyHash, composerImpl, setNodeInfo, composerImpl);
                     ComposerUtils.set(composerImpl, boxMaterialized, setModifier);
                     if (trailingSlot == null) {
                        composerImpl.startReplaceGroup(2018118405);
                     } else {
                        composerImpl.startReplaceGroup(-1736014724);
                        trailingSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endReplaceGroup();
                     composerImpl.endNode();
                     composerImpl.endReplaceGroup();
                  } else {
                     // Without the box, the slot's content becomes a direct child of the row node;
                     // the two groups opened here are closed by the two endReplaceGroup calls that
                     // follow.
                     composerImpl.startReplaceGroup(-1994212667);
                     if (trailingSlot == null) {
                        composerImpl.startReplaceGroup(-1994212668);
                     } else {
                        composerImpl.startReplaceGroup(2013880541);
                        trailingSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endReplaceGroup();
                     composerImpl.endReplaceGroup();
                  }

                  // Closes the group opened for a non-null spec.
                  composerImpl.endReplaceGroup();
               }

               // The second spec makes the same decision for centerSlot, using its own set of
               // group keys.
               Placeable secondSpec = this.secondItemSpec;
               if (secondSpec == null) {
                  composerImpl.startReplaceGroup(-782351566);
                  composerImpl.endReplaceGroup();
               } else {
                  composerImpl.startReplaceGroup(-782351565);
                  if (secondSpec.getWidth() > slotWidth) {
                     composerImpl.startReplaceGroup(421203489);
                     Modifier boxModifier = widthFill.fill(modifierCompanion, 1.0F);
                     MeasurePolicy boxPolicy = LayoutPolicies.measurePolicyFor(boxAlignment, false);
                     int boxKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                     androidx.compose.runtime.CompositionLocalMap boxLocals = composerImpl.getCurrentCompositionLocalMap();
                     Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
                     composerImpl.startReusableNode();
                     if (composerImpl.getInserting()) {
                        composerImpl.createNode(creator);
                     } else {
                        composerImpl.useNode();
                     }

                     ComposerUtils.set(composerImpl, boxPolicy, setKeyState);
                     ComposerUtils.set(composerImpl, boxLocals, setLocals);
                     MessageFormatter.updateNode(boxKeyHash, composerImpl, setNodeInfo, composerImpl);
                     ComposerUtils.set(composerImpl, boxMaterialized, setModifier);
                     if (centerSlot == null) {
                        composerImpl.startReplaceGroup(-314772964);
                     } else {
                        composerImpl.startReplaceGroup(-425795963);
                        centerSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endReplaceGroup();
                     composerImpl.endNode();
                     composerImpl.endReplaceGroup();
                  } else {
                     composerImpl.startReplaceGroup(421431804);
                     if (centerSlot == null) {
                        composerImpl.startReplaceGroup(421431803);
                     } else {
                        composerImpl.startReplaceGroup(-263500090);
                        centerSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endReplaceGroup();
                     composerImpl.endReplaceGroup();
                  }

                  composerImpl.endReplaceGroup();
               }

               // The third spec governs leadingSlot, which therefore comes after the center slot
               // in this arrangement.
               Placeable thirdSpec = this.thirdItemSpec;
               if (thirdSpec == null) {
                  composerImpl.startReplaceGroup(-781932942);
                  composerImpl.endReplaceGroup();
               } else {
                  composerImpl.startReplaceGroup(-781932941);
                  if (thirdSpec.getWidth() > slotWidth) {
                     composerImpl.startReplaceGroup(-1643876574);
                     Modifier boxModifier = widthFill.fill(modifierCompanion, 1.0F);
                     MeasurePolicy boxPolicy = LayoutPolicies.measurePolicyFor(boxAlignment, false);
                     int boxKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                     androidx.compose.runtime.CompositionLocalMap boxLocals = composerImpl.getCurrentCompositionLocalMap();
                     Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composerImpl, boxModifier);
                     composerImpl.startReusableNode();
                     if (composerImpl.getInserting()) {
                        composerImpl.createNode(creator);
                     } else {
                        composerImpl.useNode();
                     }

                     ComposerUtils.set(composerImpl, boxPolicy, setKeyState);
                     ComposerUtils.set(composerImpl, boxLocals, setLocals);
                     MessageFormatter.updateNode(boxKeyHash, composerImpl, setNodeInfo, composerImpl);
                     ComposerUtils.set(composerImpl, boxMaterialized, setModifier);
                     if (leadingSlot == null) {
                        composerImpl.startReplaceGroup(1915114269);
                     } else {
                        composerImpl.startReplaceGroup(477419876);
                        leadingSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endReplaceGroup();
                     composerImpl.endNode();
                     composerImpl.endReplaceGroup();
                  } else {
                     composerImpl.startReplaceGroup(-1643648259);
                     if (leadingSlot == null) {
                        composerImpl.startReplaceGroup(-1643648260);
                     } else {
                        composerImpl.startReplaceGroup(639715749);
                        leadingSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endReplaceGroup();
                     composerImpl.endReplaceGroup();
                  }

                  composerImpl.endReplaceGroup();
               }

               // Closes the row node that holds all the per-slot entries, then closes its
               // arrangement group.
               composerImpl.endNode();
               composerImpl.endReplaceGroup();
            } else {
               composerImpl.startReplaceGroup(31158934);
               // The simple row uses ComposeTheme.defaultLayout instead of the 8.0F BorderSpec.
               Modifier paddedModifier = ComposeTheme.paddingValues(modifier, 8.0F, 8.0F, 8.0F, 4.0F);
               RowKeyState rowPolicy = RowKt.rowMeasurePolicy(ComposeTheme.defaultLayout, rowAlignment, composerImpl, 48);
               int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
               androidx.compose.runtime.CompositionLocalMap locals = composerImpl.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composerImpl, paddedModifier);
               ComposeUiNode.Companion.getClass();
               composerImpl.startReusableNode();
               if (composerImpl.getInserting()) {
                  composerImpl.createNode(creator);
               } else {
                  composerImpl.useNode();
               }

               ComposerUtils.set(composerImpl, rowPolicy, setKeyState);
               ComposerUtils.set(composerImpl, locals, setLocals);
               MessageFormatter.updateNode(keyHash, composerImpl, setNodeInfo, composerImpl);
               ComposerUtils.set(composerImpl, materialized, setModifier);
               // Slots are emitted trailing first, so the order in this row is trailing, center,
               // leading.
               if (trailingSlot == null) {
                  composerImpl.startReplaceGroup(480046088);
               } else {
                  composerImpl.startReplaceGroup(-677251303);
                  trailingSlot.invoke(composerImpl, noChanges);
               }

               composerImpl.endReplaceGroup();
               // After the trailing slot comes renderBadge when useDefaultSpacing is set.
               // Otherwise an 8.0F spacer follows, but only if trailingSlot is non-null; failing
               // both, nothing follows. Each outcome has its own group key.
               if (this.useDefaultSpacing) {
                  composerImpl.startReplaceGroup(480091535);
                  ComponentsKt.renderBadge(widthFill, composerImpl);
                  composerImpl.endReplaceGroup();
               } else if (trailingSlot != null) {
                  composerImpl.startReplaceGroup(480183915);
                  ComponentsKt.WidthSpacer(8.0F, composerImpl);
                  composerImpl.endReplaceGroup();
               } else {
                  composerImpl.startReplaceGroup(480251185);
                  composerImpl.endReplaceGroup();
               }

               // The center slot gets no spacer of its own beyond the one chosen after the
               // trailing slot.
               if (centerSlot == null) {
                  composerImpl.startReplaceGroup(480282184);
                  composerImpl.endReplaceGroup();
               } else {
                  composerImpl.startReplaceGroup(-677243687);
                  centerSlot.invoke(composerImpl, noChanges);
                  composerImpl.endReplaceGroup();
               }

               // A spacer separates center and leading only when both are present; a null
               // centerSlot, for example, leaves leadingSlot directly after whatever the trailing
               // part emitted.
               if (centerSlot != null && leadingSlot != null) {
                  composerImpl.startReplaceGroup(480354539);
                  ComponentsKt.WidthSpacer(8.0F, composerImpl);
                  composerImpl.endReplaceGroup();
               } else {
                  composerImpl.startReplaceGroup(480421809);
                  composerImpl.endReplaceGroup();
               }

               // As with the trailing slot, the endReplaceGroup after the if serves both branches.
               if (leadingSlot == null) {
                  composerImpl.startReplaceGroup(480452808);
               } else {
                  composerImpl.startReplaceGroup(-677238183);
                  leadingSlot.invoke(composerImpl, noChanges);
               }

               composerImpl.endReplaceGroup();
               // The row node is closed before its arrangement group, in reverse of the order in
               // which they were opened.
               composerImpl.endNode();
               composerImpl.endReplaceGroup();
            }
         }
      } else {
         // Nothing is emitted on this path; the composer keeps what the previous composition
         // produced for this group.
         composerImpl.skipToGroupEnd();
      }

      // Unit2.INSTANCE is returned whether or not the body ran.
      return Unit2.INSTANCE;
   }
}
