/*
 * Right-pane base for folder details; subclasses report their detail size.
 */
package com.dradenia.locus.gui.activities.data;

import com.dradenia.locus.gui.custom.dualScreen.DualScreenRight;

public abstract class DataFolderDetail extends DualScreenRight {

    protected abstract int getDetailSize();
}
