package ntrip.ui

/** The fragment's view-model factory producer (kind 16) under its compiled short name. */
typealias v0_2 = ActionRunner
