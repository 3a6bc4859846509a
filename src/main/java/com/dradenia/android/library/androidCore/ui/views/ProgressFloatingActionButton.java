package com.dradenia.android.library.androidCore.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button with a progress ring around it. Icon and listeners belong to the
 * inner button ({@link #getFab()}); the progress is shown by {@link #setProgress(int)}: -1 hides
 * the ring, 0 shows it running without a known amount, 1 to 100 show that part done.
 */
public class ProgressFloatingActionButton extends FrameLayout {

    private final FloatingActionButton fab;
    private final ProgressBar progressBar;
    private int progress = -1;

    public ProgressFloatingActionButton(Context context) {
        this(context, null);
    }

    public ProgressFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.fab = new FloatingActionButton(context);
        addView(fab, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The button itself: icon, click and long-click listeners go here. */
    public FloatingActionButton getFab() {
        return fab;
    }

    /** Same as {@link #getFab()}. */
    public View getInnerView() {
        return fab;
    }

    /** The ring drawn around the button. */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public int getProgress() {
        return progress;
    }

    /** -1 hides the ring, 0 runs it without a known amount, 1..100 show the part done. */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progress < 0) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setIndeterminate(progress == 0);
        if (progress > 0) {
            progressBar.setProgress(Math.min(100, progress));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        fab.setEnabled(enabled);
    }
}
