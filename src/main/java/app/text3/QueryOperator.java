/*
 * Declares the two ways query terms can be combined, OR and AND.
 */
package app.text3;

public enum QueryOperator {
    OR, AND;
}
