/*
 * Abstract subclass of b_2 that declares no members of its own.
 */
package app.core2;

import graphics.painter.b_2;

public abstract class CoreBase extends b_2 {

}
