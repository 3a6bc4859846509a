/*
 * Immutable value holder for the offline-places search entry, whose id is always the constant
 * "OFFLINE_PLACES". Besides its text, image and display settings, it keeps two CaseInvoker
 * callbacks, one passed in as intent and one as parseResult. equals, hashCode and toString cover
 * every stored field and compare both callbacks by identity.
 */
package app.search;

import camera.CaseInvoker;

import app.dialog.MiscUtilsKt;

import hashing.HashUtils;

import app.notify2.SqliteHelper;

import app.ui4.AnalyticsParams;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;

import java.util.List;

public final class OfflinePlacesItem extends BaseFragment {
    public final CaseInvoker actionActivityCreator;
    public final AnalyticsParams analyticsParams2;
    public final List availableInModes2;
    public final AnnotatedText description;
    public final ResourceImage image;
    public final String name;
    public final CaseInvoker parseResult;

    public OfflinePlacesItem(String name, AnnotatedText annotatedText, ResourceImage resourceImage, AnalyticsParams analyticsParams, List list, CaseInvoker intent, CaseInvoker parseResult) {
        // Only the mode list and analytics parameters go to BaseFragment; unlike ContentItem, no
        // colour function is passed.
        super(list, analyticsParams);
        this.name = name;
        this.description = annotatedText;
        this.image = resourceImage;
        this.analyticsParams2 = analyticsParams;
        this.availableInModes2 = list;
        this.actionActivityCreator = intent;
        this.parseResult = parseResult;
    }

    @Override
    public final AnalyticsParams getAnalyticsParams() {
        return this.analyticsParams2;
    }

    @Override
    public final List getAvailableInModes() {
        return this.availableInModes2;
    }

    @Override
    public final AnnotatedText getDescription() {
        return this.description;
    }

    @Override
    public final String getId() {
        // The id is fixed rather than stored, so it plays no part in equals.
        return "OFFLINE_PLACES";
    }

    @Override
    public final ContentHolder getImage() {
        return this.image;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof OfflinePlacesItem) {
            OfflinePlacesItem offlinePlacesDialog2 = (OfflinePlacesItem) obj;
            // Equality requires both callbacks to be the same instances. The other fields use
            // equals, which dereferences them, so they must be non-null.
            return this.name.equals(offlinePlacesDialog2.name) && this.description.equals(offlinePlacesDialog2.description) && this.image.equals(offlinePlacesDialog2.image) && this.analyticsParams2.equals(offlinePlacesDialog2.analyticsParams2) && this.availableInModes2.equals(offlinePlacesDialog2.availableInModes2) && this.actionActivityCreator == offlinePlacesDialog2.actionActivityCreator && this.parseResult == offlinePlacesDialog2.parseResult;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from a fixed seed where ContentItem uses the id's hash, because the id never
        // varies here. It then folds in name, description, image, analytics parameters, mode list
        // and the two callbacks in that order.
        return this.parseResult.hashCode() + ((this.actionActivityCreator.hashCode() + MiscUtilsKt.hashWithList((this.analyticsParams2.hashCode() + ((this.image.hashCode() + SqliteHelper.hashMix(this.description, HashUtils.hashString(1910184632, 31, this.name), 31)) * 31)) * 31, 31, this.availableInModes2)) * 31);
    }

    @Override
    public final String toString() {
        // The constant id is written into the prefix directly instead of being appended like the
        // other fields.
        StringBuilder sb = new StringBuilder("Activity(id=OFFLINE_PLACES, name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(", analyticsParams=");
        sb.append(this.analyticsParams2);
        sb.append(", availableInModes=");
        sb.append(this.availableInModes2);
        sb.append(", intent=");
        sb.append(this.actionActivityCreator);
        sb.append(", parseResult=");
        sb.append(this.parseResult);
        sb.append(")");
        return sb.toString();
    }
}
