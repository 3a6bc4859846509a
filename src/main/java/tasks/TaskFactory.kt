package tasks

/**
 * Factory of connection tasks of one [kind], as StreamConnection's three-value constructor builds
 * it (kind 26). StreamConnection reads nothing from it beyond keeping it.
 */
class TaskFactory(@JvmField val kind: Int)
