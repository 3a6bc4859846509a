/*
 * Two fixed one-item lists of pane destinations built once at class load, one for the primary role
 * and one for the secondary, each with a null second argument.
 */
package app.settings.ui;

import adaptive.PaneDestination;
import adaptive.PaneRoles;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class ListDefaults {
    public static final List leadingItems;
    public static final List trailingItems;

    static {
        leadingItems = CollectionsKt.listOf(new PaneDestination(PaneRoles.PRIMARY, null));
        trailingItems = CollectionsKt.listOf(new PaneDestination(PaneRoles.SECONDARY, null));
    }
}
