/*
 * Holds the widgets of one directory-selection row together with the DirTarget that row stands
 * for. Equality and hashing cover all five fields in the same order, so two holders match only
 * when every field is equal under its own equals.
 */
package app.locus.rootdir;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

public final class DirSelectionViewHolder {
    public final View view;
    public final RadioButton rb;
    public final TextView tvInfo;
    public final ImageButton ibInfo;
    public final DirTarget target;

    public DirSelectionViewHolder(View view, RadioButton rb, TextView tvInfo, ImageButton ibInfo, DirTarget target) {
        this.view = view;
        this.rb = rb;
        this.tvInfo = tvInfo;
        this.ibInfo = ibInfo;
        this.target = target;
    }

    @Override
    public final int hashCode() {
        // Folds the field hashes with multiplier 31 in field order; if the hashes were 1 through 5
        // the result would be 986115. Larger values wrap in int arithmetic, and a null field
        // throws NullPointerException here and in equals.
        return (((((((this.view.hashCode() * 31) + this.rb.hashCode()) * 31) + this.tvInfo.hashCode()) * 31) + this.ibInfo.hashCode()) * 31) + this.target.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        // The identity check returns early, before the five field comparisons run.
        if (this == other) {
            return true;
        }
        if (!(other instanceof DirSelectionViewHolder)) {
            return false;
        }
        DirSelectionViewHolder holder = (DirSelectionViewHolder) other;
        if (!this.view.equals(holder.view)) {
            return false;
        }
        if (!this.rb.equals(holder.rb)) {
            return false;
        }
        if (!this.tvInfo.equals(holder.tvInfo)) {
            return false;
        }
        if (!this.ibInfo.equals(holder.ibInfo)) {
            return false;
        }
        if (!this.target.equals(holder.target)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "DirSelectionViewItem(view=" + this.view + ", rb=" + this.rb + ", tvInfo=" + this.tvInfo + ", ibInfo=" + this.ibInfo + ", target=" + this.target + ')';
    }
}
