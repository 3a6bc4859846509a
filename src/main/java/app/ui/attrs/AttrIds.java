/*
 * Two fixed integer tables of two and seven entries, shared as public static arrays that readers
 * index by position.
 */
package app.ui.attrs;

public abstract class AttrIds {
    public static final int[] attrIdsFirst = {2130969348, 2130969885};
    public static final int[] attrIdsSecond = {16842931, 2130969366, 2130969367, 2130969368, 2130969417, 2130969427, 2130969428};
}
