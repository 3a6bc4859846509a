/*
 * Holds the three matchers that LinkMatchIterator chooses between by the character at the current
 * position: colonMatcher for ':', wwwMatcher for 'w' and atMatcher for '@'. All three are set once
 * in the constructor.
 */
package linkify;

import app.flags2.MeasurementFlag;
import app.geotagged.GeotaggedMediaModule;

import matching.AtSignLinkFactory;

/**
 * The link matchers, one for each trigger character.
 */

public final class LinkMatcherSet {

    public final AtSignLinkFactory atMatcher;
    public final MeasurementFlag colonMatcher;
    public final GeotaggedMediaModule wwwMatcher;

    public LinkMatcherSet(MeasurementFlag colonMatcher,
                   GeotaggedMediaModule wwwMatcher,
                   AtSignLinkFactory atMatcher) {
        this.colonMatcher = colonMatcher;
        this.wwwMatcher = wwwMatcher;
        this.atMatcher = atMatcher;
    }
}
