/*
 * Builds two constant lookup tables when the class loads. One maps the short form of each of six
 * Urls constants to that constant's descriptor. The other maps one-letter codes to lowercase
 * entity type names.
 */
package osm.entity;

import com.dradenia.drarino.web.model.enums.Urls;

import app.values.Pair2;

import app.core.MapUtils;

import java.util.Map;

public abstract class UrlDescriptors {

    /**
     * Keys are the values from Urls.getShort(), and values are the matching getDescriptor()
     * results.
     */
    public static final Map urlsByShort;

    public static final Map entityTypeNames;

    static {
        urlsByShort = MapUtils.mapOf(new Pair2[] {
            new Pair2(Urls.OSM.getShort(), Urls.OSM.getDescriptor()),
            new Pair2(Urls.WEBSITE.getShort(), Urls.WEBSITE.getDescriptor()),
            new Pair2(Urls.FACEBOOK.getShort(), Urls.FACEBOOK.getDescriptor()),
            new Pair2(Urls.TWITTER.getShort(), Urls.TWITTER.getDescriptor()),
            new Pair2(Urls.INSTAGRAM.getShort(), Urls.INSTAGRAM.getDescriptor()),
            new Pair2(Urls.YOUTUBE.getShort(), Urls.YOUTUBE.getDescriptor())
        });

        // The keys are autoboxed Character values, so lookups must pass a char or Character such
        // as 'w', not the String "w". The names match the EntityType2 constants in lower case.
        entityTypeNames = MapUtils.mapOf(new Pair2[] {
            new Pair2('n', "node"),
            new Pair2('w', "way"),
            new Pair2('r', "relation"),
            new Pair2('x', "not_applicable")
        });
    }

}
