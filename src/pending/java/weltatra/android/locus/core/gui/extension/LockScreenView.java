/*
 * Full-screen lock overlay with a dark, rounded unlock label at the left edge, vertically
 * centered, which must be dragged until the finger comes within 35 dp of the screen center. A
 * touch down inside the label starts dragging and launches the dot animator on a new thread. Moves
 * shift the label and redraw it, and any other action snaps it back. draw turns the label toward
 * the screen center and, while dragging, adds a target circle with three rings. show must run
 * before hide(false), since hide uses the activity that show stores.
 */
package weltatra.android.locus.core.gui.extension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.mapItems.tools.CompassPaints;
import weltatra.android.locus.core.utils.DisplayUtils;

public class LockScreenView extends ImageButton {
	MainActivity activity;
	
	// dimension values
	private Paint textPaint;
	private Paint textPaintAlt;
	private Paint backgroundPaint;
	private Paint circlePaint, dotPaint;
	private float padding, radius;
	private int dotSpacing;

	// initial values
	private String text;
	private RectF initialBounds;
	private Point lastTouch;
	boolean dragging;
	int dragOffset;
	private Runnable animator = new DotAnimator(this);
	
	// data values
	private RectF bounds;
	
	public LockScreenView(Context context) {
		super(context);
		setup();
	}
	public LockScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}
	
	private void setup() {
		// Ring spacing of 150 dp converted to pixels; ring radii cycle within this range.
		dotSpacing = (int) (getResources().getDisplayMetrics().density * 150.0f);
		
		text = getContext().getString(R.string.drag_to_unlock);
		
		textPaint = new Paint();
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaintAlt = new Paint(textPaint);
		CompassPaints.setTextPaints(textPaint, textPaintAlt, Color.RED,
				Color.WHITE);
		CompassPaints.setTextSize(textPaint, textPaintAlt, 14.0f);

		this.backgroundPaint = new Paint(this.textPaint);
		this.backgroundPaint.setColor(Color.argb(200, 30, 30, 30));
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.DKGRAY);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(DisplayUtils.dpToPx(3.0f));
		circlePaint.setShadowLayer(DisplayUtils.dpToPx(3.0f), 0, 0, Color.BLUE);
		
		dotPaint = new Paint(circlePaint);
		dotPaint.setStrokeWidth(DisplayUtils.dpToPx(2.0f));
		dotPaint.setShadowLayer(DisplayUtils.dpToPx(2.0f), 0, 0, Color.argb(150, 100, 100, 200));
		
		this.padding = DisplayUtils.dpToPx(10.0f);
		float height = -this.textPaint.ascent() + this.textPaint.descent();
		// The label box spans the text height plus margins horizontally and the text width plus
		// margins vertically, centered on half the screen height, because the text is drawn turned
		// a quarter turn.
		this.initialBounds = new RectF(this.padding - DisplayUtils.dpToPx(5.0f),
				DisplayUtils.screenHeight / 2.0f - this.textPaint.measureText(this.text) / 2
						- DisplayUtils.dpToPx(8.0f), height + this.padding
						+ DisplayUtils.dpToPx(8.0f), DisplayUtils.screenHeight / 2.0f
						+ this.textPaint.measureText(this.text) / 2
						+ DisplayUtils.dpToPx(5.0f));

		this.bounds = new RectF(this.initialBounds);

		this.dragging = false;
		this.lastTouch = new Point();

		this.radius = DisplayUtils.dpToPx(35.0f);
		
	}

	@Override
	public void draw(Canvas canvas) {
		if (this.dragging) {
			canvas.drawCircle(DisplayUtils.screenWidth / 2,
					DisplayUtils.screenHeight / 2, this.radius, circlePaint);
			for (int i = 0; i < 3; i++) {
				// The three rings are a third of dotSpacing apart and shrink as dragOffset grows,
				// wrapped into 0..dotSpacing. With dotSpacing 300 and dragOffset 50, the radii are
				// 250, then 350 wrapped to 50, then 450 wrapped to 150.
				int rad = dotSpacing-dragOffset%dotSpacing
						+ (i * (dotSpacing) / 3);
				if (rad > dotSpacing) 
					rad -= dotSpacing;
				else if (rad < 0)
					rad += dotSpacing;
				canvas.drawCircle(DisplayUtils.screenWidth / 2, DisplayUtils.screenHeight / 2, rad, dotPaint);
			}
		}

		// Angle in degrees from the label center toward the screen center. The box is rotated by
		// it, and the text by a further -90 degrees so that it runs along the box.
		double rotation = Math.atan2(DisplayUtils.screenHeight / 2.0 - this.bounds.centerY(),
				DisplayUtils.screenWidth / 2.0 - this.bounds.centerX())
				* (180 / Math.PI);
		canvas.save();
		canvas.rotate((float) rotation, this.bounds.centerX(), this.bounds.centerY());
		canvas.drawRoundRect(this.bounds, DisplayUtils.dpToPx(3.0f),
				DisplayUtils.dpToPx(3.0f), this.backgroundPaint);

		canvas.rotate(-90, this.bounds.centerX(), this.bounds.centerY());

		canvas.drawText(this.text, this.bounds.centerX(), this.bounds.centerY()
				+ DisplayUtils.dpToPx(5.0f), this.textPaintAlt);
		canvas.drawText(this.text, this.bounds.centerX(), this.bounds.centerY()
				+ DisplayUtils.dpToPx(5.0f), this.textPaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch that starts outside the label is left to the button's default handling.
			if (!this.bounds.contains(e.getX(), e.getY()))
				return super.onTouchEvent(e);

			this.lastTouch.x = (int) e.getX();
			this.lastTouch.y = (int) e.getY();
			this.dragging = true;
			this.dragOffset = 0;

			new Thread(animator).start();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			if (!this.dragging)
				return super.onTouchEvent(e);

			// Offsets are taken from the previous touch point, so the label follows the finger
			// without jumping to it.
			int dx = (int) e.getX() - this.lastTouch.x;
			int dy = (int) e.getY() - this.lastTouch.y;
			this.bounds.offset(dx, dy);
			this.lastTouch.x = (int) e.getX();
			this.lastTouch.y = (int) e.getY();

			// unlock once the label is dragged into the center circle
			if (Math.sqrt(Math.pow(DisplayUtils.screenWidth / 2 - this.lastTouch.x, 2.0)
					+ Math.pow(DisplayUtils.screenHeight / 2 - this.lastTouch.y, 2.0))
					< this.radius) {
				// The distance is measured from the finger, not from the label center. hide(false)
				// clears the activity's locked flag and removes the view without a redraw.
				hide(false);
			} else
				invalidate();
		} else {
			this.bounds = new RectF(this.initialBounds);
			this.dragging = false;
			invalidate();

			return super.onTouchEvent(e);
		}

		return true;
	}

	public final void show(MainActivity activity) {
		// Re-running setup resets the bounds and text to the initial layout each time the screen
		// is shown locked.
		setup();
		this.activity = activity;
		setVisibility(View.VISIBLE);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public final void hide(boolean restoreLockScreen) {
		if (!restoreLockScreen)
			this.activity.setScreenLocked(false);
		
		setVisibility(View.GONE);

		setFocusable(false);
		setFocusableInTouchMode(false);
	}

}
