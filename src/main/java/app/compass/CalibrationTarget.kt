package app.compass

/**
 * The dial of the compass screen that a calibration menu was opened on (CompassView.showMenu
 * hands its CompassPointer to the menu's listener).
 */
typealias CalibrationTarget = CompassPointer
