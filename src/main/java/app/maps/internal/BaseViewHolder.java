package app.maps.internal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of list rows: keeps the root view of the row as {@link #view} (the same view as
 * {@link #itemView}); subclasses add the child views they bind.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root view of the row.
     */
    public final View view;

    /**
     * @param view root view of the row
     */
    public BaseViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
