/*
 * Builds a Link for an index span of a content string, or returns null.
 */
package app.geotagged;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LinkFactory {

    @Nullable
    Link createLink(int startIndex, int endIndex, @NotNull String content);
}
