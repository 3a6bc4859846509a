/*
 * Holds a value range, a current value and labels for a map layer, and shows them as a vertical
 * slider in a popup anchored to a view. showPopup builds a horizontal row with a ValueScaleView
 * for the labels and a VerticalSeekBar. Both read this object, and the seek bar's listener applies
 * changes to the map after a delay. Nothing is shown until layer is set.
 */
package app.activity2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dradenia.android.library.logger.Logger;

import java.util.Timer;

import app.base.BaseApplication;
import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.graphics.IconBuilder;
import app.map3.MapLayer;
import weltatra.android.locus.R;

public final class SliderLayer {
    // Value range, current value, their labels and the map layer.
    public int minValue;
    public int maxValue;
    public int value;
    public String minLabel;
    public String maxLabel;
    public String valueLabel;
    public MapLayer layer;

    public final void showPopup(int xCoord, View view) {
        if (this.layer == null) {  // Not ready. Too early to show the popup.
            Logger.logError("show(" + view + ", " + xCoord + "), layer is not ready");
            return;
        }
        final BaseApplication context = AppContextHolder.getApp();

        final float popupHeightPx = DisplayUtils.getDpPixels2(250);
        final SliderPopupWindow popup = new SliderPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, (int) popupHeightPx);
        // Close on tap outside.
        IconBuilder background = new IconBuilder();
        background.resId = R.drawable.var_bg_dark;
        popup.setBackgroundDrawable(background.buildDrawable());
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new DispatchTouchListener(popup, 0));

        final LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.HORIZONTAL);
        // Early init value scale view.
        final ValueScaleView scaleView = new ValueScaleView(this, context);
        l.addView(scaleView, (int) DisplayUtils.getDpPixels2(36), ViewGroup.LayoutParams.MATCH_PARENT);
        // Init slider view.
        final VerticalSeekBar s = new VerticalSeekBar(this, context);
        s.delayTimer = new Timer();
        // Slider progress runs from 0 to maxValue - minValue, so values are shifted by minValue.
        // For example, range 5..20 with value 12 gives max 15 and progress 7.
        s.setMax(this.maxValue - this.minValue);
        s.setProgress(this.value - this.minValue);
        IconBuilder thumbBuilder = new IconBuilder();
        thumbBuilder.resId = R.drawable.var_seek_thumb_normal_holo;
        Drawable thumb = thumbBuilder.buildDrawable();
        // Half the thumb width stays free at both ends of the track. The scale view gets the same
        // inset so its labels line up with the thumb.
        s.lineInset = thumb.getBounds().width() / 2F;
        s.setThumb(thumb);
        scaleView.scrollOffset = s.lineInset;
        s.setOnSeekBarChangeListener(new SeekChangeListener(s));
        l.addView(s, (int) DisplayUtils.getDpPixels2(64), ViewGroup.LayoutParams.MATCH_PARENT);

        popup.setContentView(l);
        // Measures the row at the popup's fixed height with unconstrained width, so its width is
        // known before the popup is shown.
        l.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec((int) popupHeightPx, View.MeasureSpec.EXACTLY));
        // Centres the popup horizontally on xCoord, relative to the anchor view.
        int xOffset = xCoord - l.getMeasuredWidth() / 2;
        int yOffset = 0;
        popup.showAsDropDown(view, xOffset, yOffset);
    }
}
