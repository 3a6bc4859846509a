package app.ui4;

/**
 * Marker of the one-off events a view model sends to its screen (navigation, results, progress,
 * errors). Each event is its own class implementing this interface; the screen tells them apart
 * by type.
 */
public interface ElmeVioEvent {

    /**
     * The plain event without any data, for a screen that only has to react (a view model's
     * sendDefaultEvent()); it is compared by identity.
     */
    ElmeVioEvent DEFAULT = new ElmeVioEvent() {
        @Override
        public String toString() {
            return "ElmeVioEvent.DEFAULT";
        }
    };
}
