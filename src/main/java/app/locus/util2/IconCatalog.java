package app.locus.util2;

import java.util.ArrayList;

/**
 * The grouping of an icon pack's icons ({@link ItemSerializer#catalog}): its groups in display
 * order, each a {@link NamedListHolder} whose entries are {@link NamedValueHolder}s naming the
 * pack's image files, and the sort order of the icons inside a group.
 * <p>
 * from its callers (ZippedIconSet.createAdapter, BuiltInIconSet.createAdapter): each group becomes
 * a header over the pack's files that its entries name, and files no group names go under a
 * trailing "various" header. The info.xml element that would give a grouping appears in no file of
 * this version, so a pack's grouping is its own files: one group, in the pack's file order
 * ({@link #addGroup}).
 */
public final class IconCatalog {

    /** Sort order that keeps the icons of a group in the order the catalog lists them. */
    public static final String SORT_CONTENT = "content";

    /** The groups in display order. */
    public final ArrayList<NamedListHolder> groups = new ArrayList<>();

    /**
     * "content" (any case) keeps each group's icons in catalog order; any other value sorts them
     * by name. from its callers: never null (ZippedIconSet compares it without a check), and
     * "content" by default, so that a pack's icons keep its file order.
     */
    public String sortOrder = SORT_CONTENT;

    /**
     * Adds a group named {@code name} (its default text) holding one entry per file name, in the
     * given order, and returns it.
     */
    public NamedListHolder addGroup(String name, Iterable<String> fileNames) {
        NamedListHolder group = new NamedListHolder(name == null ? "" : name);
        for (String fileName : fileNames) {
            group.entries.add(new NamedValueHolder(fileName));
        }
        groups.add(group);
        return group;
    }

    /** True when the catalog has no group yet. */
    public boolean isEmpty() {
        return groups.isEmpty();
    }
}
