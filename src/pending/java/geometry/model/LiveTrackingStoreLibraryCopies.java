package geometry.model;

import j4.i_2;
import j4.l_2;
import j4.m;
import j4.r_2;
import j4.s_2;
import j4.t_2;
import j4.y_2;

/** Compose PathBuilder members that R8 merged into LiveTrackingStore (j4 = PathNode kinds); nothing calls them (lines as the first commit wrote them). */
final class LiveTrackingStoreLibraryCopies {
    public java.util.ArrayList items;

    public final void addMarker() {
        this.items.add(i_2.c);
    }

    public final void addTransform(float f, float f2, float f3, float f4, float f5, float f6) {
        this.items.add(new r_2(f, f2, f3, f4, f5, f6));
    }

    public final void addSize(float f, float f2) {
        this.items.add(new t_2(f, f2));
    }

    public final void addPoint(float f, float f2) {
        this.items.add(new l_2(f, f2));
    }

    public final void addSingle(float f) {
        this.items.add(new s_2(f));
    }

    public final void addVector(float f, float f2) {
        this.items.add(new m(f, f2));
    }

    public final void addDistance(float f) {
        this.items.add(new y_2(f));
    }

}
