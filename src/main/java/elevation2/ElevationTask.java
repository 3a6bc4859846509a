package elevation2;

import app.context.ResourceUtils;
import app.dialog2.ElevationCallback;
import app.progress.TaskContext;

import geometry.model.TreeVisitor;

import weltatra.android.locus.R;

/**
 * Progress-dialog task that fills the altitudes of an {@link ElevationProcessor}'s locations in the
 * background and hands the outcome to the callback when done.
 */
public final class ElevationTask extends TreeVisitor {

    public final ElevationProcessor processor;

    public final ElevationCallback callback;

    /** Outcome of {@link ElevationProcessor#processElevations2}; false until visit() ran. */
    public boolean result;

    public ElevationTask(ElevationProcessor processor, ElevationCallback callback) {
        super(4);
        this.processor = processor;
        this.callback = callback;
    }

    @Override
    public void visit(TaskContext taskContext) {
        result = processor.processElevations2(taskContext);
    }

    @Override
    public void finish() {
        callback.deliverResult(result);
    }

    @Override
    public CharSequence getLabel() {
        return ResourceUtils.getStringRes(R.string.fill_altitude);
    }

    @Override
    public int getPriority() {
        // the progress maximum: one step per location
        return processor.locations.length;
    }
}
