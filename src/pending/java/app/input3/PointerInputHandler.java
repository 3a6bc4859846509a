package app.input3;

import app.dispatch17.InputHandler;

import app.ui.MultiRoleHolder;

import pointer.PointerEvent;

/**
 * Pointer handlers are able to handle pointer input events.
 */
public interface PointerInputHandler extends InputHandler {

    /**
     * Handle the pointer input event.
     */
    void onPointerEvent(MultiRoleHolder role, PointerEvent event);

    /**
     * Resets the handler.
     */
    void reset();
}
