/*
 * Keeps a store's labels as two lists: allLabels, the full set, and activeLabels, the subset
 * marked active and returned by getLabels. addLabelActive moves a label from the full set into the
 * active set by ID. The full set must therefore be filled, through the list constructor, before
 * any label can be activated. The static filters select labels whose category code appears in a
 * given array.
 */
package app.store.ui;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.v2.server.data.StoreDataLabel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import v1.HashUtils;

public final class StoreLabelSelection {
    public final ArrayList<StoreDataLabel> allLabels;
    public final ArrayList<StoreDataLabel> activeLabels;

    public StoreLabelSelection() {
        this.allLabels = new ArrayList<>(0);
        this.activeLabels = new ArrayList(0);
    }

    /**
     * The given list is copied into a new one, so later adds or removes on the argument do not
     * change allLabels; the labels themselves are shared.
     */
    public StoreLabelSelection(ArrayList<StoreDataLabel> arrayList) {
        this.allLabels = new ArrayList<>();
        this.allLabels.addAll(arrayList);
        this.activeLabels = new ArrayList();
    }

    /**
     * Arrays.binarySearch needs iArr sorted ascending. With {2, 5}, a label with code 5 is kept
     * and one with code 3 is dropped; an unsorted array can miss codes. An empty array yields an
     * empty list, and the input order is kept.
     */
    public static ArrayList filterByCategory(ArrayList arrayList, final int... iArr) {
        Iterator iterator = arrayList.iterator();
        final ArrayList arrayList2 = new ArrayList();
        while (iterator.hasNext()) {
            StoreDataLabel obj = (StoreDataLabel) iterator.next();
            if (Arrays.binarySearch(iArr, obj.getCategoryCode()) >= 0) {
                arrayList2.add(obj);
            }
        }
        return arrayList2;
    }

    /**
     * Same as {@link #filterByCategory}.
     */
    public static ArrayList filterByCategories(ArrayList arrayList, final int... iArr) {
        return filterByCategory(arrayList, iArr);
    }

    /**
     * The labels of the selection that filter the store content: the active ones.
     */
    public final ArrayList<StoreDataLabel> getLabels() {
        return activeLabels;
    }

    /**
     * Only the first label with the ID is taken. A label already active is not added again, as
     * judged by equals in contains.
     */
    public final void addLabelActive(int labelId) {
        Iterator allIterator = this.allLabels.iterator();
        StoreDataLabel label = null;
        while (allIterator.hasNext()) {
            Object next = allIterator.next();
            if (((StoreDataLabel) next).getLabelId() == labelId) {
                label = (StoreDataLabel) next;
                break;
            }
        }
        if (label == null) {
            // The message is built only when the CORE category lets level-5 messages through; the
            // default logger stands in when none is installed.
            if (LogCategory.CORE.minPriority.level <= 5) {
                ILogger instance2 = Logger.instance;
                if (instance2 == null) {
                    instance2 = LoggerDefault.INSTANCE;
                }
                String message = HashUtils.concat(labelId, "addLabelActive(", "), label does not exists in 'all' container");
                instance2.warn(Logger.buildTag(LogCategory.CORE, null), message, null);
            }
        } else {
            if (!this.activeLabels.contains(label)) {
                this.activeLabels.add(label);
            }
        }
    }
}
