/*
 * Three kinds of text: plain, HTML with only simple tags, or other HTML.
 */
package app.net2;

public enum ContentFormat {
    PLAIN,
    HTML_SIMPLE,
    HTML_COMPLEX
}
