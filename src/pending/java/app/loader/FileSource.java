package app.loader;

import app.context.DisplayUtils;
import app.map.codec.MapVersionProvider;
import app.support3.AppHelpers;
import app.util15.MapUtils;
import app.util4.TypedHolder;
import app.resources.b_2;
import app.schedule.Preconditions;
import geo.TileRendererFactory;

import java.io.File;
import java.util.HashMap;

/**
 * The renderer factory depends only on whether the opened source carries a timer.
 */
public final class FileSource extends AppHelpers {
   public final b_2 source;
   public final TileRendererFactory mapper;
   public final float density;
    public final Object lock = new Object();

   public FileSource(File file) {
      super();
      // A null file throws NullPointerException here, before anything is opened.
      file.getClass();
      this.source = MapUtils.openImgMap(new MapVersionProvider(1, file));
      TypedHolder timer = this.source.timer;
      TileRendererFactory factory;
      if (timer != null) {
         HashMap map = new HashMap();
         factory = new androidx.car.app.notification.a_2(21, map, timer);
      } else {
         factory = new Preconditions(1);
      }

      this.mapper = factory;
      // Density is copied once at construction, so later display changes are not seen.
      this.density = DisplayUtils.density;
   }
}
