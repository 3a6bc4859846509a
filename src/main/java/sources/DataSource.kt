package sources

/**
 * What a start-up task list runs with: the context (the main activity, which hands its
 * "KEY_L_ACTION_AFTER_START_2" tasks to ActionTask kind 28).
 */
typealias DataSource = android.content.Context
