package spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds empty space of the given height (px) below the last item of a list, so the last item can
 * scroll out from under an overlay such as a floating action button.
 */
public final class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BottomSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        boolean last = adapter != null && position != RecyclerView.NO_POSITION
                && position == adapter.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? space : 0);
    }
}
