package app.style;

/**
 * Common type of the map drawing styles: {@link LineStyle2}, {@link PolygonStyle} and
 * {@link LabelStyle2}.
 */
public interface Style {
}
