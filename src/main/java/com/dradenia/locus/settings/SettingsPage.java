/*
 * A node in the settings tree. Its children are built by running the builder over a new list and
 * turning each added object into a SettingsItem, with the builder's order kept. The title is
 * always the empty string.
 */
package com.dradenia.locus.settings;

import java.util.ArrayList;
import java.util.Objects;

import app.dispatch3.AbstractPreference;
import app.context.ResourceUtils;
import strings.StringConcat;

public final class SettingsPage extends SettingsItem {

	public final long id;
	public final int level;
	public final CharSequence title;
	public final int depth;
	public final SettingsItem[] children;

	public SettingsPage(long id, int level, int depth, kotlin.jvm.functions.Function1 builder, int mask) {
		this.id = id;
		this.level = level;
		this.title = "";
		// depth falls back to 0 when bit 8 of the mask is set
		this.depth = (mask & 8) != 0 ? 0 : depth;
		ArrayList<SettingsItem> items = new ArrayList<>();
		ArrayList<Object> settingsDsl = new ArrayList<>();
		// The builder only fills the list. Conversion happens afterwards, one element at a time in
		// insertion order.
		builder.invoke(settingsDsl);
		for (Object dslItem : settingsDsl) {
			if (dslItem instanceof SettingsItem) {
				items.add((SettingsItem) dslItem);
			} else if (dslItem instanceof Integer) {
				// An Integer is treated as a string resource id, and its text becomes a header. A
				// null lookup throws NullPointerException.
				items.add(new SettingsHeader(Objects.requireNonNull(ResourceUtils.getStringRes(((Number) dslItem).intValue()))));
			} else if (dslItem instanceof CharSequence) {
				items.add(new SettingsHeader((CharSequence) dslItem));
			} else if (dslItem instanceof AbstractPreference) {
				// AbstractPreference objects are wrapped in a SettingItem. Objects that are
				// already SettingsItem instances were added unchanged by the first branch.
				items.add(new SettingItem((AbstractPreference) dslItem));
			} else {
				// Any other type, including null, stops construction with an exception that names
				// the item.
				util.ThrowHelpers.illegalArgument(StringConcat.concatObject(dslItem, "Unsupported item: "));
				throw null;
			}
		}
		this.children = items.toArray(new SettingsItem[0]);
	}
}
