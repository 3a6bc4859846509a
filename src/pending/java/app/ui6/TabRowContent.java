package app.ui6;

import app.dispatch15.InitializerDispatch;
import app.dispatch17.ComposeNodeFactory;
import app.dispatch17.ComposeNodeInfo;
import app.dispatch17.ComposeNodeSetter;
import app.layout.compose.AlignmentCache;
import app.layout.compose.BorderSpec;
import app.layout.compose.ComposeKeyState;
import app.layout.compose.ComposeStateHolder;
import app.layout.compose.ComposeTheme;
import app.layout.compose.ErrorReporter;
import app.layout.compose.LayoutPolicies;
import app.layout.compose.RowKeyState;
import app.layout.compose.SizeModifiers;
import app.layout.compose.WidthFill;
import app.layout.measure.MeasurePolicy;
import layout.measure.Placeable;
import app.persistent3.PersistentHashMap;
import app.ui.actions.DashboardContentLambda;
import app.units2.ConstraintsUtils;
import app.values.Unit2;
import datastore.MessageFormatter;
import g3.Composer;
import g3.ComposerImpl;
import g3.ComposerUtils;
import lambda.function.Function2;
import w3.Alignment2;
import w3.AlignmentConstants;
import w3.ColorSpec;
import w3.ComposeFactory;
import w3.Modifier2;
import w3.ModifierCompanion;
import w3.VerticalAlignment;
import java.util.ArrayList;

/**
 * Composable body for a tab row with three layouts: a padded full-width column when leadingVisible
 * is set, a spaced row with optional fill boxes when itemCount exceeds the constraint's max width,
 * and otherwise a plain row. On every path each startGroup is matched by an endGroup, so the group
 * tree stays balanced.
 */
public final class TabRowContent implements Function2 {
   public final boolean leadingVisible;
   public final int itemCount;
   public final ConstraintsUtils constraints;
   public final Modifier2 modifier;
   public final Function2 leadingSlot;
   public final Function2 centerSlot;
   public final Function2 trailingSlot;
   public final int reservedWidth;
   public final ArrayList items;
   public final Placeable firstItemSpec;
   public final Placeable secondItemSpec;
   public final Placeable thirdItemSpec;
   public final boolean useDefaultSpacing;

