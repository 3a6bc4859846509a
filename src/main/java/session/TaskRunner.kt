package session

/** The widget session service that WidgetUpdater runs its session tasks on (r8.m). */
typealias TaskRunner = r8.m
