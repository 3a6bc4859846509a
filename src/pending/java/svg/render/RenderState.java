package svg.render;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import app.geometry2.MutableRect;

/**
 * Holds the drawing settings for one render step. These are a fill paint and a stroke paint,
 * optional pattern rectangles for each, a hint flag and a StoreViewModel of defaults. The copy
 * constructor gives a nested step its own independent copy, so changes there do not leak back into
 * the parent state.
 */
public final class RenderState {
   
	public final Paint fillPaint;

   
   public MutableRect fillPattern;

   
   public final Paint strokePaint;

   
   public MutableRect strokePattern;

   
   public boolean hinted;

   
   public final StoreViewModel defaults;

   public boolean fillSet;

   public boolean strokeSet;

   /**
    * Both paints get the same flags, hinting and default typeface and differ only in style, fill
    * versus stroke.
    */
   public RenderState() {
      this.fillPaint = new Paint();
      this.fillPaint.setFlags(193);
      this.fillPaint.setHinting(0);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.fillPaint.setTypeface(Typeface.DEFAULT);
      this.strokePaint = new Paint();
      this.strokePaint.setFlags(193);
      this.strokePaint.setHinting(0);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setTypeface(Typeface.DEFAULT);
      this.defaults = StoreViewModel.createDefault();
   }

   public RenderState(RenderState other) {
      this.fillSet = other.fillSet;
      this.strokeSet = other.strokeSet;
      this.fillPaint = new Paint(other.fillPaint);
      this.strokePaint = new Paint(other.strokePaint);
      // Pattern rectangles are copied only when present, so a null pattern stays null in the copy.
      if(other.fillPattern != null) {
         this.fillPattern = new MutableRect(other.fillPattern);
      }

      if(other.strokePattern != null) {
         this.strokePattern = new MutableRect(other.strokePattern);
      }

      this.hinted = other.hinted;

      StoreViewModel copied;
      // If cloning the defaults fails, the error is logged and fresh defaults are used, so
      // defaults is never left unset.
      try {
         copied = (StoreViewModel)other.defaults.clone();
      } catch (CloneNotSupportedException e) {
         Log.e("SVGAndroidRenderer", "Unexpected clone error", e);
         copied = StoreViewModel.createDefault();
      }
      this.defaults = copied;
   }

	
}
