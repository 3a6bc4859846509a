/*
 * Renderer whose data source is a new ThemeRenderTask per call, built from the shared worker pool,
 * label config and JSON config.
 */
package app.loader;

import app.dashboard.io.ReadableSource;
import org.mapsforge.core.graphics.GraphicFactory;
import app.locus.lambda.ConfigHolder;
import app.map.codec.OfflineSqliteMap;
import app.theme.render.ThemeRenderTask;

public final class UnitedMapLoader extends BaseMapRenderer {
   public UnitedMapLoader(OfflineSqliteMap map, TileMode mode, float scale) {
      super(map, mode, scale);
   }

   @Override
   public final ThemeRenderTask createDataSource() {
      ThemeRenderTask task = new ThemeRenderTask((GraphicFactory)BaseMapRenderer.workerPool.getValue(), BaseMapRenderer.labelConfig, (ReadableSource)ConfigHolder.json.getValue());
      // Run before returning, so callers get a task that has already run once.
      task.run();
      return task;
   }
}
