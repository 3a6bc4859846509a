/*
 * Factory interface whose one method builds a Style from MapShapeData.
 */
package geo;

import app.style.Style;

import mapshape.MapShapeData;

public interface TileRendererFactory {
    Style create(MapShapeData mapShapeData);
}
