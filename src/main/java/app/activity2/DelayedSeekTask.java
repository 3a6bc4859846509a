package app.activity2;

import java.util.TimerTask;

import bradanix.CoordinateGridItem;
import app.locus.util2.LocusUtils;
import app.map.camera.ZoomValue;

// Task that fires after a delay and applies the new slider value to the map.
public final class DelayedSeekTask extends TimerTask {

    public final SeekChangeListener owner;
    public final int progress;

    public DelayedSeekTask(SeekChangeListener listener, int progress) {
        this.owner = listener;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // Progress is counted from minValue, so it is added back. For example, min 3 plus progress
        // 5 gives zoom 8. This runs on the Timer thread.
        final ZoomValue r = CoordinateGridItem.levelScale(owner.slider.owner.minValue + progress, 6, 0.0);
        LocusUtils.getMapContent().cameraController.setScale(r.cameraScale);
    }
}
