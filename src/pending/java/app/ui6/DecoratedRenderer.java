/*
 * A composable lambda with two behaviours chosen by the constructor used. Mode 0 draws an avatar
 * image at a set width; mode 1 wraps other content in a box node with a height of 40 and a color
 * modifier. The three Object fields hold different types per mode and are cast back on use, so
 * they must only be read under the matching mode. In both modes invoke either draws or skips the
 * group, depending on the changed value.
 */
package app.ui6;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.BoxKt;
import app.layout.compose.ColorSpecModifier;
import app.layout.compose.ComposeTheme;
import app.layout.compose.SizeModifiers;
import app.units2.Dp;
import app.values.Unit2;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.Alignment;
import w3.ColorSpec;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

public final class DecoratedRenderer implements Function2 {
   public final int mode;
   public final float dimension;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * Mode 1: first holds the color, second its fallback state, third the content.
    */
   public DecoratedRenderer(float dimension, ColorSpec color, MutableState colorState, Function2 content) {
      this.mode = 1;
      this.dimension = dimension;
      this.first = color;
      this.second = colorState;
      this.third = content;
   }

   /**
    * Mode 0: first holds the image, second the description, third an optional width.
    */
   public DecoratedRenderer(ResourceImage image, String description, Dp size, float dimension) {
      this.mode = 0;
      this.first = image;
      this.second = description;
      this.third = size;
      this.dimension = dimension;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.mode) {
         case 0: {
            ResourceImage image = (ResourceImage)this.first;
            String description = (String)this.second;
            Dp size = (Dp)this.third;
            int changed = (Integer)changedArg;
            ComposerImpl composer = (ComposerImpl)(Composer)composerArg;
            // Draws unless the low two bits of changed equal 2: changed 2 skips, while 0, 1 or 3
            // draw.
            if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
               Modifier modifier;
               // A given size wins over dimension; for example, size 24 gives width 24 whatever
               // dimension holds.
               if (size != null) {
                  modifier = SizeModifiers.width(Modifier.Companion, size.value);
               } else {
                  modifier = SizeModifiers.width(Modifier.Companion, this.dimension);
               }

               AvatarKt.AvatarImage(image, AvatarSize.UNSPECIFIED, null, description, modifier, composer, 48, 4);
            } else {
               composer.skipToGroupEnd();
            }

            return Unit2.INSTANCE;
         }
         default: {
            ColorSpec color = (ColorSpec)this.first;
            State colorState = (MutableState)this.second;
            Function2 content = (Function2)this.third;
            int changed = (Integer)changedArg;
            ComposerImpl composer = (ComposerImpl)(Composer)composerArg;
            if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 3) != 2)) {
               // Here dimension goes to padded as its second value, after 0, instead of setting a
               // width.
               Modifier modifier = ComposeTheme.padded(SizeModifiers.height(Modifier.Companion, 40.0F), 0.0F, this.dimension, 1);
               // The state is only read when no color was passed.
               ColorSpec resolvedColor = color == null ? (ColorSpec)colorState.getValue() : color;
               Modifier decorated = modifier.then(new ColorSpecModifier(resolvedColor));
               // Bottom-start alignment, without propagating min constraints.
               MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getBottomStart(), false);
               int keyHash = Long.hashCode(composer.getCompoundKeyHash());
               androidx.compose.runtime.CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, decorated);
               // Emits the layout node and applies its properties.
               composer.startNode();
               // A new node is created only while inserting; on recomposition the existing one is
               // reused.
               if (composer.getInserting()) {
                  composer.createNode(ComposeUiNode.Companion.getConstructor());
               } else {
                  composer.useNode();
               }

               // Each property is set after the node is created or reused and before the content
               // runs, so the node is configured before any children are emitted into it.
               ComposerUtils.set(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
               ComposerUtils.set(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
               ComposerUtils.set(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
               ComposerUtils.applyNodeAssertion(composer);
               ComposerUtils.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
               // Content runs between startNode and endNode with changed 0, so its output becomes
               // children of this box.
               content.invoke(composer, 0);
               composer.endNode();
            } else {
               composer.skipToGroupEnd();
            }

            return Unit2.INSTANCE;
         }
      }
   }
}
