/*
 * Draws a compass dial that turns with the device heading, a sun marker, an arrow toward the
 * guiding target while guiding is active, distance and azimuth text at the centre, and two small
 * round tilt gauges. Callers pass readings to setValues and setDistance, which store them in
 * fields and ask for a redraw; draw then reads those fields. draw first calls setConstants, which
 * recomputes layout sizes only when the view's width or height has changed. Each gauge is painted
 * into its own offscreen bitmap, sized from the inner radius, and then copied onto the view canvas
 * at a position mirrored about the vertical centre line.
 */
package com.dradenia.locus.gui.guiding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dradenia.locus.utils.AppSettings;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.geo.solarPositioning.SolarPositioning;
import com.dradenia.locus.hardware.sensors.SensorUtils;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;

/**
 * View for displaying Compass
 */
public class CompassView extends View {

	/**
	 * Shared by both gauges; it is reset before each use because both gauges add the same circle
	 * to it on every frame.
	 */
	private Path mClipPath = new Path();
	private Bitmap mAltBitmap, mBearingBitmap;
	private Canvas mAltCanvas, mBearingCanvas;
	private Drawable mArrowDrawable, mCompassDial, mSunDrawable;
	/**
	 * Angles are in degrees. mSunScale and mArrowScale are fractions of mRadius that give half the
	 * side length of the sun and arrow drawables.
	 */
	private float mAltX, mAltY, mAzimuth, mBearing, mSecondBearing, mBearingX,
			mBearingY, mCenterX, mCenterY, mInnerRadius, mRadius, mSunScale = 0.12f, mArrowScale = 0.25f, mStroke,
			mTargetAzimuth;
	private double mDistance;
	/**
	 * Both start at 0, so the first draw at a non-zero size computes the constants. At a 0x0 size
	 * every size stays 0.
	 */
	private int mLastHeight;
	private int mLastWidth;
	private Paint mBackgroundPaint, mBitmapPaint, mInnerRingPaint,
			mOuterRingPaint, mSecondTextPaint, mTextPaint, mTickPaint,
			mTextPaint2, mBearingTextPaint;

	public CompassView(Context context) {
		super(context);

		init();
	}

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * Both constructors call this. The drawables are chosen by theme only here, so a later theme
	 * change has no effect on an existing view.
	 */
	private void init() {

		mAzimuth = 0;
		mTargetAzimuth = 0;

		mStroke = DisplayUtils.dpToPixels(3);
		if (AppSettings.lightTheme) {
			mCompassDial = DrawableUtils.getDrawable(R.drawable.var_compass_light);
			mSunDrawable = DrawableUtils.getDrawable(R.drawable.var_compass_light_sun);
		} else {
			mCompassDial = DrawableUtils.getDrawable(R.drawable.var_compass_dark);
			mSunDrawable = DrawableUtils.getDrawable(R.drawable.var_compass_dark_sun);
		}
		mArrowDrawable = DrawableUtils.getDrawable(R.drawable.var_compass_arrow);

		mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBitmapPaint.setFilterBitmap(true);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextSize(DisplayUtils.dpToPixels(12));
		// These three paints copy mTextPaint (centred, white, 12dp). setConstants later overwrites
		// their sizes in proportion to the radius, while mTextPaint keeps 12dp.
		mTextPaint2 = new Paint(mTextPaint);
		mSecondTextPaint = new Paint(mTextPaint2);
		mBearingTextPaint = new Paint(mTextPaint2);
		mBearingTextPaint.setColor(Color.parseColor("#00a2e6"));
		mBearingTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mBearingTextPaint.setShadowLayer(mStroke, 0, 0, Color.BLACK);

		mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTickPaint.setColor(Color.DKGRAY);
		mTickPaint.setStyle(Paint.Style.STROKE);
		mTickPaint.setStrokeWidth(mStroke);

		mOuterRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mOuterRingPaint.setColor(Color.BLACK);
		mOuterRingPaint.setStyle(Paint.Style.STROKE);
		mOuterRingPaint.setStrokeWidth(mStroke);

		mInnerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mInnerRingPaint.setColor(Color.WHITE);
		mInnerRingPaint.setStyle(Paint.Style.STROKE);
		// The white ring is 1dp thinner than the black one and is drawn over the same circle, so a
		// thin black edge stays visible around it.
		mInnerRingPaint.setStrokeWidth(mStroke - DisplayUtils.dpToPixels(1));

		mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBackgroundPaint.setColor(Color.RED);
		mBackgroundPaint.setStyle(Paint.Style.FILL);
		mBackgroundPaint.setShadowLayer(3, 3, 3, Color.BLACK);
	}

