package geometry.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import android.net.ConnectivityManager;
import android.os.Build;
import app.dispatch10.k_2;
import app.dispatch10.l_2;
import kb.f_2;
import lb.h_2;
import lb.j_2;
import app.sync.work.p_2;
import xn0.i_2;
import xn0.s_2;

/**
 * Members moved out of {@link ObserverList}, lines unchanged. This file stays out of the build.
 * <p>
 * The constructor from a j_2 and queryAll(p_2) are WorkManager's constraints tracker (its
 * battery, storage and network constraint controllers under R8 names kb.*, lb.*, jb.*), used
 * only by the copied ConstraintTrackingWorker code (app.work.ConstraintTrackingHelper); the app's
 * work requests run on WorkManager's own tracker.
 */
public final class ObserverListLibraryCopies {

    public final int kind;

    public ArrayList handlers;

    /**
     * Keeps the handlers whose b(p) is true, maps each through a(p.j), and combines the results.
     */
    public final i_2 queryAll(p_2 p) {
        p.getClass();
        ArrayList arrayList = this.handlers;
        ArrayList matching = new ArrayList();
        for (Object obj : arrayList) {
            kb.d_2 controller = (kb.d_2) obj;
            if (controller.b(p)) {
                matching.add(obj);
            }
        }
        ArrayList flows = new ArrayList(CollectionsKt.collectionSizeOrDefault(matching, 10));
        Iterator it2 = matching.iterator();
        while (it2.hasNext()) {
            kb.d_2 matchingController = (kb.d_2) it2.next();
            flows.add(matchingController.a(p.j));
        }
        Object[] array = CollectionsKt.toList(flows).toArray(new i_2[0]);
        return s_2.m(new k_2((i_2[]) array, 0));
    }

    public ObserverListLibraryCopies(j_2 trackers) {
        this.kind = 3;
        trackers.getClass();
        int i = l_2.a;
        kb.c_2 firstController = new kb.c_2(trackers.b, 0);
        kb.c_2 secondController = new kb.c_2(trackers.c, 1);
        kb.c_2 thirdController = new kb.c_2(trackers.e, 4);
        this.handlers = CollectionsKt.mutableListOf(new kb.d_2[]{firstController, secondController, thirdController});
        // On API 28 and above, one ConnectivityManager handler is used instead of the four
        // network-tracker handlers. A null connectivity service throws.
        if (Build.VERSION.SDK_INT >= 28) {
            Object systemService = trackers.a.getSystemService("connectivity");
            systemService.getClass();
            this.handlers.add(new jb.e_2((ConnectivityManager) systemService));
            return;
        }
        h_2 networkTracker = trackers.d;
        kb.c_2 fourthController = new kb.c_2(Objects.requireNonNull(networkTracker), 2);
        kb.c_2 fifthController = new kb.c_2(networkTracker, 3);
        f_2 sixthController = new f_2(networkTracker);
        kb.e_2 seventhController = new kb.e_2(networkTracker);
        this.handlers.addAll(CollectionsKt.listOf(new kb.b_2[]{fourthController, fifthController, sixthController, seventhController}));
    }
}
