/*
 * Keeps a tree of PathNode entries under a root ImageTint and sends pointer events through it.
 * updateHitPaths merges one pointer's list of hit nodes into the tree level by level, reusing
 * matching entries until the first mismatch. dispatchPointerEvent runs a main pass, then a final
 * pass, over the root's children. While it runs, the dispatching flag turns node removal and
 * handler refresh into requests that are carried out after both passes.
 */
package pointer;

import collections.ChangeMap;
import collections.ItemList;
import collections.LongKeyMap;

import com.google.android.gms.internal.ads.af_2;

import androidx.compose.ui.Modifier;

import layout.measure.NodeCoordinates;

import runtime.ItemVector;

import app.store.DispatchTask;

import java.util.List;

/**
 * Keeps the hit paths of pointer input nodes and dispatches pointer events along them.
 */
public final class PointerInputEventProcessor {
    public final NodeCoordinates owner;

    /**
     * Root of the tree; its children are the top-level PathNode entries, and its stack is reused
     * as scratch space by removeNodeFromHitPaths.
     */
    public final ImageTint hitPathTracker;

    /**
     * True only while the passes of dispatchPointerEvent run; removeNodeFromHitPaths and
     * refreshAllHandlers defer their work while it is set.
     */
    public boolean dispatching;

    public boolean needsRefresh;

    public boolean needsInvalidate;

    public final ItemList pendingNodes;

    public boolean hasPendingDispatch;

    /**
     * Map from pointer id to the PathNode list recorded for it, filled only when record is true
     * and emptied at the end of every updateHitPaths call.
     */
    public final LongKeyMap hitPathsByTime;

    public PointerInputEventProcessor(NodeCoordinates owner) {
        this.owner = owner;
        this.pendingNodes = new ItemList();
        this.hitPathTracker = new ImageTint();
        this.hitPathsByTime = new LongKeyMap(10);
    }

    public final void updateHitPaths(long pointerId, List content, boolean record) {
        int size = content.size();
        ImageTint root = this.hitPathTracker;
        ImageTint parent = root;
        // Existing path nodes are reused until the first node without a match
        boolean merging = true;
        for (int index = 0; index < size; index++) {
            Modifier.Node node = (Modifier.Node) content.get(index);
            // A detached node is skipped without moving parent, so the next attached node becomes
            // a child at the same level.
            if (!node.isAttached) {
                continue;
            }

            // Each attached node gets a new detachCallback built from this processor and the node,
            // replacing any earlier one.
            node.detachCallback = new DispatchTask(25, this, node);
            PathNode path = null;
            if (merging) {
                ItemVector children = parent.children;
                Object[] items = children.content;
                int childCount = children.size;
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    if (((PathNode) items[childIndex]).modifierNode.equals(node)) {
                        path = (PathNode) items[childIndex];
                        break;
                    }
                }

                if (path != null) {
                    path.reused = true;
                    path.pointerIds.add(pointerId);

                    if (record) {
                        Object pathSet = this.hitPathsByTime.get(pointerId);
                        if (pathSet == null) {
                            pathSet = new ItemList();
                            this.hitPathsByTime.set(pathSet, pointerId);
                        }

                        ((ItemList) pathSet).add(path);
                    }
                } else {
                    // After the first level without a match, every remaining node gets a new entry
                    // under a fresh parent. Example: tree A→B with content [A, C, B] reuses A,
                    // then adds C under A and a new B under C.
                    merging = false;
                }
            }

            if (path == null) {
                path = new PathNode(node);
                path.pointerIds.add(pointerId);
                if (record) {
                    Object pathSet = this.hitPathsByTime.get(pointerId);
                    if (pathSet == null) {
                        pathSet = new ItemList();
                        this.hitPathsByTime.set(pathSet, pointerId);
                    }

                    ((ItemList) pathSet).add(path);
                }

                parent.children.add(path);
            }
            parent = path;
        }

