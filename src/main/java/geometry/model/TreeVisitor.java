/*
 * Serves as the base for stoppable visitors. Subclasses supply visit and finish, while stop and
 * reset flip a shared stopped flag, which kind 3 also folds into its hash code.
 */
package geometry.model;

import app.dataexport.ExportTask;
import app.filter.FilterOpenCallback;
import app.progress.TaskContext;

import java.util.Arrays;


public abstract class TreeVisitor {
    public final int kind;

    public boolean stopped;

    public abstract void finish();

    public abstract void visit(TaskContext taskContext);

    public TreeVisitor(int kind) {
        this.kind = kind;
        // Kind 4 skips the assignment, but stopped is still false because that is the default for
        // a boolean field.
        switch (kind) {
            case 4:
                return;
            default:
                this.stopped = false;
                return;
        }
    }

    public TreeVisitor(boolean stopped, int kind) {
        this.kind = kind;
        this.stopped = stopped;
    }

    public CharSequence getLabel() {
        return null;
    }

    public boolean isSpecial() {
        return this instanceof FilterOpenCallback;
    }

    public boolean isSelectable() {
        return !(this instanceof ExportTask);
    }

    public void reset() {
        stopped = false;
    }

    public int getPriority() {
        return 0;
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 3:
                // Hashes a one-element array as 31 plus the Boolean hash, giving 1262 when stopped
                // and 1268 when not. The value therefore changes after stop or reset.
                return Arrays.hashCode(new Object[]{Boolean.valueOf(this.stopped)});
            default:
                return super.hashCode();
        }
    }

    public void stop() {
        stopped = true;
    }

}
