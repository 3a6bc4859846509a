package com.dradenia.locus.gui.custom.lists;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView custom that handles dragging a list item to re-order items in the
 * list. Dragging starts when an item is touched on its handle on the right
 * side of the list.
 * <p>
 * Drop handling:
 * <ul>
 * <li>Calls onDragStarted() to indicate when a drag starts, and to provide the
 * list item View that's being dragged</li>
 * <li>Calls onDrop() to indicate that a drop happened
 * </ul>
 */
public class ListViewDragAndDrop  extends ListView {

	ImageView dragView;
	int dragOffset;
	int dragFromPosition;
	int dropPosition;

    boolean inDragZone;

	DropListener dropListener;
	RemoveListener removeListener;
	DragListener dragListener;
	
	DragDropAdapter adapter;

	public ListViewDragAndDrop(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
        setDropListener(new ListViewDropHandler(this));
        setRemoveListener(new ListViewRemoveHandler(this));
        setDragListener(new ListViewDragHandler(this));
	}

	@Override
	public void setAdapter(ListAdapter adapt) {
		// Any other adapter throws, because onTouchEvent reads the drag handle width from the
		// DragDropAdapter.
		if (!(adapt instanceof DragDropAdapter)) {
			throw new UnsupportedOperationException("setAdapter(" + adapt + 
					"), adapter '" + adapt + "\u00a8, not supported");
		}
		
		adapter = (DragDropAdapter)adapt;
		super.setAdapter(adapt);
	}

	/**
	 * Listener that will be called when the Views are dragged and dropped 
	 * in the ListView.
	 */
	public interface DropListener {
		/**
		 * Called when an element from position <code>from</code> is dropped
		 * in position <code>to</code>
		 * 
		 * @param from the position this element comes from
		 * @param to the position this element is dropped on
		 */
		void onDrop(int from, int to);
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

    /**
     * Listener for removing of elements from the ListView.
     */
	public interface RemoveListener  {
	}

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    /**
     * Listener that will called when an Artifical Drag and Drop operation
     * is happening.
     */
    public interface DragListener {

        /**
         * Called when drag was started.
         * 
         * @param view item that was grabed
         */
        void onDragStarted(View view);
        
        /**
         * Called when drag was stoped. Can be used to unhide selected item.
         * 
         * @param view item that was selected
         */
        void onDragStopped(View view);
    }

    public void setDragListener(DragListener l) {
        dragListener = l;
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// start dragging only when item is touched on its handle on the right side
		if (ev.getAction() == MotionEvent.ACTION_DOWN
				&& (int) ev.getX() > getWidth() - adapter.getDragHandleWidth() - getPaddingRight()) {
			inDragZone = true;
		}

		if (inDragZone) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragFromPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (dragFromPosition != AdapterView.INVALID_POSITION) {
                        // The finger's offset within the row, minus the list's screen offset (rawY
                        // - y). Example: y=150, row top=120, rawY=350 gives 30 - 200 = -170, so
                        // the window y = 150 + 170 = 320, the row top on screen.
                        dragOffset = (int) ev.getY()
                                - (getChildAt(
                                        dragFromPosition - getFirstVisiblePosition()).getTop());
                        dragOffset -= ((int) ev.getRawY()) - (int) ev.getY();
                        // Any floating image left from an earlier gesture is removed before a new
                        // one is created.
                        removeDragView(dragFromPosition - getFirstVisiblePosition());
                        View item = getChildAt(dragFromPosition - getFirstVisiblePosition());

                        // check validation
                        if (item != null) {
                            item.setDrawingCacheEnabled(true);
                            // Create a copy of the drawing cache so that it does not get recycled
                            // by the framework when the list tries to clean up memory
                            if (dragListener != null) {
                                dragListener.onDragStarted(item);
                            }
                            Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

                            WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
                            mWindowParams.gravity = Gravity.TOP;
                            mWindowParams.x = 0;
                            mWindowParams.y = ((int) ev.getY()) - dragOffset;
                            mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            // The overlay takes no touches or focus, so the move and up events
                            // keep arriving at this list.
                            mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            mWindowParams.format = PixelFormat.TRANSLUCENT;
                            mWindowParams.windowAnimations = 0;

                            Context context = getContext();
                            ImageView v = new ImageView(context);
                            v.setImageBitmap(bitmap);

                            WindowManager mWindowManager = (WindowManager) context
                                    .getSystemService(Context.WINDOW_SERVICE);
                            mWindowManager.addView(v, mWindowParams);
                            dragView = v;
                        }

                        // Runs even when no image was created; moveDragView does nothing without
                        // dragView.
                        moveDragView((int) ev.getY());
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    moveDragView((int) ev.getY());
                    break;

                // Every other action, UP and CANCEL included, ends the drag.
                case MotionEvent.ACTION_CANCEL:
                default:
                    inDragZone = false;
                    // The drop target is the row under the finger at the final event. onDrop is
                    // skipped on CANCEL and when either end lies outside every row.
                    dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                    removeDragView(dragFromPosition - getFirstVisiblePosition());
                    if (dropListener != null
                            && ev.getAction() != MotionEvent.ACTION_CANCEL
                            && dragFromPosition != AdapterView.INVALID_POSITION
                            && dropPosition != AdapterView.INVALID_POSITION) {
                        dropListener.onDrop(dragFromPosition, dropPosition);
                    }
                    break;
            }
            // Every event in the drag zone is consumed, so the list neither scrolls nor clicks
            // during a drag.
            return true;

		} else {
			return super.onTouchEvent(ev);
		}
	}

	private void moveDragView(int ev_y) {
		if (dragView != null) {
			WindowManager.LayoutParams layout = (WindowManager.LayoutParams) dragView.getLayoutParams();
			layout.x = 0;
			layout.y = ev_y - dragOffset;
			WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.updateViewLayout(dragView, layout);

			if (dragListener != null) {
                // listener is not notified about moving
			}
		}
	}

	/**
	 * position is a child index, and getChildAt gives null when it is out of range, so
	 * onDragStopped may receive null.
	 */
	private void removeDragView(int position) {
		if (dragView != null) {
            if (dragListener != null) {
                dragListener.onDragStopped(getChildAt(position));
            }
			dragView.setVisibility(View.GONE);
			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			// The view is removed from the window manager and the field cleared, so repeated calls
			// do nothing.
			wm.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
	}

}