        // Each recorded pointer id and its path list are handed to applyPointerSet on every
        // top-level entry.
        if (record) {
            long[] keys = this.hitPathsByTime.keys;
            Object[] values = this.hitPathsByTime.values;
            long[] metadata = this.hitPathsByTime.metadata;
            int lastIndex = metadata.length - 2;
            if (lastIndex >= 0) {
                int groupIndex = 0;

                // Scan the metadata groups for occupied slots
                while (true) {
                    long group = metadata[groupIndex];
                    // A byte below 128 marks an occupied slot; the mask equals all top bits only
                    // when every byte has its top bit set and lowest bit clear, so a group with no
                    // occupied slot is skipped.
                    if ((~group << 7 & group & 0x8080808080808080L) != 0x8080808080808080L) {
                        // The last group is scanned for 7 slots, all others for 8
                        int groupSize = 8 - (~(groupIndex - lastIndex) >>> 31);

                        for (int slot = 0; slot < groupSize; ++slot) {
                            if ((255L & group) < 128L) {
                                int entryIndex = (groupIndex << 3) + slot;
                                long observer = keys[entryIndex];
                                ItemList filterSet = (ItemList) values[entryIndex];
                                ItemVector items = root.children;
                                Object[] elements = items.content;
                                int childSize = items.size;

                                for (int childIndex = 0; childIndex < childSize; ++childIndex) {
                                    ((PathNode) elements[childIndex]).applyPointerSet(observer, filterSet);
                                }
                            }

                            group >>= 8;
                        }

                        if (groupSize != 8) {
                            break;
                        }
                    }

                    if (groupIndex == lastIndex) {
                        break;
                    }

                    ++groupIndex;
                }
            }
        }

        // Runs with or without record, so no entries carry over to the next call.
        this.hitPathsByTime.clear();
    }

    public final boolean dispatchPointerEvent(af_2 event, boolean isMainPointer) {
        ImageTint tracker = this.hitPathTracker;
        ItemVector children = tracker.children;
        // If preparation fails, nothing is dispatched and no deferred work runs.
        if (!tracker.prepareDispatch((ChangeMap) event.c, this.owner, event, isMainPointer)) {
            return false;
        }
        // Set before the passes so that removals or refreshes triggered by handlers wait until the
        // walk ends.
        dispatching = true;
        Object[] items = children.content;
        int size = children.size;

        boolean result = false;
        for (int index = 0; index < size; index++) {
            // The pass call comes before || result, so every child runs even after one returns
            // true; result ends true if any child returned true.
            if (((PathNode) items[index]).dispatchMainPass(event, isMainPointer) || result) {
                result = true;
            } else {
                result = false;
            }
        }
        Object[] items3 = children.content;
        int size3 = children.size;

        boolean result2 = false;
        for (int index3 = 0; index3 < size3; index3++) {
            if (((PathNode) items3[index3]).dispatchFinalPass(event) || result2) {
                result2 = true;
            } else {
                result2 = false;
            }
        }
        tracker.finishDispatch(event);
        boolean dispatched = result2 || result;

        // Cleared before the deferred work so the calls below act at once instead of queuing
        // again.
        dispatching = false;

        if (hasPendingDispatch) {
            hasPendingDispatch = false;
            ItemList nodes = pendingNodes;
            int count = nodes.size;

            for (int nodeIndex = 0; nodeIndex < count; ++nodeIndex) {
                this.removeNodeFromHitPaths((Modifier.Node) nodes.get(nodeIndex));
            }

            nodes.clear();
        }

        if (needsRefresh) {
            needsRefresh = false;
            this.refreshAllHandlers();
        }

        if (needsInvalidate) {
            needsInvalidate = false;
            tracker.children.clear();
        }

        return dispatched;
    }

    public final void refreshAllHandlers() {
        if (dispatching) {
            needsRefresh = true;
            return;
        }

        ImageTint tracker = this.hitPathTracker;
        ItemVector children = tracker.children;
        Object[] items = children.content;
        int size = children.size;

        for (int index = 0; index < size; index++) {
            ((PathNode) items[index]).cancel();
        }

        if (needsInvalidate) {
            needsInvalidate = true;
            return;
        }

        tracker.children.clear();
    }

    /**
     * Outside a dispatch, every entry at any depth whose modifierNode equals node is removed and
     * cancelled, searching depth-first with the tracker's shared stack.
     */
    public final void removeNodeFromHitPaths(Modifier.Node node) {
        if (dispatching) {
            hasPendingDispatch = true;
            pendingNodes.add(node);
            return;
        } else {
            ImageTint tracker = hitPathTracker;
            ItemList stack = tracker.stack;
            stack.clear();
            stack.add(tracker);

            while (stack.isNotEmpty()) {
                ImageTint parent = (ImageTint) stack.removeAt(stack.size - 1);
                int index = 0;

                while (true) {
                    ItemVector children = parent.children;

                    if (index >= children.size) {
                        break;
                    }

                    PathNode child = (PathNode) children.content[index];
                    if (child.modifierNode.equals(node)) {
                        parent.children.remove(child);
                        child.cancel();
                        // The index is left unchanged and the size reread, so the same slot is
                        // examined again with the vector as it now stands.
                        continue;
                    }

                    // Only entries that stay are pushed, so a removed entry's descendants leave
                    // the tree with it and are not searched.
                    stack.add(child);
                    ++index;
                }
            }

            return;
        }
    }
}
