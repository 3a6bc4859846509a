/*
 * Immutable value holder for one search entry that carries a composable content block along with
 * its id, name, description, image and display settings. The constructor hands the mode list,
 * analytics parameters and colour function to BaseFragment and also keeps its own references,
 * which the overrides return. equals, hashCode and toString cover every field and compare the
 * composable block by identity.
 */
package app.search;

import app.dialog.MiscUtilsKt;

import hashing.HashUtils;

import app.notify2.SqliteHelper;

import androidx.compose.runtime.internal.ComposableLambda;

import app.ui4.AnalyticsParams;

import app.ui6.AnnotatedText;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ContentItem extends BaseFragment {
    /**
     * Compared with == in equals, so two items whose other fields are equal still differ unless
     * they share the same lambda instance.
     */
    public final ComposableLambda content;
    public final AnalyticsParams analyticsParams3;
    public final List availableInModes3;
    public final AnnotatedText description;
    public final String id;
    public final ResourceImage image;
    public final String name;
    public final Function2 systemBarsColors2;

    public ContentItem(String id, String name, AnnotatedText annotatedText, ResourceImage resourceImage, List list, AnalyticsParams analyticsParams, Function2 function2, ComposableLambda composableLambda) {
        super(list, analyticsParams, function2);
        this.id = id;
        this.name = name;
        this.description = annotatedText;
        this.image = resourceImage;
        this.analyticsParams3 = analyticsParams;
        this.availableInModes3 = list;
        this.systemBarsColors2 = function2;
        this.content = composableLambda;
    }

    @Override
    public final AnalyticsParams getAnalyticsParams() {
        return this.analyticsParams3;
    }

    @Override
    public final List getAvailableInModes() {
        return this.availableInModes3;
    }

    @Override
    public final AnnotatedText getDescription() {
        return this.description;
    }

    @Override
    public final String getId() {
        return this.id;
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
    public final Function2 getSystemBarsColors() {
        return this.systemBarsColors2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ContentItem) {
            ContentItem contentDialog2 = (ContentItem) obj;
            // Fields are checked in the same order as hashCode folds them, and && stops at the
            // first mismatch. Each field is dereferenced here or in hashCode, so none may be null.
            return this.id.equals(contentDialog2.id) && this.name.equals(contentDialog2.name) && this.description.equals(contentDialog2.description) && this.image.equals(contentDialog2.image) && this.availableInModes3.equals(contentDialog2.availableInModes3) && this.analyticsParams3.equals(contentDialog2.analyticsParams3) && this.systemBarsColors2.equals(contentDialog2.systemBarsColors2) && this.content == contentDialog2.content;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from id.hashCode() * 31, then folds in name, description, image, mode list,
        // analytics parameters, colour function and content in that order. It passes 31 to each
        // helper and multiplies by 31 between the direct additions.
        return this.content.hashCode() + ((this.systemBarsColors2.hashCode() + ((this.analyticsParams3.hashCode() + MiscUtilsKt.hashWithList((this.image.hashCode() + SqliteHelper.hashMix(this.description, HashUtils.hashString(this.id.hashCode() * 31, 31, this.name), 31)) * 31, 31, this.availableInModes3)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The stored mode list and analytics fields are printed under their plain names, without
        // the numeric suffix.
        StringBuilder sb = new StringBuilder("Content(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(", availableInModes=");
        sb.append(this.availableInModes3);
        sb.append(", analyticsParams=");
        sb.append(this.analyticsParams3);
        sb.append(", systemBarsColors=");
        sb.append(this.systemBarsColors2);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(")");
        return sb.toString();
    }
}
