/*
 * Static packed R-tree over JTS envelopes. Items are inserted first; the first query then builds
 * the tree once, and from then on the index is read-only. The build sorts items by the Hilbert
 * value of their box centres, groups them 16 per leaf, and computes node boxes level by level into
 * flat double arrays. compact then copies item boxes and values into parallel arrays in that
 * sorted order. A query descends from the highest stored level and skips any node whose box misses
 * the search box; with 16 or fewer items no tree is built and the items are scanned directly.
 */
package geo.index;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.locationtech.jts.geom.Envelope;

import geometry.model.ObserverList;

import util.ThrowHelpers;

public final class SpatialIndex {

    /**
     * Number of inserted items; collectLeaf uses it as the end of the item arrays.
     */
    public int count = 0;

    /**
     * Staging list filled by insert and reordered by hilbertSort; compact sets it to null.
     */
    public ArrayList<SpatialEntry> entries = new ArrayList<>();

    /**
     * Union of all inserted boxes. It stays a null envelope when nothing was inserted, and JTS
     * reports no intersection for a null envelope, so query then returns an empty list.
     */
    public final Envelope extent = new Envelope();

    /**
     * Start of each stored level in nodeBounds, counted in doubles at 4 per node, leaf level
     * first; it stays null for 16 or fewer items.
     */
    public int[] nodeOffsets;

    /**
     * minX, minY, maxX and maxY for each stored node, leaves first.
     */
    public double[] nodeBounds;

    /**
     * Item boxes in the same four-double layout, in Hilbert order after the build.
     */
    public double[] itemBounds;

    /**
     * Item values, parallel to itemBounds, so item i's box starts at 4*i.
     */
    public Object[] items;

    /**
     * Volatile, so a thread that reads true also sees the arrays written before the flag was set.
     */
    public volatile boolean built = false;

    /**
     * Boxes that only touch at an edge count as overlapping, because only strict inequalities
     * reject; for example, maxX 5 against a query minX 5 passes.
     */
    public static boolean overlaps(double[] bounds, int index, Envelope searchBBox) {
        if (searchBBox.getMaxX() < bounds[index + 0]
            || searchBBox.getMaxY() < bounds[index + 1]
            || searchBBox.getMinX() > bounds[index + 2]
            || searchBBox.getMinY() > bounds[index + 3]) {
            return false;
        }
        return true;
    }

    /**
     * Double-checked locking makes build and compact run only once, even when several threads
     * query at the same time.
     */
    public final void ensureBuilt() {
        if (!this.built) {
            synchronized (this) {
                if (!this.built) {
                    build();
                    compact();
                    this.built = true;
                }
            }
        }
    }

    /**
     * Valid only before the first query. Each call grows count, the staging list and the extent
     * together; once the tree is built, ThrowHelpers.illegalState is called instead.
     */
    public final void insert(Envelope bbox, Object item) {
        if (!this.built) {
            this.count++;
            SpatialEntry spatialEntry = new SpatialEntry();
            spatialEntry.bounds = bbox;
            spatialEntry.value = item;
            this.entries.add(spatialEntry);
            this.extent.expandToInclude(bbox);
            return;
        }
        ThrowHelpers.illegalState("Cannot insert items after tree is built.");
    }

