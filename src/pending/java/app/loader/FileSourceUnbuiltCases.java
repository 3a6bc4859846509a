package app.loader;

import app.util4.TypedHolder;
import geo.TileRendererFactory;

import java.util.HashMap;

/**
 * Stays out of the build (README): FileSource's renderer factory for an IMG map with TYP styles,
 * lines unchanged. The IMG renderer is not rebuilt, so app.util15.ImgMapUtils reads no TYP styles
 * and FileSource never reaches this branch.
 */
final class FileSourceUnbuiltCases {
   static TileRendererFactory typStyledFactory(TypedHolder timer) {
      TileRendererFactory factory;
         HashMap map = new HashMap();
         factory = new app.dialog.DialogConfirmAction(21, map, timer);
      return factory;
   }
}
