package com.dradenia.android.library.androidCore.features.startScreen

import app.actions4.ActionComponentFactory
import app.base.BaseApplication

/**
 * The application's features: its services component, as [BaseApplication.getServices] gives it.
 */
fun BaseApplication.getFeatures(): ActionComponentFactory = getServices()