    public final void build() {
        int size = this.entries.size();
        // With 16 or fewer items everything fits in one leaf, so nodeOffsets stays null and query
        // scans the items directly.
        if (size > 16) {
            int maxCell = (1 << 12) - 1;
            double minX = this.extent.getMinX();
            // The extent is split into 4095 steps per axis. A zero-width or zero-height extent
            // makes the cell computation 0/0, and the resulting NaN casts to cell 0.
            double cellWidth = this.extent.getWidth() / ((double) maxCell);
            double minY = this.extent.getMinY();
            double cellHeight = this.extent.getHeight() / ((double) maxCell);
            int[] hilbertValues = new int[this.entries.size()];
            int index = 0;
            for (SpatialEntry spatialEntry : this.entries) {
                int nextIndex = index + 1;
                Envelope box = spatialEntry.bounds;
                // Cell of the box centre, running from 0 at the extent's minimum edge to 4095 at
                // its maximum edge.
                int cellX = (int) ((box.getWidth() / 2.0d + box.getMinX() - minX) / cellWidth);
                int cellY = (int) ((box.getHeight() / 2.0d + box.getMinY() - minY) / cellHeight);
                // Hilbert curve value of the box centre on a 12-bit grid, widened to 16 bits
                int shiftedX = cellX << 4;
                int shiftedY = cellY << 4;
                long xorBits = shiftedX ^ shiftedY;
                long notXor = xorBits ^ 0xffffL;
                long notOr = (cellY | cellX) << 4 ^ 0xffff;
                long xAndNotY = (shiftedY ^ 0xffff) & shiftedX;
                long stepA1 = xorBits | notXor >> 1;
                long stepB1 = xorBits >> 1 ^ xorBits;
                long halfNotOr = notOr >> 1;
                long halfXAndNotY = xAndNotY >> 1;
                long stepC1 = halfNotOr ^ notXor & halfXAndNotY ^ notOr;
                long stepD1 = xorBits & halfNotOr ^ halfXAndNotY ^ xAndNotY;
                long quarterB1 = stepB1 >> 2;
                long stepA2 = stepA1 & stepA1 >> 2 ^ stepB1 & quarterB1;
                long sumA1B1 = stepA1 ^ stepB1;
                long stepB2 = stepA1 & quarterB1 ^ stepB1 & sumA1B1 >> 2;
                long quarterC1 = stepC1 >> 2;
                long quarterD1 = stepD1 >> 2;
                long stepC2 = stepC1 ^ (stepA1 & quarterC1 ^ stepB1 & quarterD1);
                long stepD2 = stepD1 ^ (stepB1 & quarterC1 ^ sumA1B1 & quarterD1);
                long shiftedB2 = stepB2 >> 4;
                long stepA3 = stepA2 & stepA2 >> 4 ^ stepB2 & shiftedB2;
                long sumA2B2 = stepA2 ^ stepB2;
                long stepB3 = stepA2 & shiftedB2 ^ stepB2 & sumA2B2 >> 4;
                long shiftedC2 = stepC2 >> 4;
                long shiftedD2 = stepD2 >> 4;
                long stepC3 = stepC2 ^ (stepA2 & shiftedC2 ^ stepB2 & shiftedD2);
                long stepD3 = stepD2 ^ (stepB2 & shiftedC2 ^ sumA2B2 & shiftedD2);
                long shiftedC3 = stepC3 >> 8;
                long shiftedD3 = stepD3 >> 8;
                long stepC4 = stepC3 ^ (stepA3 & shiftedC3 ^ stepB3 & shiftedD3);
                long stepD4 = stepD3 ^ (stepB3 & shiftedC3 ^ (stepA3 ^ stepB3) & shiftedD3);
                // Combines the last prefix-scan results with xorBits; every operand stays within
                // 16 bits, so oddBits does too.
                long oddBits = (xorBits | stepC4 ^ stepC4 >> 1) ^ 0xffffL | stepD4 ^ stepD4 >> 1;
                // interleave both 16-bit halves into one value
                long evenSpread8 = (xorBits | xorBits << 8) & 0xff00ffL;
                long evenSpread4 = (evenSpread8 | evenSpread8 << 4) & 0xf0f0f0fL;
                long evenSpread2 = (evenSpread4 | evenSpread4 << 2) & 0x33333333L;
                long oddSpread8 = (oddBits | oddBits << 8) & 0xff00ffL;
                long oddSpread4 = (oddSpread8 | oddSpread8 << 4) & 0xf0f0f0fL;
                long oddSpread2 = (oddSpread4 | oddSpread4 << 2) & 0x33333333L;
                // Interleaving two 16-bit values gives at most 32 bits, and the shift by 8 leaves
                // at most 24, so the int is never negative and compares in curve order.
                hilbertValues[index] = (int) ((((oddSpread2 | oddSpread2 << 1) & 0x55555555L) << 1 | (evenSpread2 | evenSpread2 << 1) & 0x55555555L) >> 8);
                index = nextIndex;
            }
            // Only the order between blocks of 16 matters, because each block becomes one leaf.
            hilbertSort(0, hilbertValues, this.entries.size() - 1);
            // offsets of every tree level, four values per node
            int nodeCount = this.count;
            int[] offsets = new int[10];
            int level = 0;
            int offset = 0;
            while (true) {
                int levelCount = level + 1;
                if (levelCount > offsets.length) {
                    offsets = Arrays.copyOf(offsets, Math.max(levelCount, offsets.length * 2));
                }
                offsets[level] = offset;
                int parentCount = nodeCount / 16;
                if (parentCount * 16 != nodeCount) {
                    parentCount++;
                }
                nodeCount = parentCount;
                offset = nodeCount * 4 + offset;
                // The loop stops at the level with a single node. That level is not stored; its
                // start offset becomes the end marker of the highest stored level.
                if (nodeCount <= 1) {
                    int[] levelOffsets = new int[levelCount];
                    System.arraycopy(offsets, 0, levelOffsets, 0, levelCount);
                    this.nodeOffsets = levelOffsets;
                    // Boxes are stored for every level below the single-node level, which is 21
                    // boxes in the 300-item example.
                    int totalNodes = levelOffsets[level] / 4;
                    double[] boundsArray = new double[totalNodes * 4];
                    for (int node = 0; node < totalNodes; node++) {
                        int base = node * 4;
                        // Minimums start at the largest double and maximums at its negative, so
                        // the first extendNodeBounds call replaces both.
                        double maxValue = Double.MAX_VALUE;
                        boundsArray[base] = maxValue;
                        boundsArray[base + 1] = maxValue;
                        double minValue = -1.7976931348623157E308d;
                        boundsArray[base + 2] = minValue;
                        boundsArray[base + 3] = minValue;
                    }
                    this.nodeBounds = boundsArray;
                    int leafLevelEnd = this.nodeOffsets[1];
                    for (int nodeIndex = 0; nodeIndex < leafLevelEnd; nodeIndex += 4) {
                        // nodeIndex counts doubles, so leaf nodeIndex/4 takes items starting at
                        // (nodeIndex/4)*16 in Hilbert order.
                        int firstItem = (nodeIndex * 16) / 4;
                        for (int child = 0; child <= 16; child++) {
                            int itemIndex = firstItem + child;
                            if (itemIndex >= this.entries.size()) {
                                break;
                            }
                            Envelope itemBox = this.entries.get(itemIndex).bounds;
                            extendNodeBounds(nodeIndex, itemBox.getMinX(), itemBox.getMinY(), itemBox.getMaxX(), itemBox.getMaxY());
                        }
                    }
                    // Each upper level is filled from the finished level below it; the loop ends
                    // when no further stored level remains.
                    int levelIndex = 1;
                    while (true) {
                        int[] levels = this.nodeOffsets;
                        if (levelIndex >= levels.length - 1) {
                            return;
                        }
                        int levelStart = levels[levelIndex];
                        int childLevelStart = levels[levelIndex - 1];
                        int levelSize = levels[levelIndex + 1] - levelStart;
                        for (int nodeIndex = 0; nodeIndex < levelSize; nodeIndex += 4) {
                            // firstChild is an absolute position in nodeBounds: the child level's
                            // start plus 16 nodes of 4 doubles for each parent node.
                            int firstChild = (nodeIndex * 16) + childLevelStart;
                            int target = levelStart + nodeIndex;
                            for (int child = 0; child <= 16; child++) {
                                int childIndex = (child * 4) + firstChild;
                                // The child level ends where the current level begins, so the last
                                // parent may cover fewer children.
                                if (childIndex >= levelStart) {
                                    break;
                                }
                                double[] boundsOfNodes = this.nodeBounds;
                                extendNodeBounds(target, boundsOfNodes[childIndex], boundsOfNodes[childIndex + 1], boundsOfNodes[childIndex + 2], boundsOfNodes[childIndex + 3]);
                            }
                        }
                        levelIndex++;
                    }
                } else {
                    level = levelCount;
                }
            }
        }
    }

