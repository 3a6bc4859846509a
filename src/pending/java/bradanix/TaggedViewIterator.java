/*
 * Abstract helper whose four public fields are reinterpreted by each operation. target is cast to
 * a ByteBuffer for readShort, to an IndexedHashMap for iteration, and to a Class for setDelegate,
 * so each caller must set the fields to fit the methods it uses. Subclasses supply read, write and
 * needsUpdate, which setDelegate combines to store a value on a View. On older platforms it also
 * installs a compatibility accessibility delegate.
 */
package bradanix;

import android.os.Build;
import android.view.View;

import app.adapters.CompatAccessibilityDelegate;
import app.adapters.DelegateHolder;
import app.adapters.ViewCompatTags;

import app.collections.IndexedHashMap;

import java.nio.ByteBuffer;

import app.actions7.CompositeCallback;

public abstract class TaggedViewIterator {

    public int index;

    public int offset;

    public int length;

    public Object target;

    /**
     * Creates the shared CoordinateGridItem with argument 0 the first time any instance is built;
     * the int constructor below skips this.
     */
    public TaggedViewIterator() {
        if (CoordinateGridItem.instance == null){
            CoordinateGridItem.instance= new CoordinateGridItem(0);
        }

    }

    /**
     * Reads relative to offset, so with offset 4 and index 2 the short comes from byte 6. Any
     * index at or past length yields 0.
     */
    public int readShort(int index) {
        if ( index < this.length) {
            return ((ByteBuffer) this.target).getShort(this.offset + index);
        }
        return 0;
    }

    /**
     * Here length holds the modCount recorded earlier, so any change to the map not made through
     * this iterator causes a throw.
     */
    public void checkForComodification() {
        if (((IndexedHashMap) this.target).modCount != this.length) {
            CompositeCallback.throwConcurrentModification();
        }
    }

    public abstract Object read(View view);

    public abstract void write(View view, Object value);

    /**
     * Moves index forward past slots whose presence entry is negative, stopping at the first slot
     * with a non-negative entry or at the array's length.
     */
    public void skipInvalid() {
        while (true) {
            int position = this.index;
            IndexedHashMap array = (IndexedHashMap) this.target;
            if ( position >= array.length || array.presence[position] >= 0 ) {
                return;
            }
            position++;
            this.index = position;
        }
    }


    /**
     * offset serves as the minimum SDK level: at or above it the value is written directly. Below
     * it the value is kept as a view tag under key index, and an existing tag that is not an
     * instance of target counts as null.
     */
    public void setDelegate(View view, Object value) {

        if (Build.VERSION.SDK_INT >= this.offset) {
            write(view, value);
        } else {
            Object current;
            if (Build.VERSION.SDK_INT >= this.offset) {
                current = read(view);
            } else {
                // Older platforms keep the value as a view tag
                current = view.getTag(index);
                if (!((Class) this.target).isInstance(current)) {
                    current = null;
                }
            }
            if (needsUpdate(current, value)) {
                // Reuses the compatibility delegate wrapped by a DelegateHolder, wraps any other
                // existing delegate, or creates a fresh one when the view has none.
                View.AccessibilityDelegate currentDelegate = ViewCompatTags.getAccessibilityDelegate(view);
                CompatAccessibilityDelegate newDelegate = null;
                if (currentDelegate != null) {
                    if (currentDelegate instanceof DelegateHolder) {
                        newDelegate = ((DelegateHolder) currentDelegate).compatDelegate;
                    } else {
                        newDelegate = new CompatAccessibilityDelegate(currentDelegate);
                    }
                }
                ViewCompatTags.setAccessibilityDelegate(view, newDelegate == null ? new CompatAccessibilityDelegate() : newDelegate);
                view.setTag(index, value);
                // Passes length along with the view so the platform learns the tagged content
                // changed.
                ViewCompatTags.notifyContentChanged(length, view);
            }
        }


    }

    public abstract boolean needsUpdate(Object current, Object value);


    public boolean hasNext() {
        return this.index < ((IndexedHashMap) this.target).length;
    }


    /**
     * Here offset is the last returned position, and -1 means nothing is available to remove.
     * After removing, it resets to -1 and length is refreshed to the new modCount, so this
     * iterator's own removal is not later reported as a concurrent change.
     */
    public void remove() {
        IndexedHashMap array = (IndexedHashMap) this.target;
        checkForComodification();
        if ( offset  != -1) {
            array.checkMutable();
            array.removeAt( offset  );
            this.offset = -1;
            this.length = array.modCount;
            return;
        }
        util.ThrowHelpers.illegalState("Call next() before removing element from the iterator.");
    }

    public TaggedViewIterator(int ignored) {
    }
}
