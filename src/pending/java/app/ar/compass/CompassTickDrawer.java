/*
 * Paints a compass tape covering a 90-degree window centred on the heading. All positions come
 * from CompassProjection.angleToX, using a pixels-per-degree scale derived from the float in the
 * high 32 bits of drawScope.d(). Ticks are drawn first and the centre marker last, so the marker
 * sits on top.
 */
package app.ar.compass;

import app.geocaching2.GeocachingUtils;
import app.geometry.CompassProjection;

/**
 * Draws the visible part of the compass tape: background, ticks every 5 degrees,
 * labels on the 45-degree ticks and the center marker.
 */
public final class CompassTickDrawer implements kotlin.jvm.functions.Function1 {
   public final long color;
   public final g5.w0_2 textMeasurer;
   public final float heading;
   public final long backgroundColor;

   public CompassTickDrawer(long backgroundColor, float heading, long color, g5.w0_2 textMeasurer) {
      this.backgroundColor = backgroundColor;
      this.heading = heading;
      this.color = color;
      this.textMeasurer = textMeasurer;
   }

   @Override
   public final Object invoke(Object obj) {
      f4.d_2 drawScope = (f4.d_2) obj;
      drawScope.getClass();
      float tapeHeight = drawScope.o0(48.0f);
      // Dividing that width by 90 spreads the window across it. For example, 900 gives 10 pixels
      // per degree and a centre at 450.
      float pxPerDegree = Float.intBitsToFloat((int) (drawScope.d() >> 32)) / 90.0f;
      float centerX = Float.intBitsToFloat((int) (drawScope.d() >> 32)) / 2.0f;
      f4.d_2.f0(drawScope, backgroundColor, 0L, 0L, 0.0f, null, 126);
      float currentHeading = heading;
      // The loop runs 5 degrees past each half-window edge, and the int casts truncate toward
      // zero. For example, heading 12.7 gives -37.3 → -37 and 62.7 → 62.
      int startAngle = (int) ((currentHeading - 45.0f) - 5.0f);
      int endAngle = (int) (currentHeading + 45.0f + 5.0f);
      if (startAngle <= endAngle) {
         int angle = startAngle;
         while (true) {
            // Angles can be negative or above 359. Java's % keeps the sign, so -35 still counts as
            // a multiple of 5, and the double modulo maps -45 to 315 for the label and step
            // checks.
            if (angle % 5 == 0) {
               int normalized = ((angle % 360) + 360) % 360;
               float x = CompassProjection.angleToX(angle, currentHeading, pxPerDegree, centerX);
               // Ticks whose x lies outside the range from 0 to the width are not drawn.
               if (!(x < 0.0f) && !(x > Float.intBitsToFloat((int) (drawScope.d() >> 32)))) {
                  boolean major = normalized % 45 == 0;
                  boolean tens = normalized % 10 == 0;
                  // Tick lengths are fractions of the tape height: 0.55 for 45-degree steps, 0.35
                  // for other multiples of 10 and 0.2 otherwise. A height of 100 therefore gives
                  // 55, 35 and 20.
                  float tickLength = major ? 0.55f * tapeHeight : (tens ? 0.35f : 0.2f) * tapeHeight;
                  long tickColor = color;
                  // Minor ticks are dimmed to 55% alpha, while 45-degree ticks keep the full
                  // color.
                  if (!major) {
                     tickColor = d4.ColorFormat.withAlpha(0.55f, tickColor);
                  }
                  // offsets are packed as two float bit patterns (x high, y low) in one long
                  long tickStart = (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(0.0f) & 0xffffffffL;
                  long tickEnd = (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(tickLength) & 0xffffffffL;
                  float strokeWidth = major ? drawScope.o0(2.0f) : drawScope.o0(1.0f);
                  f4.d_2.M(drawScope, tickColor, tickStart, tickEnd, strokeWidth, 0, null, 496);
                  if (major) {
                     String text = (String) CompassRose.DIRECTIONS.get(normalized);
                     // All eight normalised multiples of 45 are keys in DIRECTIONS, so every
                     // visible major tick gets a label.
                     if (text != null) {
                        long fontSize = GeocachingUtils.packSpInt(11);
                        g5.y0_2 style = new g5.y0_2(color, fontSize, null, 0L, 0, 0L, 16777212);
                        g5.u0 layout = g5.w0_2.a(textMeasurer, text, style, 0, 0, 0L, 1020);
                        // The label is centred on the tick by subtracting half the integer held in
                        // the high 32 bits of layout.c. For example, 20 at x 300 gives a start of
                        // 290.
                        float textX = x - (int) (layout.c >> 32) / 2.0f;
                        // The label sits below the end of its tick, separated by a small gap.
                        float textY = drawScope.o0(3.0f) + tickLength;
                        long textOffset = (long) Float.floatToRawIntBits(textX) << 32 | Float.floatToRawIntBits(textY) & 0xffffffffL;
                        g5.t_2.c(drawScope, layout, 0L, textOffset, 250);
                     }
                  }
               }
            }
            // The exit check runs before the increment, so endAngle itself is still visited.
            if (angle == endAngle) {
               break;
            }
            angle++;
         }
      }
      // The marker is a downward triangle with a base 2×markerSize wide on the top edge and its
      // apex 1.6×markerSize down at centerX, filled in a fixed ARGB color.
      float markerSize = drawScope.o0(5.0f);
      d4.i_2 path = d4.l_2.a();
      path.g(centerX - markerSize, 0.0f);
      path.f(centerX + markerSize, 0.0f);
      path.f(centerX, markerSize * 1.6f);
      path.a.close();
      f4.d_2.y0(drawScope, path, d4.ColorFormat.fromArgb(4294953984L), null, 60);
      return kotlin.Unit.INSTANCE;
   }
}
