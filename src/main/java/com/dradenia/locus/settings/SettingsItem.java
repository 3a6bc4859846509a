/*
 * An empty base type shared by every entry a SettingsPage holds in its children.
 */
package com.dradenia.locus.settings;

public abstract class SettingsItem {
}
