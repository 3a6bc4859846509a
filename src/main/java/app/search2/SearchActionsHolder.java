/*
 * Holds one menu group, built once when the class is first initialized and shared through the
 * static actionsGroup field.
 */
package app.search2;

import app.location.ui.LinkMenuItem;

import app.ui6.ResourceImage;

import app.flow2.SuspendTask;

import app.geocache3.ContentLambda;

import weltatra.android.locus.R;

public abstract class SearchActionsHolder {
    /**
     * Never reassigned, so every reader gets the same instance.
     */
    public static final LinkMenuItem actionsGroup;

    static {
        LinkMenuItem linkMenuItem = new LinkMenuItem("ACTIONS", new ResourceImage(R.drawable.ic_apps, 6, null), new SuspendTask(2, 10, null), new ContentLambda(18));
        actionsGroup = linkMenuItem;
    }
}