	/**
	 * Set all sizes for later use, recomputed only when the view size changes
	 */
	private void setConstants(Canvas canvas) {

		// Guards all the work below, so a resize is the only thing that moves or rescales the dial
		// and gauges.
		if (mLastWidth != getWidth() || mLastHeight != getHeight()) {
			mLastWidth = getWidth();
			mLastHeight = getHeight();

			int width = getWidth();
			int height = getHeight();
			float size = Math.min(width, height);
			float buffer = 0;
			// The radius is 90% of half the shorter side, so a 400x800 view gives 180.
			mRadius = size / 2f * 0.9f;

			mBackgroundPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),
					new int[] { Color.rgb(200, 200, 200),
							Color.rgb(100, 100, 100), Color.BLACK }, new float[] {
							0, 0.2f, 1 }, Shader.TileMode.CLAMP));

			// When the space left below the square exceeds half the width, the dial moves down by
			// a third of the excess. For 400x800 the excess is 400 - 200 = 200, so the buffer is
			// about 66.7 and the centre y is about 266.7.
			if (height - size > width / 2f) {
				buffer = ((height - size) - width / 2f) / 3;
				mCenterX = width / 2f;
				mCenterY = size / 2f + buffer;
			} else {
				mCenterX = width / 2f;
				mCenterY = size / 2f;
			}

			// innerSize is the distance from the dial centre to the bottom-left corner, and angle
			// is that diagonal's angle from vertical. trigSize is half of what remains after
			// subtracting 0.9 of the radius. x and y are its horizontal and vertical components.
			double innerSize = Math.sqrt((double) mCenterX * mCenterX
					+ (double) (height - mCenterY) * (height - mCenterY));
			double angle = Math.atan((double) mCenterX / (double) (height - mCenterY));
			double trigSize = (innerSize - mRadius * 0.9) / 2.0;

			double x = Math.sin(angle) * trigSize;
			double y = Math.cos(angle) * trigSize;

			// For 400x800, x is about 71.5 and y is about 191, giving an inner radius of about 64
			// and a bearing gauge centre near (71.5, 542).
			mInnerRadius = (float) (Math.min(x, y) * 0.9f);
			// The gauge is placed y above the bottom edge and then lifted by the same buffer that
			// lowered the dial.
			mBearingX = (float) x;
			mBearingY = (float) (height - y - buffer);
			// The second gauge mirrors the first across the vertical centre line.
			mAltX = width - mBearingX;
			mAltY = mBearingY;

			// With a radius of 180, these sizes are 36, 30 and 22.5 px.
			mTextPaint2.setTextSize(mRadius / 5f);
			mSecondTextPaint.setTextSize((mRadius / 6f));
			mBearingTextPaint.setTextSize(mRadius / 8f);
		}
	}

	/**
	 * The layers are painted in order (dial, sun, arrow, text, gauges), so each later layer covers
	 * the earlier ones.
	 */
	@Override
	public void draw(Canvas canvas) {

		setConstants(canvas);

		// draw compass dial
		canvas.save();
		canvas.translate(mCenterX, mCenterY);
		// The dial turns opposite to the heading: a heading of 90 rotates it by -90 before
		// SensorUtils.correctAngle is applied.
		canvas.rotate(SensorUtils.correctAngle(-mAzimuth));
		mCompassDial.setBounds((int) -mRadius, (int) -mRadius, (int) mRadius, (int) mRadius);
		mCompassDial.draw(canvas);
		canvas.restore();

		// The sun azimuth is fetched again on every frame.
		float sunBearing = SolarPositioning.getSunAzimuth();
		int sunSize = (int) (mRadius * mSunScale);

		// draw sun
		canvas.save();
		canvas.translate(mCenterX, mCenterY);
		// The rotation is the sun azimuth relative to the heading, so a sun straight ahead sits at
		// the top.
		canvas.rotate(SensorUtils.correctAngle(sunBearing - mAzimuth));
		// draw sun on the edge of compass dial
		canvas.translate(0, -mRadius + sunSize / 2f);
		// The bounds span twice sunSize around a point sunSize/2 inside the rim. With a radius of
		// 180, sunSize is 21, giving a 42px square centred 10.5px inside the edge.
		mSunDrawable.setBounds(-sunSize, -sunSize, sunSize, sunSize);
		mSunDrawable.draw(canvas);
		canvas.restore();

		// draw arrow to target
		if (AppContext.getGuidingManager().isGuiding()) {
			// With a radius of 180, this is 45, so the arrow is a 90px square.
			int arrowSize = (int) (mRadius * mArrowScale);
			canvas.save();
			canvas.translate(mCenterX, mCenterY);
			// When the target lies straight ahead, the angle is 0 and the arrow points up.
			canvas.rotate(SensorUtils.correctAngle(mTargetAzimuth - mAzimuth));
			// draw arrow on the edge of compass dial
			canvas.translate(0, -mRadius + arrowSize / 2f);
			mArrowDrawable.setBounds(-arrowSize, -arrowSize, arrowSize, arrowSize);
			mArrowDrawable.draw(canvas);
			canvas.restore();
		}

		// draw distance and azimuth
		mTextPaint.setColor(Color.WHITE);
		// adjust is a small vertical gap (9 px for a radius of 180). The distance label and value
		// sit just above the centre, and the azimuth label and value sit just below it.
		float adjust = mRadius / 20f;
		canvas.drawText(ResourceUtils.getString(R.string.distance), mCenterX, mCenterY - mTextPaint2.getTextSize() - adjust, mTextPaint);
		canvas.drawText(FormatUtils.formatDistance(mDistance, false), mCenterX, mCenterY - adjust, mTextPaint2);
		canvas.drawText(ResourceUtils.getString(R.string.azimuth), mCenterX, (mCenterY + mTextPaint.getTextSize() + adjust), mTextPaint);
		canvas.drawText(FormatUtils.formatAngle(mAzimuth, true), mCenterX, adjust + (mCenterY + mTextPaint.getTextSize() + mSecondTextPaint.getTextSize()), mSecondTextPaint);

		// The gauges are skipped while the inner radius is not positive, for example before any
		// size is known or when trigSize comes out non-positive for lack of room below the dial.
		if (mInnerRadius > 0) {
			// set bitmaps
			if (mBearingBitmap == null || mBearingBitmap.getWidth() != 2 * mInnerRadius) {
				// Both bitmaps are square, with a side of twice the inner radius truncated to int.
				// They always share one size, so a single check covers both.
				mBearingBitmap = Bitmap.createBitmap(
						(int) (2 * mInnerRadius), (int) (2 * mInnerRadius),
						Bitmap.Config.ARGB_8888);
				mBearingCanvas = new Canvas(mBearingBitmap);
				mAltBitmap = Bitmap.createBitmap((int) (2 * mInnerRadius),
						(int) (2 * mInnerRadius), Bitmap.Config.ARGB_8888);
				mAltCanvas = new Canvas(mAltBitmap);
			}
			mTextPaint.setColor(AppSettings.lightTheme ? Color.BLACK : Color.WHITE);

			// draw horizontal line
			// horizontal line is shifted vertically by bearing
			mBearingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// This save lets restore drop the circular clip, so the rings drawn afterwards are not
			// clipped.
			mBearingCanvas.save();
			mClipPath.reset();
			mBearingCanvas.clipPath(mClipPath);
			mClipPath.addCircle(mInnerRadius,
					mInnerRadius, mInnerRadius - mStroke, Path.Direction.CCW);
			// The clip is a circle one stroke inside the bitmap edge, so the fill and the horizon
			// line stay within the ring.
			mBearingCanvas.clipPath(mClipPath, Region.Op.REPLACE);
			mBearingCanvas.clipRect(0, 0, 2 * mInnerRadius, 2 * mInnerRadius);
			// This folds the bearing into -90..90: 120 becomes 60 and -150 becomes -30. Together
			// with setValues, 300 first becomes -60 and then stays -60.
			if (mBearing > 90) {
				mBearing = 180 - mBearing;
			} else if (mBearing < -90) {
				mBearing = -180 - mBearing;
			}
			// The line's y runs from the top at +90 to the bottom at -90. For example, with an
			// inner radius of 64, a bearing of 45 gives y 32 and a bearing of 0 gives the centre.
			float height = mInnerRadius - (mInnerRadius / 90f) * mBearing;
			// The gradient spans the whole view height, so within these bitmap coordinates (0 to
			// about 128 for an 800px view) only its light upper part shows.
			mBearingCanvas.drawRect(0, height, mInnerRadius * 2, mInnerRadius * 2,
					mBackgroundPaint);
			mBearingCanvas.drawLine(0, height, mInnerRadius * 2, height, mTickPaint);
			mBearingCanvas.restore();
			// The rings are drawn after restore, so they lie on top of the fill, unclipped.
			mBearingCanvas.drawCircle(mInnerRadius, mInnerRadius, mInnerRadius - mStroke, mOuterRingPaint);
			mBearingCanvas.drawCircle(mInnerRadius, mInnerRadius, mInnerRadius - mStroke, mInnerRingPaint);
			// Lowering the baseline by half the text size roughly centres the value vertically.
			mBearingCanvas.drawText(FormatUtils.formatAngle(mBearing, false), mInnerRadius, mInnerRadius + mBearingTextPaint.getTextSize()/2f, mBearingTextPaint);
			// The offset places the bitmap's centre on (mBearingX, mBearingY).
			canvas.drawBitmap(mBearingBitmap, mBearingX
							- mInnerRadius, mBearingY - mInnerRadius, null);

			// draw second horizontal line
			// second horizontal line is rotated using secondBearing
			mAltCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			mAltCanvas.save();
			mClipPath.reset();
			mAltCanvas.clipPath(mClipPath);
			mClipPath.addCircle(mInnerRadius,
					mInnerRadius, mInnerRadius - mStroke, Path.Direction.CCW);
			mAltCanvas.clipPath(mClipPath, Region.Op.REPLACE);
			mAltCanvas.clipRect(0, 0, 2 * mInnerRadius, 2 * mInnerRadius);
			// This uses the same folding into -90..90 as the first gauge.
			if (mSecondBearing > 90) {
				mSecondBearing = 180 - mSecondBearing;
			} else if (mSecondBearing < -90) {
				mSecondBearing = -180 - mSecondBearing;
			}
			// Instead of shifting, this gauge turns a fixed centre line around the bitmap centre.
			// A value of 30 rotates it by -30 degrees, which is counter-clockwise on an Android
			// canvas.
			mAltCanvas.rotate(-mSecondBearing, mInnerRadius, mInnerRadius);
			mAltCanvas
					.drawRect(0, mInnerRadius, mInnerRadius * 2, mInnerRadius * 2,
							mBackgroundPaint);
			mAltCanvas.drawLine(0, mInnerRadius, 2 * mInnerRadius,
					mInnerRadius, mTickPaint);
			mAltCanvas.restore();
			mAltCanvas
					.drawCircle(mInnerRadius, mInnerRadius, mInnerRadius - mStroke, mOuterRingPaint);
			mAltCanvas.drawCircle(mInnerRadius, mInnerRadius, mInnerRadius - mStroke, mInnerRingPaint);
			mAltCanvas.drawText(FormatUtils.formatAngle(mSecondBearing, false), mInnerRadius, mInnerRadius + mBearingTextPaint.getTextSize()/2f, mBearingTextPaint);
			// The offset centres this bitmap on the mirrored point (mAltX, mAltY).
			canvas.drawBitmap(mAltBitmap, mAltX - mInnerRadius,
					mAltY - mInnerRadius, null);
		}
	}

	/**
	 * Set all values and redraw
	 *
	 * @param targetAzimuth
	 *            azimuth to target
	 * @param azimuth
	 *            compass azimuth
	 * @param bearing
	 *            first bearing
	 * @param altBearing
	 *            second bearing
	 */
	public final void setValues(float targetAzimuth, float azimuth, float bearing,
			float altBearing) {

		// Bearings above 180 become negative (350 becomes -10), while values up to 180 are kept.
		// The two azimuths are stored unchanged. postInvalidate also works when called off the UI
		// thread.
		if (bearing > 180) {
			bearing -= 360;
		}

		if (altBearing > 180) {
			altBearing -= 360;
		}

		mTargetAzimuth = targetAzimuth;
		mAzimuth = azimuth;
		mBearing = bearing;
		mSecondBearing = altBearing;

		this.postInvalidate();
	}

	/**
	 * The raw value is stored here and is formatted by FormatUtils.formatDistance only at draw
	 * time.
	 */
	public void setDistance(double distance) {

		mDistance = distance;

		this.postInvalidate();
	}
}