    /**
     * Grows the box stored at index to cover the given box; a box is never shrunk.
     */
    public final void extendNodeBounds(int index, double minX, double minY, double maxX, double maxY) {
        double[] bounds = this.nodeBounds;
        if (minX < bounds[index]) {
            bounds[index] = minX;
        }
        int minYIndex = index + 1;
        if (minY < bounds[minYIndex]) {
            bounds[minYIndex] = minY;
        }
        int maxXIndex = index + 2;
        if (maxX > bounds[maxXIndex]) {
            bounds[maxXIndex] = maxX;
        }
        int maxYIndex = index + 3;
        if (maxY > bounds[maxYIndex]) {
            bounds[maxYIndex] = maxY;
        }
    }

    /**
     * Flattens the sorted entries into itemBounds and items at matching positions, using the order
     * left by hilbertSort.
     */
    public final void compact() {
        this.itemBounds = new double[(this.entries.size() * 4)];
        this.items = new Object[this.entries.size()];
        int boundsIndex = 0;
        int itemIndex = 0;
        for (SpatialEntry spatialEntry : this.entries) {
            Envelope box = spatialEntry.bounds;
            double[] bounds = this.itemBounds;
            bounds[boundsIndex] = box.getMinX();
            bounds[boundsIndex + 1] = box.getMinY();
            bounds[boundsIndex + 2] = box.getMaxX();
            bounds[boundsIndex + 3] = box.getMaxY();
            boundsIndex += 4;
            this.items[itemIndex] = spatialEntry.value;
            itemIndex++;
        }
        // Dropping the list frees the envelopes; build and hilbertSort read entries, so they must
        // not run after this.
        this.entries = null;
    }

