package actions;

/**
 * The action that the map screen has pending for the dashboard selection
 * (DashboardSelectionViewModel.mapAction). NOTHING: no action is pending, the value a new view
 * model starts with.
 */
public enum MapAction {
    /** No action is pending. */
    NOTHING
}
