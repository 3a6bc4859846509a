/*
 * Draws a compass rose bitmap rotated against the current map heading, with the heading as text
 * below it when Config.showCompassHeading is set. Both constructors prepare the paints through
 * CompassPaints, and onDraw draws nothing while MapController reports no heading.
 */
package weltatra.android.locus.core.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradenia.locus.hardware.sensors.SensorUtils;
import com.dradenia.locus.utils.Config;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;
import weltatra.android.locus.core.maps.mapItems.tools.CompassIcon;
import weltatra.android.locus.core.maps.mapItems.tools.CompassPaints;
import weltatra.android.locus.core.utils.DisplayUtils;

public class SimpleCompassView extends View {

    private Paint labelPaint;
    private Paint shadowPaint;

    /**
     * Reused across frames and reset before each rotation, so rotations never add up.
     */
    private Matrix rotationMatrix = new Matrix();

    public SimpleCompassView(Context context) {
        super(context);

        initPaints();
    }
    public SimpleCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints(){
        ViewUtils.setupView(this);

        labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        shadowPaint = new Paint();
        shadowPaint.setTextAlign(Paint.Align.CENTER);

        CompassPaints.setTextPaints(
                labelPaint, shadowPaint, Color.BLACK, Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {

        try {
            if (MapController.hasHeading()) {
                // The heading is negated so the rose turns opposite to it; e.g. a heading of 90
                // gives a rotation of -90, passed through normalizeAngle.
                final float heading = MapController.getHeading() * (-1);

                // rotate matrix
                rotationMatrix.reset();
                // The pivot is (width/2, width/2), the center of a square area at the top of the
                // view.
                rotationMatrix.preRotate(SensorUtils.normalizeAngle(heading), getWidth() / 2f, getWidth() / 2f);

                // draw compass rose
                canvas.drawBitmap(CompassIcon.getBitmap(), rotationMatrix, ItemClickListener.getBitmapPaint());

                if (Config.showCompassHeading){
                    labelPaint.setTextSize(DisplayUtils.dpToPixels(14));
                    shadowPaint.setTextSize(DisplayUtils.dpToPixels(14));

                    // draw text
                    float y = getHeight() - labelPaint.descent() - DisplayUtils.dpToPixels(4);
                    // Negating again restores the original heading for the label; the shadow is
                    // drawn first so the label sits on top.
                    canvas.drawText(FormatUtils.formatAngle(heading * (-1), true), getWidth() / 2f, y, shadowPaint);
                    canvas.drawText(FormatUtils.formatAngle(heading * (-1), true), getWidth() / 2f, y, labelPaint);

                }
            }
        } catch (Exception e) {
            Logger.error("SimpleCompassView", "onDraw(" + canvas + ")", e);
        }
    }
}
