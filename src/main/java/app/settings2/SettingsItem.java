/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package app.settings2;

public interface SettingsItem {
}
