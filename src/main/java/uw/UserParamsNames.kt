package uw

/**
 * The user's body parameters (sex, birth date, height, weight) under the name that their readers
 * use (`uw.h_2`): [app.mapitems.FileAgeInfo].
 */
typealias h_2 = app.mapitems.FileAgeInfo
