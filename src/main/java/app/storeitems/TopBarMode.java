/*
 * Whether ContainerBuilder keeps the top app bar; DISABLED removes it from the inflated root.
 */
package app.storeitems;

public enum TopBarMode {
   DISABLED,
   BASE;
}
