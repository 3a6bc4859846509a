/*
 * Reads the view's accessibility delegate as the current value but writes new values as a view tag
 * under key index.
 */
package bradanix;

import android.view.View;

import java.util.Objects;

public final class ViewTagCompatApi19 extends TaggedViewIterator {

    @Override
    public Object read(View view) {
        return view.getAccessibilityDelegate();
    }

    @Override
    public void write(View view, Object value) {
        view.setTag(index, value);
    }

    @Override
    public boolean needsUpdate(Object current, Object value) {
        // Null-safe comparison, so an update happens only when current and value differ by equals.
        return !Objects.equals(current, value);
    }
}
