package session

/** The widget session service that WidgetUpdater runs its session tasks on (r8.WidgetSessionService). */
typealias TaskRunner = r8.WidgetSessionService
