package app.mapitems;

import android.content.Context;
import android.content.UriMatcher;

import app.base.BaseContentProvider;
import app.camera8.LocusUtilKt;
import kotlin.text.StringsKt;

import locus.api.android.objects.LocusVersion;

/**
 * Provides Locus Map file URIs.
 *
 * This provider adds Uri to the matcher using an authority derived from the
 * Locus Map variant (free, pro or gis) of this application.
 */
public abstract class LocusUriProvider extends BaseContentProvider {

    // init url matcher
    public final UriMatcher matcher;
    {
        // Created in an instance initializer, so the matcher exists before onCreate hands it to
        // addUri.
        this.matcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public final boolean onCreate() {
        super.onCreate();
        Context context = getContext();
        Context context1 = getContext();
        LocusVersion locusVersion =
                LocusUtilKt.getLocusVersionByPackage(context, context1.getPackageName());

        // With no detected version, no authority is registered and every Uri falls through to
        // NO_MATCH.
        if (locusVersion != null) {
            if (locusVersion.a()) {
                addUri(matcher, "weltatra.android.locus.free.".concat(getSuffix()));
            } else {
                if (locusVersion.b()) {
                    addUri(matcher, "weltatra.android.locus.pro.".concat(getSuffix()));
                } else {
                    // Reached only when both earlier checks fail, so at most one authority is ever
                    // added.
                    if (StringsKt.contains(locusVersion.a, ".gis", false)) {
                        addUri(matcher, "weltatra.android.locus.gis.".concat(getSuffix()));
                    }
                }
            }
        }

        // done
        return true;
    }

    public abstract String getSuffix();

    public abstract void addUri(UriMatcher matcher, String authority);
}
