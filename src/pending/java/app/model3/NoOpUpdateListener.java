/*
 * Implements UpdateListener without declaring any members of its own.
 */
package app.model3;

import app.listeners.UpdateListener;

public final class NoOpUpdateListener implements UpdateListener {}