    /**
     * Matches are passed to observerList.accept, and its handlers list is returned. A search box
     * outside the extent gets a new empty list without any search.
     */
    public final List query(Envelope queryBBox) {
        ensureBuilt();
        if (!this.extent.intersects(queryBBox)) {
            return new ArrayList();
        }
        ObserverList observerList = new ObserverList(1);
        observerList.handlers = new ArrayList();
        ensureBuilt();
        if (this.extent.intersects(queryBBox)) {
            int[] offsets = this.nodeOffsets;
            // Null offsets means no tree exists, so one leaf scan from item 0 covers all 16 or
            // fewer items.
            if (offsets == null) {
                collectLeaf(0, queryBBox, observerList);
            } else {
                // The second-to-last entry is the start of the highest stored level and the last
                // entry is its end; each node of that level is searched in turn.
                int topLevelStart = offsets[offsets.length - 2];
                int topLevelSize = offsets[offsets.length - 1] - topLevelStart;
                for (int nodeIndex = 0; nodeIndex < topLevelSize; nodeIndex += 4) {
                    searchNode(offsets.length - 2, nodeIndex, queryBBox, observerList);
                }
            }
        }
        return observerList.handlers;
    }

    public final void collectLeaf(int firstItem, Envelope bBox2, ObserverList observerList) {
        for (int child = 0; child < 16; child++) {
            int itemIndex = child + firstItem;
            // The scan stops at count, so the last leaf may hold fewer than 16 items.
            if (itemIndex >= this.count) {
                break;
            } else if (overlaps(this.itemBounds, itemIndex * 4, bBox2)) {
                observerList.accept(this.items[itemIndex]);
            }
        }
    }

    public final void searchNode(int level, int nodeIndex, Envelope bBox2, ObserverList observerList) {
        // nodeIndex is relative to its level; adding the level's start gives the position in
        // nodeBounds.
        int boundsIndex = nodeIndex + this.nodeOffsets[level];
        if (overlaps(this.nodeBounds, boundsIndex, bBox2)) {
            if (level == 0) {
                // Leaf nodeIndex/4 covers the items starting at (nodeIndex/4)*16.
                collectLeaf((nodeIndex / 4) * 16, bBox2, observerList);
                return;
            }
            // Each parent owns 16 child nodes of 4 doubles, so its children start at nodeIndex*16,
            // relative to the child level.
            int firstChild = nodeIndex * 16;
            int childLevel = level - 1;
            int[] offsets = this.nodeOffsets;
            int childLevelStart = offsets[childLevel];
            int levelStart = offsets[level];
            for (int child = 0; child < 16; child++) {
                int childIndex = firstChild + (child * 4);
                // Reaching the current level's start means the child level has no more nodes.
                if (childLevelStart + childIndex >= levelStart) {
                    return;
                }
                searchNode(childLevel, childIndex, bBox2, observerList);
            }
        }
    }

    /**
     * Quicksort with Hoare partitioning on values that swaps entries in step, so each entry keeps
     * its own Hilbert value.
     */
    public final void hilbertSort(int left, int[] values, int right) {
        // A range that lies within one block of 16 is left unsorted; for example, left 32 and
        // right 47 both fall in block 2, so the call returns at once.
        if (left / 16 < right / 16) {
            int pivot = values[(left + right) >> 1];
            int i = left - 1;
            int j = right + 1;
            while (true) {
                i++;
                if (values[i] < pivot) {
                    continue;
                } else {
                    while (true) {
                        j--;
                        if (values[j] <= pivot) {
                            break;
                        }
                    }
                    if (i >= j) {
                        hilbertSort(left, values, j);
                        hilbertSort(j + 1, values, right);
                        return;
                    }
                    SpatialEntry spatialEntry = this.entries.get(i);
                    ArrayList<SpatialEntry> arrayList = this.entries;
                    arrayList.set(i, arrayList.get(j));
                    this.entries.set(j, spatialEntry);
                    int swap = values[i];
                    values[i] = values[j];
                    values[j] = swap;
                }
            }
        }
    }

    public SpatialIndex() {
    }
}
