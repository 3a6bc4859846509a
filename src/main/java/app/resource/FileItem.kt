package app.resource

/**
 * State of something the UI loads or runs: nothing yet ([IdleState]), in progress
 * ([ResourceLoading]), done with a result ([ResourceSuccess]) or failed ([ResourceError]).
 */
sealed class FileItem
