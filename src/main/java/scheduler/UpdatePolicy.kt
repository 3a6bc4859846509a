package scheduler

/**
 * What happens to an already scheduled periodic update when it is scheduled again: WorkManager's
 * [androidx.work.ExistingPeriodicWorkPolicy] (KEEP, REPLACE, …).
 */
typealias UpdatePolicy = androidx.work.ExistingPeriodicWorkPolicy
