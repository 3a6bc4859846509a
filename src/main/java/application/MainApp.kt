package application

/** The app's Application class under the name StartupViewModel uses for it. */
typealias MainApp = com.dradenia.locus.basic.app.ApplicationMap
