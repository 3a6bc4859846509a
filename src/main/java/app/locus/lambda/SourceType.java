/*
 * Enumerates three source kinds: internal, directory and zip file.
 */
package app.locus.lambda;

public enum SourceType {
    INTERNAL,
    DIRECTORY,
    ZIP_FILE
}
