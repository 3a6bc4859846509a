/*
 * Holds a fixed table of attribute ids in a single static int array shared by all callers.
 */
package ui.style;

public abstract class StyleAttributes {

	public static final int[] ATTRIBUTE_IDS = new int[]{
		16843071, 16843072, 2130968753,
		2130968754, 2130968755, 2130968757,
		2130968758, 2130968759, 2130968976,
		2130968977, 2130968979, 2130968980,
		2130968982
	};
}
