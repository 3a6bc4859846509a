package gcprofile

/**
 * Result of loading the geocaching profile (ActionCoroutine case 0 reads it): [app.resource.BackupSuccess]
 * with the user as its data, or [app.resource.BackupError] with the message to show — the result
 * type that GetCurrentUser answers with.
 */
typealias ProgressResponse = app.resource.BackupResult
