/*
 * Selects which root layout ContainerBuilder inflates: the normal full screen or the inner
 * container.
 */
package app.storeitems;

public enum ContentScope {
   SCREEN_NORMAL,
   INNER;
}
