package app.compose.theme;

import app.dialog.EventViewModel;

/**
 * Adds no members and inherits all behaviour from EventViewModel.
 */
public final class AppThemeHost extends EventViewModel {}
