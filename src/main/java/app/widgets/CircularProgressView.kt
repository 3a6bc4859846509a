package app.widgets

/**
 * The small turning progress circle of a running step in the initialize dialog's task rows
 * (layout list_view_task_progress): the platform's indeterminate progress bar.
 */
typealias CircularProgressView = android.widget.ProgressBar
