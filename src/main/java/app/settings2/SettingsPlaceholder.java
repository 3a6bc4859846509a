/*
 * EventViewModel subclass that declares nothing and inherits everything unchanged.
 */
package app.settings2;

import app.dialog.EventViewModel;

public final class SettingsPlaceholder extends EventViewModel {
}
