package svg.render;

/**
 * Linear gradient holding its two end points, x1/y1 and x2/y2, as SvgLength values.
 */
public final class LinearGradient2 extends GradientElement {
   public SvgLength x1;
   public SvgLength y1;
   public SvgLength x2;
   public SvgLength y2;

   @Override
   public final String getTagName() {
      return "linearGradient";
   }
}
