package app.ui6

/**
 * The section layout under the name that its callers import (`app.ui6.i2_2`, `i2_2.SLIM`):
 * [IllustrationLayout].
 */
typealias i2_2 = IllustrationLayout
