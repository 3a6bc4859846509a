package com.dradenia.locus.gui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import o.ActivityCallbacks;
import o.MaterialDialog;
import o.Logger;
import o.NumberFormatter;
import o.PaintStyles;

public class LockDialog extends DialogFragmentEx {

	// LOGGER TAG
	private static final String TAG = LockDialog.class.getSimpleName();

	// callback listener
	private ActivityCallbacks listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ActivityCallbacks, otherwise this cast throws
		// ClassCastException.
		listener = (ActivityCallbacks)activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(
                listener, false);
		builder.setStyle(R.style.Theme_Dradenia_App_Transparent);
		builder.setView(new LockScreenView(getActivity()), true);

		// create dialog and adjust its window
		MaterialDialog d = builder.create();
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		lp.dimAmount = 0;
		lp.width = 0;
		lp.height = 0;
		lp.gravity = Gravity.BOTTOM;
		d.getWindow().setAttributes(lp);
		// Show over the keyguard and let touches outside the window reach what lies behind. The
		// mask replaces every flag in its low 24 bits.
		d.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFFFFFF);
		d.setOwnerActivity(getActivity());

		// Back and outside touches do not close the dialog. Dragging the knob into the centre
		// dismisses it.
		setCancelable(false);
		return d;
	}

    /**********************************************************************************************/

	/**
	 * Animated view for showing a lock screen
	 */
	class LockScreenView extends View {

		// main paints
		private Paint textPaint;
        private Paint ringPaint;
        private Paint dotPaint;
        private Paint backgroundPaint;
        private Paint strokePaint;
        private String text;
        private float margin;
        private int period;

		// Text knob
        private RectF textBounds;
        private RectF knobBounds;

		// events
		private boolean dragging;
		private Point touchPoint;

		// Animation
		private float radius;
		private int phase;

		public LockScreenView(Context c) {
			super(c);

			// init paints
			initPaints();
		}

		private void initPaints() {
			// The ring period is in pixels scaled by density, so it covers 150 dp on any screen.
			period = (int)(150 * getResources().getDisplayMetrics().density);
			text = getContext().getString(R.string.drag_to_unlock);

			textPaint = new Paint();
			textPaint.setTextAlign(Paint.Align.CENTER);
			strokePaint = new Paint(textPaint);
			NumberFormatter.Companion.setTextColors(textPaint, strokePaint,
                    Color.RED, Color.WHITE);
            PaintStyles.Companion.setTextSize(textPaint, strokePaint,
                    14);

			backgroundPaint = new Paint(textPaint);
			backgroundPaint.setColor(Color.argb(200, 30, 30, 30));

			ringPaint = new Paint();
			ringPaint.setAntiAlias(true);
			ringPaint.setColor(Color.DKGRAY);
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(dpToPx(3));
			ringPaint.setShadowLayer(dpToPx(3), 0, 0, Color.BLUE);

			dotPaint = new Paint(ringPaint);
			dotPaint.setStrokeWidth(dpToPx(2));
			dotPaint.setShadowLayer(dpToPx(2), 0, 0, Color.argb(150, 100, 100, 200));

			margin = dpToPx(10);
			float height = -textPaint.ascent() + textPaint.descent();
			float cY = getScreenHeight() / 2f;
			// This is a tall, narrow strip at the left edge, centred vertically. Its width is the
			// text line height and its height is the text length, plus a few dp of padding.
			textBounds = new RectF(margin - dpToPx(5),
					cY - textPaint.measureText(text) / 2f - dpToPx(8),
					margin + height + dpToPx(8),
					cY + textPaint.measureText(text) / 2f + dpToPx(5));
			
			knobBounds = new RectF(textBounds);
			dragging = false;
			touchPoint = new Point();
			radius = dpToPx(35);
		}

		private final Runnable animationLoop = new Runnable() {
			@Override
			public void run() {
				// This runs off the UI thread. It stops once the drag ends or the host activity
				// finishes, advancing phase about every 15 ms and posting each redraw back to the
				// UI thread.
				while (dragging && listener != null && !listener.isFinishing()) {
					try {
						Thread.sleep(15);
						phase++;
					} catch (Exception e) {
                        Logger.e("LockScreenView", "", e);
					}

					listener.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							invalidate();
						}
					});
				}
			}
		};

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);

			// animation
			if (dragging) {
				canvas.drawCircle(getScreenWidth() / 2, getScreenHeight() / 2, radius, ringPaint);
				for (int i = 0; i < 3; i++) {
					// Ring radius cycles downward from period toward zero as phase grows, with the
					// three rings a third of a period apart. For example, with period 300 and
					// phase 30, ring 1 gets 300 - 30 + 100 = 370, which wraps to 70.
					int r = (period - phase % period + (i * period / 3));
					if (r > period) {
						r -= period;
					} else if (r < 0) {
						r += period;
					}
					canvas.drawCircle(getScreenWidth() / 2, getScreenHeight() / 2, r, dotPaint);
				}
			}

			// draw text knob
			double angle = (Math.atan2(getScreenHeight() / 2.0 - knobBounds.centerY(),
                    getScreenWidth() / 2.0 - knobBounds.centerX()) * (180 / Math.PI));
			// The knob is turned so its long axis points at the screen centre. atan2 gives
			// radians, so they are converted to degrees for Canvas.rotate.
			canvas.save();
			canvas.rotate((float)angle, knobBounds.centerX(), knobBounds.centerY());

			// background
			canvas.drawRoundRect(knobBounds, dpToPx(3), dpToPx(3), backgroundPaint);

			// Turn back a quarter so the text runs along the knob's long side.
			canvas.rotate(-90, knobBounds.centerX(), knobBounds.centerY());

			// text
			canvas.drawText(text, knobBounds.centerX(), knobBounds.centerY() + dpToPx(5), strokePaint);
			canvas.drawText(text, knobBounds.centerX(), knobBounds.centerY() + dpToPx(5), textPaint);

			canvas.restore();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// test if inside knob
				if (knobBounds.contains(event.getX(), event.getY())) {
					touchPoint.x = (int)event.getX();
					touchPoint.y = (int)event.getY();
					dragging = true;
					phase = 0;
					new Thread(animationLoop).start();
				} else {
					return super.onTouchEvent(event);
				}

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// test if dragging
				if (!dragging) {
					return super.onTouchEvent(event);
				}

				// The knob moves by the delta since the last event, so it keeps its offset under
				// the finger instead of jumping to it.
				int dx = (int) event.getX() - touchPoint.x, dy = (int) event.getY() - touchPoint.y;
				knobBounds.offset(dx, dy);

				touchPoint.x = (int)event.getX();
				touchPoint.y = (int)event.getY();

				// check if is inside the middle circle
				if (Math.sqrt(Math.pow(getScreenWidth() / 2 - touchPoint.x, 2) +
						Math.pow(getScreenHeight() / 2 - touchPoint.y, 2)) < radius) {
					LockDialog.this.dismiss();
					return true;
				}

				// invalidate for redrawing
				invalidate();
			} else {

				// reset knob
				knobBounds = new RectF(textBounds);
				// Up, cancel and any other action snap the knob home. Clearing dragging also ends
				// the animation thread's loop.
				dragging = false;
				invalidate();
				return super.onTouchEvent(event);
			}
			return true;
		}

		// converts a dimension through the display utility, looked up by name
		private float dpToPx(float value) {
			try {
				return (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class)
						.invoke(null, value);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				// Unwrap the invocation wrapper so the utility's own exception propagates.
				throw sneakyThrow(cause != null ? cause : e);
			}
		}

		// screen width read from the display utility, looked up by name
		private int getScreenWidth() {
			try {
				return Class.forName("o.\u0408\u04cf").getField("\u0269").getInt(null);
			} catch (Throwable e) {
				throw sneakyThrow(e);
			}
		}

		// screen height read from the display utility, looked up by name
		private int getScreenHeight() {
			try {
				return Class.forName("o.\u0408\u04cf").getField("\u03b9").getInt(null);
			} catch (Throwable e) {
				throw sneakyThrow(e);
			}
		}

		// rethrows any throwable without declaring it
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
