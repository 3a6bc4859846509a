package pointer;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import kotlin.collections.EmptyList;

import modifier.ModifierChain;

/**
 * Factory methods for pointer input modifiers.
 */
public abstract class PointerInputFactory {
    /**
     * One shared instance, built from the empty list and null.
     */
    public static final ContentHolder2 EmptyPointerInput = new ContentHolder2(EmptyList.INSTANCE, null);

    /**
     * Creates a pointer input element for the given handler.
     *
     * @param block The pointer input handler
     */
    public static final PointerInputElement pointerInput(PointerInputEventHandler block) {
        // Passes null for both values ahead of the handler.
        return new PointerInputElement(null, null, block);
    }

    /**
     * Appends a pointer input element with one key to the given modifier.
     *
     * @param key1 The key stored with the handler.
     * @param block The pointer input handler
     */
    public static final ModifierChain pointerInputWithKey(ModifierChain modifier, Object key1, PointerInputEventHandler block) {
        // Unlike the two-key variant, this passes null as the second key and 6 as the last
        // argument.
        return modifier.then(new KeyedPointerInputElement(key1, null, block, 6));
    }

    /**
     * Appends a pointer input element with two keys to the given modifier.
     *
     * @param key1 The first key stored with the handler.
     * @param key2 The second key stored with the handler.
     * @param block The pointer input handler
     */
    public static final ModifierChain pointerInputWithKeys(ModifierChain modifier, Object key1, Object key2, PointerInputEventHandler block) {
        // Both keys go to the element in the given order, with 4 as the last argument.
        return modifier.then(new KeyedPointerInputElement(key1, key2, block, 4));
    }
}
