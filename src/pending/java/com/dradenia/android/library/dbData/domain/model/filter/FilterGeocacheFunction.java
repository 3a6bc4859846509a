/*
 * Wraps a FilterGeocache as a one-argument Kotlin function whose behaviour is fixed by the mode
 * given at construction. Mode 0 passes a FilterScope to FilterGeocache.applyFilter and returns its
 * result; any other mode appends lines for the filter's geocache flags to a TextBuilder and
 * returns Unit. The argument has to match the mode, because invoke casts it without checking.
 */
package com.dradenia.android.library.dbData.domain.model.filter;

import app.ui6.TextBuilder;

import filters.FilterStore;

import query.FilterScope;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

public final class FilterGeocacheFunction implements Function1 {
    // selects which operation invoke() performs
    public final int mode;
    public final FilterGeocache filter;


    public FilterGeocacheFunction(FilterGeocache filterGeocache, int i) {
        this.mode = i;
        this.filter = filterGeocache;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return FilterGeocache.applyFilter(this.filter, (FilterScope) obj);
            default:
                // Each flag getter and its string resource go to FilterStore.appendLogTypeLine in
                // a fixed order: found, not found, disabled, archived, own, computed, premium
                // only.
                final TextBuilder textBuilder = (TextBuilder) obj;
                FilterStore.appendLogTypeLine(textBuilder, this.filter.getGcFound(), R.string.cache_found);
                FilterStore.appendLogTypeLine(textBuilder, this.filter.getGcNotFound(), R.string.cache_not_found);
                FilterStore.appendLogTypeLine(textBuilder, this.filter.getGcDisabled(), R.string.geocache_disabled);
                FilterStore.appendLogTypeLine(textBuilder, this.filter.getGcArchived(), R.string.geocache_archived);
                FilterStore.appendLogTypeLine(textBuilder, this.filter.getGcOwn(), R.string.geocache_own_cache);
                FilterStore.appendLogTypeLine(textBuilder, this.filter.getGcComputed(), R.string.computed);
                FilterStore.appendLogTypeLine(textBuilder, this.filter.getGcPremiumOnly(), R.string.premium_only);
                return Unit.INSTANCE;
        }
    }
}
