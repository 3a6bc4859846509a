/*
 * Map renderer whose data source is the render task of the vector theme set in Prefs, looked up on
 * each call.
 */
package app.loader;

import app.map.codec.OfflineSqliteMap;
import app.theme.render.ThemeRenderTask;

import com.dradenia.locus.settings.Prefs;

public final class PrimaryMapLoader extends BaseMapRenderer {
   public PrimaryMapLoader(OfflineSqliteMap map, TileMode mode, float scale) {
      super(map, mode, scale);
   }

   @Override
   public final ThemeRenderTask createDataSource() {
      return Prefs.getVectorTheme().getRenderTask();
   }
}
