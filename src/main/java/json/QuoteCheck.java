/*
 * Strategy that decides whether a string must be written inside quotes.
 */
package json;

public interface QuoteCheck {

    boolean needsQuotes(String key);

}
