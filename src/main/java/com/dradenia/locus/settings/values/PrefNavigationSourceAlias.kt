package com.dradenia.locus.settings.values

/**
 * The navigation-source preference, under the package in which the settings lambdas import it.
 * It stands in settings.dialogs, where Prefs, SettingsPrefFactory and the Java callers reach it.
 */
typealias PrefNavigationSource = com.dradenia.locus.settings.dialogs.PrefNavigationSource
