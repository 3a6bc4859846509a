package app.startup;

import app.modules.EventBusListener;

/**
 * The application module of the start-up part, loaded with the others in
 * BaseApplication.onCreate. Declares no members of its own: connecting to the event bus when the
 * application reaches its running state and disconnecting when it is torn down all comes from
 * EventBusListener.
 */
public final class StartupModule extends EventBusListener {
}
