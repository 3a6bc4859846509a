package app.theme

/** The theme's shape tokens ([theme.SizeTokens]), as [ThemeLocals.LocalDimens] provides them. */
typealias AppDimens = theme.SizeTokens

