package app.loader;

import app.context.DisplayUtils;
import app.map.codec.MapVersionProvider;
import app.support3.AppHelpers;
import app.util15.ImgMapUtils;
import app.util4.TypedHolder;
import app.resources.ResourceBundle;
import app.schedule.Preconditions;
import geo.TileRendererFactory;

import java.io.File;

/**
 * The renderer factory depends only on whether the opened source carries a timer.
 */
public final class FileSource extends AppHelpers {
   public final ResourceBundle source;
   public final TileRendererFactory mapper;
   public final float density;
    public final Object lock = new Object();

   public FileSource(File file) {
      super();
      // A null file throws NullPointerException here, before anything is opened.
      file.getClass();
      this.source = ImgMapUtils.openImgMap(new MapVersionProvider(1, file));
      TypedHolder timer = this.source.timer;
      TileRendererFactory factory;
      if (timer != null) {
         // The IMG renderer is not rebuilt (README): ImgMapUtils reads no TYP styles, so timer stays
         // null and this branch is not reached; its TYP-coloured factory stands in FileSourceUnbuiltCases.
         factory = new Preconditions(1);
      } else {
         factory = new Preconditions(1);
      }

      this.mapper = factory;
      // Density is copied once at construction, so later display changes are not seen.
      this.density = DisplayUtils.density;
   }
}