   public TabRowContent(boolean leadingVisible, int itemCount, ConstraintsUtils constraints, Modifier2 modifier, Function2 leadingSlot, Function2 centerSlot, Function2 trailingSlot, int reservedWidth, ArrayList items, Placeable firstItemSpec, Placeable secondItemSpec, Placeable thirdItemSpec, boolean useDefaultSpacing) {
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
      ColorSpec rowAlignment = AlignmentConstants.defaultColorSpec;
      Alignment2 boxAlignment = AlignmentConstants.centerStart;
      // Slots are invoked with 0 as their changed flags. The low two bits of 0 never equal 2, so a
      // slot that uses the same check as this method always runs its body.
      Integer noChanges = 0;
      // The body runs unless bits 0–1 of changed equal exactly 2, or when bit 0 forces it.
      // Otherwise skipToGroupEnd keeps the group's previous output.
      boolean shouldCompose = (changed & 3) != 2;
      int forceFlag = changed & 1;
      ComposerImpl composerImpl = (ComposerImpl)composer;
      if (composerImpl.shouldRecompose(forceFlag, shouldCompose)) {
         DashboardContentLambda setModifier = ComposeNodeSetter.setModifier;
         DashboardContentLambda setNodeInfo = ComposeNodeSetter.setNodeInfo;
         DashboardContentLambda setLocals = ComposeNodeSetter.setLocals;
         DashboardContentLambda setKeyState = ComposeNodeSetter.setKeyState;
         ModifierCompanion modifierCompanion = ModifierCompanion.instance;
         boolean leadingVisible = this.leadingVisible;
         Function2 leadingSlot = this.leadingSlot;
         Function2 centerSlot = this.centerSlot;
         Function2 trailingSlot = this.trailingSlot;
         InitializerDispatch creator = ComposeNodeFactory.creator;
         if (leadingVisible) {
            composerImpl.startGroup(28910256);
            VerticalAlignment verticalCenter = AlignmentConstants.verticalCenter;
            BorderSpec spacing = new BorderSpec(8.0F, true, new ErrorReporter(0));
            Modifier2 paddedModifier = ComposeTheme.padding(SizeModifiers.fillWidth(modifierCompanion, 1.0F), 0.0F, 8.0F, 8.0F, 4.0F, 1);
            ComposeKeyState columnPolicy = ComposeStateHolder.rememberState(spacing, verticalCenter, composerImpl, 54);
            int keyHash = Long.hashCode(composerImpl.compositeKeyHash);
            PersistentHashMap locals = composerImpl.currentLocalMap();
            Modifier2 materialized = ComposeFactory.materialize(composerImpl, paddedModifier);
            ComposeNodeInfo.nodeInfo.getClass();
            // On first composition (inserting) a new node is built with creator. On recomposition
            // the node already at this position is reused.
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
               composerImpl.createNode(creator);
            } else {
               composerImpl.useNode();
            }

            // Setters run in the same order on every path: measure policy, locals, node info keyed
            // by the composite hash, then the modifier.
            ComposerUtils.setValue(composerImpl, columnPolicy, setKeyState);
            ComposerUtils.setValue(composerImpl, locals, setLocals);
            MessageFormatter.updateNode(keyHash, composerImpl, setNodeInfo, composerImpl);
            ComposerUtils.setValue(composerImpl, materialized, setModifier);
            // An absent slot still opens and closes a group, so every start keeps a matching end
            // whether or not the slot is set.
            if (leadingSlot == null) {
               composerImpl.startGroup(-589626063);
            } else {
               composerImpl.startGroup(-434662192);
               leadingSlot.invoke(composerImpl, noChanges);
            }

            composerImpl.endGroup(false);
            if (centerSlot == null) {
               composerImpl.startGroup(-589587375);
            } else {
               composerImpl.startGroup(-434660944);
               centerSlot.invoke(composerImpl, noChanges);
            }

            composerImpl.endGroup(false);
            if (trailingSlot == null) {
               composerImpl.startGroup(-589549679);
            } else {
               composerImpl.startGroup(-434659728);
               trailingSlot.invoke(composerImpl, noChanges);
            }

            composerImpl.endGroup(false);
            // endGroup(true) closes the node opened by startReusableNode. The endGroup(false)
            // after it closes this branch's outer group.
            composerImpl.endGroup(true);
            composerImpl.endGroup(false);
         } else {
            ConstraintsUtils constraints = this.constraints;
            int maxWidth = ConstraintsUtils.maxWidth(constraints.value);
            int itemCount = this.itemCount;
            Modifier2 modifier = this.modifier;
            WidthFill widthFill = WidthFill.INSTANCE;
            // This branch is taken only when itemCount is strictly greater than the max width.
            // Equal values fall through to the plain row below.
            if (itemCount > maxWidth) {
               composerImpl.startGroup(29466148);
               BorderSpec spacing = new BorderSpec(8.0F, true, new ErrorReporter(0));
               // Unlike the column branch, padding is applied to the caller's modifier and no
               // fillWidth is added.
               Modifier2 paddedModifier = ComposeTheme.paddingValues(modifier, 8.0F, 8.0F, 8.0F, 4.0F);
               RowKeyState rowPolicy = AlignmentCache.rememberAlignment(spacing, rowAlignment, composerImpl, 54);
               int keyHash = Long.hashCode(composerImpl.compositeKeyHash);
               PersistentHashMap locals = composerImpl.currentLocalMap();
               Modifier2 materialized = ComposeFactory.materialize(composerImpl, paddedModifier);
               ComposeNodeInfo.nodeInfo.getClass();
               composerImpl.startReusableNode();
               if (composerImpl.inserting) {
                  composerImpl.createNode(creator);
               } else {
                  composerImpl.useNode();
               }

               ComposerUtils.setValue(composerImpl, rowPolicy, setKeyState);
               ComposerUtils.setValue(composerImpl, locals, setLocals);
               MessageFormatter.updateNode(keyHash, composerImpl, setNodeInfo, composerImpl);
               ComposerUtils.setValue(composerImpl, materialized, setModifier);
               // width available to each slot once the reserved width is taken off
               int slotWidth = (ConstraintsUtils.maxWidth(constraints.value) - this.reservedWidth) / this.items.size();
               // Specs are paired with slots in reverse: the first spec with trailingSlot, the
               // second with centerSlot, the third with leadingSlot. A null spec renders nothing
               // for its slot, even when that slot is set.
               Placeable firstSpec = this.firstItemSpec;
               if (firstSpec == null) {
                  composerImpl.startGroup(-782768268);
                  composerImpl.endGroup(false);
               } else {
                  composerImpl.startGroup(-782768267);
                  // Only a spec strictly wider than slotWidth gets its slot wrapped in a fill box
                  // aligned center-start. A spec exactly slotWidth wide is emitted without the
                  // box.
                  if (firstSpec.width > slotWidth) {
                     // The wrapped and unwrapped paths use different group keys, so switching
                     // between them never matches one path's groups against the other's.
                     composerImpl.startGroup(-1994439029);
                     Modifier2 boxModifier = widthFill.fill(modifierCompanion, 1.0F);
                     MeasurePolicy boxPolicy = LayoutPolicies.measurePolicyFor(boxAlignment, false);
                     int boxKeyHash = Long.hashCode(composerImpl.compositeKeyHash);
                     PersistentHashMap boxLocals = composerImpl.currentLocalMap();
                     Modifier2 boxMaterialized = ComposeFactory.materialize(composerImpl, boxModifier);
                     composerImpl.startReusableNode();
                     if (composerImpl.inserting) {
                        composerImpl.createNode(creator);
                     } else {
                        composerImpl.useNode();
                     }

                     ComposerUtils.setValue(composerImpl, boxPolicy, setKeyState);
                     ComposerUtils.setValue(composerImpl, boxLocals, setLocals);
                     MessageFormatter.updateNode(boxKeyHash, composerImpl, setNodeInfo, composerImpl);
                     ComposerUtils.setValue(composerImpl, boxMaterialized, setModifier);
                     if (trailingSlot == null) {
                        composerImpl.startGroup(2018118405);
                     } else {
                        composerImpl.startGroup(-1736014724);
                        trailingSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endGroup(false);
                     composerImpl.endGroup(true);
                     composerImpl.endGroup(false);
                  } else {
                     composerImpl.startGroup(-1994212667);
                     if (trailingSlot == null) {
                        composerImpl.startGroup(-1994212668);
                     } else {
                        composerImpl.startGroup(2013880541);
                        trailingSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endGroup(false);
                     composerImpl.endGroup(false);
                  }

                  composerImpl.endGroup(false);
               }

               Placeable secondSpec = this.secondItemSpec;
               if (secondSpec == null) {
                  composerImpl.startGroup(-782351566);
                  composerImpl.endGroup(false);
               } else {
                  composerImpl.startGroup(-782351565);
                  if (secondSpec.width > slotWidth) {
                     composerImpl.startGroup(421203489);
                     Modifier2 boxModifier = widthFill.fill(modifierCompanion, 1.0F);
                     MeasurePolicy boxPolicy = LayoutPolicies.measurePolicyFor(boxAlignment, false);
                     int boxKeyHash = Long.hashCode(composerImpl.compositeKeyHash);
                     PersistentHashMap boxLocals = composerImpl.currentLocalMap();
                     Modifier2 boxMaterialized = ComposeFactory.materialize(composerImpl, boxModifier);
                     composerImpl.startReusableNode();
                     if (composerImpl.inserting) {
                        composerImpl.createNode(creator);
                     } else {
                        composerImpl.useNode();
                     }

                     ComposerUtils.setValue(composerImpl, boxPolicy, setKeyState);
                     ComposerUtils.setValue(composerImpl, boxLocals, setLocals);
                     MessageFormatter.updateNode(boxKeyHash, composerImpl, setNodeInfo, composerImpl);
                     ComposerUtils.setValue(composerImpl, boxMaterialized, setModifier);
                     if (centerSlot == null) {
                        composerImpl.startGroup(-314772964);
                     } else {
                        composerImpl.startGroup(-425795963);
                        centerSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endGroup(false);
                     composerImpl.endGroup(true);
                     composerImpl.endGroup(false);
                  } else {
                     composerImpl.startGroup(421431804);
                     if (centerSlot == null) {
                        composerImpl.startGroup(421431803);
                     } else {
                        composerImpl.startGroup(-263500090);
                        centerSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endGroup(false);
                     composerImpl.endGroup(false);
                  }

                  composerImpl.endGroup(false);
               }

               Placeable thirdSpec = this.thirdItemSpec;
               if (thirdSpec == null) {
                  composerImpl.startGroup(-781932942);
                  composerImpl.endGroup(false);
               } else {
                  composerImpl.startGroup(-781932941);
                  if (thirdSpec.width > slotWidth) {
                     composerImpl.startGroup(-1643876574);
                     Modifier2 boxModifier = widthFill.fill(modifierCompanion, 1.0F);
                     MeasurePolicy boxPolicy = LayoutPolicies.measurePolicyFor(boxAlignment, false);
                     int boxKeyHash = Long.hashCode(composerImpl.compositeKeyHash);
                     PersistentHashMap boxLocals = composerImpl.currentLocalMap();
                     Modifier2 boxMaterialized = ComposeFactory.materialize(composerImpl, boxModifier);
                     composerImpl.startReusableNode();
                     if (composerImpl.inserting) {
                        composerImpl.createNode(creator);
                     } else {
                        composerImpl.useNode();
                     }

                     ComposerUtils.setValue(composerImpl, boxPolicy, setKeyState);
                     ComposerUtils.setValue(composerImpl, boxLocals, setLocals);
                     MessageFormatter.updateNode(boxKeyHash, composerImpl, setNodeInfo, composerImpl);
                     ComposerUtils.setValue(composerImpl, boxMaterialized, setModifier);
                     if (leadingSlot == null) {
                        composerImpl.startGroup(1915114269);
                     } else {
                        composerImpl.startGroup(477419876);
                        leadingSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endGroup(false);
                     composerImpl.endGroup(true);
                     composerImpl.endGroup(false);
                  } else {
                     composerImpl.startGroup(-1643648259);
                     if (leadingSlot == null) {
                        composerImpl.startGroup(-1643648260);
                     } else {
                        composerImpl.startGroup(639715749);
                        leadingSlot.invoke(composerImpl, noChanges);
                     }

                     composerImpl.endGroup(false);
                     composerImpl.endGroup(false);
                  }

                  composerImpl.endGroup(false);
               }

               composerImpl.endGroup(true);
               composerImpl.endGroup(false);
            } else {
               // Plain row, in this order: trailing slot, a separator, center slot, an optional 8
               // spacer, then leading slot. It uses the default arrangement rather than the
               // 8-spaced one of the branch above.
               composerImpl.startGroup(31158934);
               Modifier2 paddedModifier = ComposeTheme.paddingValues(modifier, 8.0F, 8.0F, 8.0F, 4.0F);
               // The policy here is remembered from ComposeTheme.defaultLayout, not from a fresh
               // BorderSpec as in the other two branches.
               RowKeyState rowPolicy = AlignmentCache.rememberAlignment(ComposeTheme.defaultLayout, rowAlignment, composerImpl, 48);
               int keyHash = Long.hashCode(composerImpl.compositeKeyHash);
               PersistentHashMap locals = composerImpl.currentLocalMap();
               Modifier2 materialized = ComposeFactory.materialize(composerImpl, paddedModifier);
               ComposeNodeInfo.nodeInfo.getClass();
               composerImpl.startReusableNode();
               if (composerImpl.inserting) {
                  composerImpl.createNode(creator);
               } else {
                  composerImpl.useNode();
               }

               ComposerUtils.setValue(composerImpl, rowPolicy, setKeyState);
               ComposerUtils.setValue(composerImpl, locals, setLocals);
               MessageFormatter.updateNode(keyHash, composerImpl, setNodeInfo, composerImpl);
               ComposerUtils.setValue(composerImpl, materialized, setModifier);
               if (trailingSlot == null) {
                  composerImpl.startGroup(480046088);
               } else {
                  composerImpl.startGroup(-677251303);
                  trailingSlot.invoke(composerImpl, noChanges);
               }

               composerImpl.endGroup(false);
               // useDefaultSpacing takes precedence, so renderBadge is emitted even when
               // trailingSlot is null. Without it, an 8 spacer follows trailingSlot only when that
               // slot is present.
               if (this.useDefaultSpacing) {
                  composerImpl.startGroup(480091535);
                  ComponentsKt.renderBadge(widthFill, composerImpl);
                  composerImpl.endGroup(false);
               } else if (trailingSlot != null) {
                  composerImpl.startGroup(480183915);
                  ComponentsKt.WidthSpacer(8.0F, composerImpl);
                  composerImpl.endGroup(false);
               } else {
                  composerImpl.startGroup(480251185);
                  composerImpl.endGroup(false);
               }

               if (centerSlot == null) {
                  composerImpl.startGroup(480282184);
                  composerImpl.endGroup(false);
               } else {
                  composerImpl.startGroup(-677243687);
                  centerSlot.invoke(composerImpl, noChanges);
                  composerImpl.endGroup(false);
               }

               // The spacer between center and leading appears only when both are present, so a
               // lone slot gets no extra gap.
               if (centerSlot != null && leadingSlot != null) {
                  composerImpl.startGroup(480354539);
                  ComponentsKt.WidthSpacer(8.0F, composerImpl);
                  composerImpl.endGroup(false);
               } else {
                  composerImpl.startGroup(480421809);
                  composerImpl.endGroup(false);
               }

               if (leadingSlot == null) {
                  composerImpl.startGroup(480452808);
               } else {
                  composerImpl.startGroup(-677238183);
                  leadingSlot.invoke(composerImpl, noChanges);
               }

               composerImpl.endGroup(false);
               composerImpl.endGroup(true);
               composerImpl.endGroup(false);
            }
         }
      } else {
         // With no change and no force bit, the group's previous output is kept as is.
         composerImpl.skipToGroupEnd();
      }

      return Unit2.INSTANCE;
   }
}
