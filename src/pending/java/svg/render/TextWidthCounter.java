package svg.render;

import zc.AppHelpers;

/**
 * Adds up the measured width of each string it receives, using the fill paint of the RenderState
 * kept in the holder.
 */
public final class TextWidthCounter extends AppHelpers {
   public final ContentHolder holder;
   public float width = 0.0F;

   public TextWidthCounter(ContentHolder c) {
      this.holder = c;
   }

   @Override
   public final void handleMessage(String content) {
      // holder.content must be a RenderState, or the cast throws. Each call adds to width rather
      // than replacing it, so widths from all strings sum up.
      this.width += ((RenderState)this.holder.content).fillPaint.measureText(content);
   }
}
