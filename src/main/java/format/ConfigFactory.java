package format;

import com.dradenia.locus.maps.services.Type;

/**
 * Builds the label that lists the supported web-service map types.
 */
public final class ConfigFactory {

    /** Separator placed between two listed types. */
    public static final String SEPARATOR = ", ";

    private ConfigFactory() {
    }

    /**
     * Appends the title of the type to the list in the builder, preceded by the separator when the
     * builder already holds an entry.
     */
    public static void appendItem(StringBuilder sb, Type type) {
        if (sb.length() > 0) {
            sb.append(SEPARATOR);
        }
        sb.append(type.getTitle());
    }
}
