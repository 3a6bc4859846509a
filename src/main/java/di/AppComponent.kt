package di

/**
 * The app's singleton component as the code that is not injected reads it after an entry-point
 * lookup (`EntryPoints.get(app, IconEntryPoint::class.java) as AppComponent`): the hand-written
 * component [app.di.AppComponentImpl], which implements the entry points.
 */
typealias AppComponent = app.di.AppComponentImpl
