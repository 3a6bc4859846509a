/*
 * Empty marker interface that declares no members and adds no behavior.
 */
package app.folder;

public interface ContentMarker {
}
