package licenses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

/**
 * One library entry of the about screen's open-source licence list. The entry is made with its
 * key and then filled in by a configuring callback (LicenseSetup, core.DispatchLambda,
 * sync.work.TaskDispatcher): the licence, the bundled licence text, the values for the
 * placeholders of a shared licence template ("<<name>>", "<<year>>") and the links to the project.
 * The list sorts and keys its entries by {@link #key} (about2.ComparableFieldComparator,
 * about2.ComposableDispatcher).
 */
public final class LicenseBuilder {

    /** The entry's identity in the list: its sort order and its item key. */
    public final String key;

    /** The library's licence; null while no callback has set one. */
    public License license;

    /** The asset path of the licence text, e.g. "license/lic_apache_2.0.txt"; null while unset. */
    public String licenseFile;

    /** Placeholder -> value for the shared licence template, e.g. "<<year>>" -> "2015". */
    public final HashMap<String, String> substitutions = new HashMap<>();

    /** The project's links in the order they were added: (url, label); a label may be null. */
    public final List<Pair<String, String>> links = new ArrayList<>();

    public LicenseBuilder(String key) {
        this.key = key;
    }

    /** Adds a link to the project under its own label ("Web", "GitHub", ...). */
    public void addLink(String url, String label) {
        links.add(new Pair<>(url, label));
    }

    /** Adds the entry's link without a label of its own. */
    public static void addDefaultLink(LicenseBuilder builder, String url) {
        builder.addLink(url, null);
    }

    /**
     * {@link #addDefaultLink(LicenseBuilder, String)} under the name the about screen's entry list
     * (core/DispatchLambda) uses: the project's source link, without a label of its own.
     */
    public static void addSourceLink(LicenseBuilder builder, String url) {
        addDefaultLink(builder, url);
    }
}
