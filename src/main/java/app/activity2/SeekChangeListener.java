/*
 * Debounces slider movement: each progress change cancels the pending timer and schedules a
 * DelayedSeekTask 250 ms later, so only the last value of a quick drag sets the map scale.
 */
package app.activity2;

import android.widget.SeekBar;

import java.util.Timer;

/**
 * Listener for changes on slider view.
 */
public final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final VerticalSeekBar slider;

    public SeekChangeListener(VerticalSeekBar slider) {
        this.slider = slider;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // delay fire of event for 250ms
        slider.delayTimer.cancel();
        // A cancelled Timer accepts no new tasks, so a fresh one is created.
        slider.delayTimer = new Timer();
        slider.delayTimer.schedule(new DelayedSeekTask(this, progress), 250);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
