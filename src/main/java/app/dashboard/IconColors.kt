package app.dashboard

import theme.ColorScheme

/**
 * Tint of the task badges on an icon drawn over the window background: [ColorScheme.onBackground],
 * the colour theme.AppColors gives its iconColor.
 */
val ColorScheme.iconColor: Long
    get() = onBackground

/**
 * Tint of the task badges on an icon drawn over the primary colour (the bottom bar's menu button,
 * which passes ThemeSelector.primaryStyle with inverse = true): [ColorScheme.onPrimary], the
 * colour theme.AppColors gives content on the toolbar.
 */
val ColorScheme.inverseIconColor: Long
    get() = onPrimary
