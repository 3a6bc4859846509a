package app.diskimage;

import java.util.ArrayList;

// class: RoadRecord
public final class RoadRecord {
    /**
     * One record of the road (NET) tree that RoadTreeReader reads: 16 bytes with a child index,
     * 14 bytes at the lowest level. The extended offsets come from the optional extended-types
     * table (0 when the record has none), and children holds the run of the next lower level.
     */
    public final int index;
    public final int level;
    // 28-bit offset into the road data sub-file
    public final long subfileOffset;
    public final int mapIndex;
    public final int longitude24;
    public final int latitude24;
    public final int nodeCount;
    public final int rawFlags;
    // 1-based index of the first child record; 0 when the record has no children
    public final int nextLevelIndex;
    // last record of its run
    public final boolean terminal;
    // unsigned 32-bit offsets of the extended-types record
    public long offsetA;
    public long offsetB;
    public long offsetC;
    public final ArrayList children = new ArrayList();

    public RoadRecord(int index, int level, long subfileOffset, int mapIndex, int longitude24,
            int latitude24, int nodeCount, int rawFlags, int nextLevelIndex, boolean terminal) {
        this.index = index;
        this.level = level;
        this.subfileOffset = subfileOffset;
        this.mapIndex = mapIndex;
        this.longitude24 = longitude24;
        this.latitude24 = latitude24;
        this.nodeCount = nodeCount;
        this.rawFlags = rawFlags;
        this.nextLevelIndex = nextLevelIndex;
        this.terminal = terminal;
    }

    @Override
    public String toString() {
        return "RoadRecord(index=" + index + ", level=" + level + ", offset=" + subfileOffset
                + ", nodes=" + nodeCount + ", next=" + nextLevelIndex + ", terminal=" + terminal
                + ", children=" + children.size() + ")";
    }
}
