/*
 * Array-backed binary min-heap of HeapNode objects, ordered by compareTo with the smallest at
 * index 0. Each node records its own array index and owning heap, and add, removeAt and swap keep
 * those in step with the array so a node can be removed by its index. The element count lives in a
 * volatile int read and written through Unsafe at an offset found once in the static initializer.
 */
package app.queue;

import java.util.Arrays;

import app.heap.HeapNode;
import app.heap.HeapOwner;
import app.util.LogActionFactory;

public abstract class PriorityHeap {

    // looked up by name for the Unsafe offset below
    private volatile int _size$volatile;
    /**
     * Offset of _size$volatile; every size read and write goes through it, so the field must keep
     * that exact name.
     */
    public static final long sizeOffset;

    public HeapNode[] heap;

    static {
        try {
            sizeOffset = LogActionFactory.unsafe.objectFieldOffset(
                    PriorityHeap.class.getDeclaredField("_size$volatile"));
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Attaches the node to this heap, appends it after the last element and sifts it up. The array
     * is created with 4 slots on the first add and doubled when full, so a fifth add grows it from
     * 4 to 8 slots.
     */
    public final void add(HeapNode newNode) {
        newNode.setHeap((HeapOwner) this);
        HeapNode[] q = this.heap;
        if (q == null) {
            q = new HeapNode[4];
            this.heap = q;
        } else if (this.size() >= q.length) {
            q = Arrays.copyOf(q, this.size() * 2);
            this.heap = q;
        }
        int i = this.size();
        LogActionFactory.unsafe.putIntVolatile(this, sizeOffset, i + 1);
        q[i] = newNode;
        newNode.index = i;
        this.siftUp(i);
    }

    public final int size() {
        return LogActionFactory.unsafe.getIntVolatile(this, sizeOffset);
    }

    /**
     * Removes and returns the node at index, which must lie in 0 to size-1 with the array already
     * created. The last node fills the hole and is then moved up or down. Example: with 5 nodes,
     * removeAt(1) drops size to 4, swaps slots 1 and 4, reorders slot 1, and returns the node now
     * in slot 4.
     */
    public final HeapNode removeAt(int index) {
        HeapNode[] nodes = this.heap;
        nodes.getClass();
        int i = this.size() - 1;
        LogActionFactory.unsafe.putIntVolatile(this, sizeOffset, i);
        // When index was the last slot, nothing needs moving because the node is already at the
        // end.
        if (index < this.size()) {
            this.swap(index, this.size());
            int parent_idx = (index - 1) / 2;
            restore:
            {
                // If the moved node is smaller than its parent it can only go up, so siftUp from
                // the parent finishes the repair and the downward pass is skipped.
                if (index > 0) {
                    HeapNode node2 = nodes[index];
                    node2.getClass();
                    HeapNode node1 = nodes[parent_idx];
                    node1.getClass();
                    if (node2.compareTo(node1) < 0) {
                        this.swap(index, parent_idx);
                        this.siftUp(parent_idx);
                        break restore;
                    }
                }
                // Otherwise sift down, swapping with the smaller child until neither child is
                // smaller.
                while (true) {
                    int left_idx = 2 * index + 1;
                    if (left_idx >= this.size()) {
                        break;
                    }

                    HeapNode[] current = this.heap;
                    current.getClass();
                    int new_idx = left_idx;
                    int right_idx = left_idx + 1;
                    if (right_idx < this.size()) {
                        HeapNode node2 = current[right_idx];
                        node2.getClass();
                        HeapNode node1 = current[left_idx];
                        node1.getClass();
                        if (node2.compareTo(node1) < 0) {
                            new_idx = right_idx;
                        }
                    }

                    HeapNode node1 = current[index];
                    node1.getClass();
                    HeapNode child = current[new_idx];
                    child.getClass();
                    if (node1.compareTo(child) <= 0) {
                        break;
                    }

                    this.swap(index, new_idx);
                    index = new_idx;
                }
            }
        }

        // The removed node now sits in the old last slot; it is detached, with owner null and
        // index -1, and the slot is cleared.
        HeapNode node = nodes[this.size()];
        node.getClass();
        node.setHeap((HeapOwner) null);
        node.index = -1;
        nodes[this.size()] = null;
        return node;
    }

    /**
     * Moves the node at child_idx toward the root while its parent compares greater; an equal
     * parent stops the climb.
     */
    public final void siftUp(int child_idx) {
        while (child_idx > 0) {
            HeapNode[] nodes = this.heap;
            nodes.getClass();
            int parent_idx = (child_idx - 1) / 2;
            HeapNode parent = nodes[parent_idx];
            parent.getClass();
            HeapNode child = nodes[child_idx];
            child.getClass();
            if (parent.compareTo(child) <= 0) {
                break;
            }

            this.swap(child_idx, parent_idx);
            child_idx = parent_idx;
        }

    }

    /**
     * Exchanges two slots and updates both nodes' index fields so each still records its position.
     */
    public final void swap(int i, int j) {
        HeapNode[] nodes = this.heap;
        nodes.getClass();
        HeapNode other = nodes[j];
        other.getClass();
        HeapNode node = nodes[i];
        node.getClass();
        nodes[i] = other;
        nodes[j] = node;
        other.index = i;
        node.index = j;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
