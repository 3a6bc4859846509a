/*
 * Describes how one track is drawn: its kind, texts, segments, extra labelled points, and stroke,
 * fill and dash settings. The constructor applies base values and then applyStyleDefaults, which
 * picks colour, width and pattern from the kind's ordinal. Kinds 5 and 10 also test the label, so
 * applyStyleDefaults must be called again after the label is set. TrackLayer builds its paints
 * from these fields once, in its own constructor, so later changes to colour, width or line style
 * do not reach an existing layer.
 */
package app.track.draw;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.ArrayList;

import app.context.DisplayUtils;
import app.graphics.ColorUtils;
import app.layout.compose.ErrorReporter;
import app.text2.StringUtils2;

public final class TrackStyle {
    public final TrackKind kind;
    public String label = "";
    public String subtitle = "";
    /**
     * Drawn beneath the label; updateSummary builds it from fromName and subtitle.
     */
    public String summary = "";
    /**
     * Locations that each get a label in TrackLayer, appended after the segment points.
     */
    public final ArrayList extraPoints = new ArrayList();
    public final ArrayList segments = new ArrayList();
    public LineStyle2 lineStyle = LineStyle2.SOLID;
    /**
     * Multiplied by map resolution to give the line width in lineMode 3.
     */
    public float widthScale;
    /**
     * In dp for the stroke, and also used unconverted as the base unit for dash intervals.
     */
    public int strokeWidth;
    public int color;
    /**
     * 0 means TrackLayer creates no fill paint.
     */
    public int fillColor;
    public boolean filled;
    public String fromName;
    /**
     * A custom pattern for DASH; when it is null, TrackLayer uses an 8:4 pattern.
     */
    public DashPathEffect dashEffect;
    /**
     * 1 draws circles only, 2 a closed polygon and 3 an open line; -1 and any other value make
     * TrackLayer.initializeCore return false.
     */
    public int lineMode = -1;

    public TrackStyle(TrackKind trackKind) {
        this.kind = trackKind;
        this.label = "";
        this.subtitle = "";
        this.fromName = "";
        this.summary = "";
        this.filled = true;
        this.lineMode = -1;
        // The label is still empty at this point, so kinds 5 and 10 take their non-prefix branch
        // until applyStyleDefaults is called again.
        applyStyleDefaults();
    }

    /**
     * Paint(1) sets the anti-alias flag. Strokes get round joins and butt caps, and text is
     * centred at 12 dp; TrackLayer then adjusts style, width and colour per use.
     */
    public static Paint createPaint() {
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtils.getDpPixels2(12.0f));
        return paint;
    }

    /**
     * Has no effect while the label is empty. fromName "A" and subtitle "B" give "A to B", and
     * both empty gives "".
     */
    public final void updateSummary() {
        if (this.label.length() <= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (this.fromName.length() > 0) {
            sb.append(this.fromName).append(" to ");
        }
        if (this.subtitle.length() > 0) {
            sb.append(this.subtitle);
        }
        this.summary = sb.toString();
    }

    public final void applyStyleDefaults() {
        // Line and fill style per kind, selected by the kind's ordinal
        switch (this.kind.ordinal()) {
            case 0:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 3;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#DB0030");
                this.fillColor = ColorUtils.parseColor2(Color.BLACK, "#DB0030");
                this.filled = false;
                return;
            case 1:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 3;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#DB0030");
                this.fillColor = ColorUtils.parseColor2(Color.BLACK, "#DB0030");
                this.filled = false;
                return;
            case 2:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 3;
                this.color = Color.RED;
                this.fillColor = 0;
                return;
            case 3:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 3;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#D11A3F");
                this.fillColor = ColorUtils.parseColor2(Color.BLACK, "#E3B5AA");
                return;
            case 4:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 3;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#0517B5");
                this.fillColor = ColorUtils.parseColor2(Color.BLACK, "#ABC2FF");
                return;
            case 5:
                if (StringUtils2.startsWith(this.label, "FIR", false) || StringUtils2.startsWith(this.label, "FIS", false)) {
                    this.lineStyle = LineStyle2.DASH;
                    this.strokeWidth = 4;
                    this.color = ColorUtils.parseColor2(Color.BLACK, "#00C01D");
                    this.fillColor = 0;
                } else {
                    this.lineStyle = LineStyle2.SOLID;
                    this.strokeWidth = 3;
                    this.color = ColorUtils.parseColor2(Color.BLACK, "#0517B5");
                    this.fillColor = ColorUtils.parseColor2(Color.BLACK, "#ABC2FF");
                }
                this.filled = false;
                return;
            case 6:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 3;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#0517B5");
                this.fillColor = ColorUtils.parseColor2(Color.BLACK, "#ABC2FF");
                this.filled = false;
                return;
            case 7:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 6;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#0012B3");
                this.fillColor = 0;
                return;
            case 8:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 2;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#0012B3");
                this.fillColor = 0;
                return;
            case 9:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 4;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#0517B5");
                this.fillColor = ColorUtils.parseColor2(Color.BLACK, "#ABC2FF");
                this.filled = false;
                return;
            case 10:
                if (StringUtils2.startsWith(this.label, "TMZ", false)) {
                    this.lineStyle = LineStyle2.DASH;
                    this.strokeWidth = 3;
                    this.color = Color.BLACK;
                    this.fillColor = 0;
                    int strokeWidth = this.strokeWidth;
                    // Dash-dot pattern of on 8, off 4, on 2, off 4 times the width; width 3 gives
                    // 24, 12, 6, 12.
                    this.dashEffect = new DashPathEffect(new float[]{strokeWidth * 8.0f, strokeWidth * 4.0f, strokeWidth * 2.0f, strokeWidth * 4.0f}, 0.0f);
                    return;
                }
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 3;
                this.color = Color.BLACK;
                this.fillColor = 0;
                return;
            case 11:
                this.lineStyle = LineStyle2.DASH;
                this.strokeWidth = 3;
                this.color = ColorUtils.parseColor2(Color.BLACK, "#0517B5");
                this.fillColor = ColorUtils.parseColor2(Color.BLACK, "#E3B5AA");
                return;
            case 12:
                this.lineStyle = LineStyle2.SOLID;
                this.strokeWidth = 3;
                this.color = Color.BLACK;
                this.fillColor = 0;
                return;
            case 13:
                this.lineStyle = LineStyle2.DASH;
                this.strokeWidth = 3;
                this.color = Color.BLACK;
                this.fillColor = 0;
                return;
            case 14:
                this.lineStyle = LineStyle2.DASH;
                this.strokeWidth = 3;
                this.color = Color.BLACK;
                this.fillColor = 0;
                return;
            default:
                // Reached for any ordinal above 14.
                ErrorReporter.throwNoWhenBranchMatched();
                return;
        }
    }
}
