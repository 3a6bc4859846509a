/*
 * Loads an SVG document from a raw resource off the main thread and hands the result to the view
 * on the main thread. The input stream is closed in a finally block whatever the parse outcome,
 * and a failure to close is ignored.
 */
package svg.render;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.caverock.androidsvg.SVGImageView;

import java.io.IOException;
import java.io.InputStream;

public final class SvgLoadTask extends AsyncTask<Integer, Void, SvgDocument> {
   public final SVGImageView view;
   public final int resourceId;
   public final Context context;

   public SvgLoadTask(SVGImageView view, Context context, int resourceId) {
      this.view = view;
      this.context = context;
      this.resourceId = resourceId;
   }

   /**
    * The varargs argument is unused; the resource id comes from the constructor.
    */
   @Override
   public final SvgDocument doInBackground(Integer... dummy) {
      SvgDocument svg = null;

      try {
         Resources resources = this.context.getResources();
         SvgParser svgParser = new SvgParser();
         InputStream is = resources.openRawResource(this.resourceId);
         SvgDocument document;
         try {
            document = svgParser.parse(is);
         } finally {
            try {
               is.close();
            } catch (IOException ignored) {
               ;
            }

         }

         return document;
      } catch (SneakyException e) {
         Log.e("SVGImageView", String.format("Error loading resource 0x%x: %s", new Object[]{Integer.valueOf(this.resourceId), e.getMessage()}));
         return svg;
      }
   }

   @Override
   public final void onPostExecute(SvgDocument svg) {
      this.view.a = svg;
      this.view.a();
   }
}
