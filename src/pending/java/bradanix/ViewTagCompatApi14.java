/*
 * Stores and reads the value as a view tag under key index, and only reports a change when the old
 * and new values differ.
 */
package bradanix;

import android.view.View;

import java.util.Objects;

public final class ViewTagCompatApi14 extends TaggedViewIterator {

    @Override
    public Object read(View view) {
        return view.getTag(index);
    }

    @Override
    public void write(View view, Object value) {
        view.setTag(index, value);
    }

    @Override
    public boolean needsUpdate(Object current, Object value) {
        // Objects.equals treats two nulls as equal, so a null replacing a null is no update.
        return !Objects.equals(current, value);
    }
}
