/*
 * Lazy value that lets several threads run the initializer at once but publishes only the first
 * result, through compareAndSet on field b from the UninitializedValue sentinel.
 */
package app.values;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;

public final class ImageTint implements Lazy, Serializable {
    // Sets the field "b" atomically; the field is looked up by its name.
    public static final AtomicReferenceFieldUpdater<ImageTint, Object> updater = AtomicReferenceFieldUpdater.newUpdater(ImageTint.class, Object.class, "b");
    public volatile Function0 initializer;
    public volatile Object b;

    public ImageTint(Function0 initializer) {
        this.initializer = initializer;
        this.b = UninitializedValue.INSTANCE;
    }

    @Override
    public Object getValue() {
        Object result = this.b;
        if (result != UninitializedValue.INSTANCE) {
            return result;
        }
        Function0 init = this.initializer;
        // A null initializer means another thread already stored a value, so b is read directly.
        if (init != null) {
            Object invoke = init.invoke();
            do {
                if (updater.compareAndSet(this, UninitializedValue.INSTANCE, invoke)) {
                    this.initializer = null;
                    return invoke;
                }
            } while (updater.get(this) == UninitializedValue.INSTANCE);
        }
        return this.b;
    }

    @Override
    public String toString() {
        return this.b != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
