// Stand-in for the PROJ library's Java binding (not served by any registry), handing on to proj4j.
package org.osgeo.proj;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the authority files of proj4j-epsg (proj4/nad/epsg, proj4/nad/esri, ...) say about each code:
 * the name (the comment line above a definition), the proj4 definition, the kind of system (from the
 * definition) and whether it is deprecated (from the name); for EPSG also the WKT 1 text
 * (proj4/wkt/epsg.properties). Each authority's file is read once, on first use.
 */
final class ProjCatalog {

    /** One definition of an authority file. */
    static final class Entry {
        final String authority;
        final int code;
        final String name;
        final String proj4;
        /** GEOGRAPHIC_2D, GEOGRAPHIC_3D, GEOCENTRIC, PROJECTED or COMPOUND. */
        final String type;
        final boolean deprecated;

        Entry(String authority, int code, String name, String proj4, String type, boolean deprecated) {
            this.authority = authority;
            this.code = code;
            this.name = name;
            this.proj4 = proj4;
            this.type = type;
            this.deprecated = deprecated;
        }
    }

    private static final String BASE = "/proj4/";
    // "<4326> +proj=longlat +datum=WGS84 +no_defs  <>"
    private static final Pattern DEFINITION = Pattern.compile("^<([^>]+)>\\s*(.*?)(?:\\s+no_defs)?\\s*<>\\s*$");
    private static final Map<String, Map<Integer, Entry>> BY_AUTHORITY = new HashMap<>();
    private static Properties epsgWkt;

    private ProjCatalog() {
    }

    /** The entries of one authority ("EPSG", "ESRI", ...) by code; empty when it has no file. */
    static synchronized Map<Integer, Entry> entries(String authority) {
        String key = authority.toUpperCase(Locale.ROOT);
        Map<Integer, Entry> entries = BY_AUTHORITY.get(key);
        if (entries == null) {
            entries = Collections.unmodifiableMap(read(key));
            BY_AUTHORITY.put(key, entries);
        }
        return entries;
    }

    static Entry entry(String authority, int code) {
        return entries(authority).get(code);
    }

    /** The WKT 1 text the EPSG tables hold for a code, or null. */
    static synchronized String epsgWkt(int code) {
        if (epsgWkt == null) {
            Properties properties = new Properties();
            try (InputStream in = ProjCatalog.class.getResourceAsStream(BASE + "wkt/epsg.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (IOException e) {
                // no WKT then
            }
            epsgWkt = properties;
        }
        return epsgWkt.getProperty(Integer.toString(code));
    }

    private static Map<Integer, Entry> read(String authority) {
        Map<Integer, Entry> entries = new LinkedHashMap<>();
        InputStream in = ProjCatalog.class.getResourceAsStream(BASE + "nad/" + authority.toLowerCase(Locale.ROOT));
        if (in == null) {
            return entries;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1))) {
            String name = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#")) {
                    name = line.substring(1).trim();
                    continue;
                }
                Matcher matcher = DEFINITION.matcher(line);
                if (!matcher.matches()) {
                    continue;
                }
                int code;
                try {
                    code = Integer.parseInt(matcher.group(1).trim());
                } catch (NumberFormatException e) {
                    name = null;
                    continue;
                }
                String proj4 = matcher.group(2).trim();
                if (!proj4.contains("+no_defs")) {
                    proj4 = proj4 + " +no_defs";
                }
                String entryName = name != null && !name.isEmpty() ? name : authority + ":" + code;
                String type = typeOf(entryName, proj4);
                // the file names deprecated systems "... (deprecated)"
                boolean deprecated = entryName.toLowerCase(Locale.ROOT).contains("deprecated");
                entries.put(code, new Entry(authority, code, entryName, proj4, type, deprecated));
                name = null;
            }
        } catch (IOException e) {
            // what was read so far stays
        }
        return entries;
    }

    private static String typeOf(String name, String proj4) {
        if (name.contains(" + ")) {
            return "COMPOUND";
        }
        if (proj4.contains("+proj=geocent")) {
            return "GEOCENTRIC";
        }
        if (proj4.contains("+proj=longlat") || proj4.contains("+proj=latlong")) {
            return name.contains("3D") ? "GEOGRAPHIC_3D" : "GEOGRAPHIC_2D";
        }
        return "PROJECTED";
    }
}
