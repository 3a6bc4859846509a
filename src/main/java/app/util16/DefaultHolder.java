/*
 * Stateless singleton whose shared INSTANCE is its only member.
 */
package app.util16;

public final class DefaultHolder {
    public static final DefaultHolder INSTANCE = new DefaultHolder();
}
