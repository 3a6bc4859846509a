package app.dialog;


import androidx.activity.OnBackPressedCallback;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One callback type that dispatches on kind. 0 is a BaseDrawerActivity, 1 a k_2 callback, 2 an nw
 * target, and 3 a FragmentManager.
 * Kinds 2 and 3 are Material's and FragmentManager's own callbacks: they stand in
 * BackPressCallbackLibraryCopies, out of the build, and nothing here builds them.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    /**
     * This constructor starts enabled. The three-argument one starts disabled and ignores z.
     */
    public BackPressCallback(Object obj, int i) {
        super(true);
        this.kind = i;
        this.target = obj;
    }

    public BackPressCallback(Object obj, boolean z, int i) {
        super(false);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void handleOnBackPressed() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                final BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) obj;
                // Default back runs only when the activity did not consume the press.
                if (!baseDrawerActivity.handleBackPress2(NavigationSource.BACK_BUTTON)) {
                    baseDrawerActivity.performDefaultBack2();
                }
                break;
            case 1:
                kotlin.jvm.functions.Function1 callback = (kotlin.jvm.functions.Function1) obj;
                callback.invoke(this);
                break;
        }
    }

}
