/*
 * Abstract tree node with a child list, a parent link and position tests against a Location2.
 */
package collection;

import java.util.ArrayList;

public abstract class Navigator {
	public ArrayList children;

	public abstract boolean contains(Location2 other);

	public abstract Navigator getParent();

	public abstract boolean isBefore(Location2 other);
}
