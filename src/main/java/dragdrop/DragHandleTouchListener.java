package dragdrop;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener of a row's drag handle: touching the handle starts dragging the row at once,
 * without the long press.
 */
public final class DragHandleTouchListener implements View.OnTouchListener {
    public final ItemTouchHelper dragHelper;
    public final RecyclerView.ViewHolder holder;

    public DragHandleTouchListener(ItemTouchHelper dragHelper, RecyclerView.ViewHolder holder) {
        this.dragHelper = dragHelper;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragHelper.startDrag(holder);
        }
        // The event is not consumed, so the view keeps its own touch handling.
        return false;
    }
}
