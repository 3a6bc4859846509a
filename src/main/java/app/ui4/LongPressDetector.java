/*
 * On each touch down it starts a new ContentFactory task and resets pressCount. onClick skips the
 * click callback while pressCount is above zero, so a click after a counted press is dropped.
 * Touch up or cancel drops the task and the remembered view. onTouch always returns false, so the
 * view's own click handling still runs and reaches onClick.
 */
package app.ui4;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

/**
 * Touch listener that starts long press detection and skips the click once a press was counted.
 */
public final class LongPressDetector implements View.OnTouchListener, View.OnClickListener {
    public final TouchCallback callback;
    public final Handler handler;
  public ContentFactory task;
    public View touchedView;
    public int pressCount;

  public LongPressDetector(TouchCallback cb) {
    callback = cb;
    handler = new Handler(Looper.getMainLooper());
  }
    @Override
    public void onClick(View v) {
    Objects.requireNonNull(v);

    if (pressCount > 0) {
      return;
    }
    callback.onClick();
    }

    @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    Objects.requireNonNull(view);
    Objects.requireNonNull(motionEvent);

    touchedView = view;
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        task = new ContentFactory(this, 0);
        task.start();
        pressCount = 0;
                break;
      // ACTION_UP falls through into ACTION_CANCEL, which repeats the same clearing. Neither
      // touches pressCount, so onClick can still read it.
      case MotionEvent.ACTION_UP:
        task = null;
                touchedView = null;
            case MotionEvent.ACTION_CANCEL:
                task = null;
                touchedView = null;
        default:
        }
        return false;
    }

}
