package app.locus.core;

import android.view.ViewGroup;

import app.persistent2.PersistentSetIterator;
import app.ui.common.CommonUtils;

import java.util.Iterator;

/**
 * Sequence whose iterator is built from the source in a way chosen by the type.
 */
public final class LazyIterable implements pn0.h_2 {
    public final Object source;
    public final int type;

    /**
     * The source is cast only when iterator() runs, so a source that does not fit its type fails
     * there and not at construction. Any type outside 0–7 treats the source as a CharSequence.
     */
    public LazyIterable(Object source, int type) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.type) {
            case 0:
                Object[] items = (Object[]) this.source;
                return new ArrayIterator(items);
            case 1:
                return ((Iterable) this.source).iterator();
            case 2:
                ViewGroup viewGroup = (ViewGroup) this.source;
                // Throws NullPointerException here if the source is null.
                viewGroup.getClass();
                return new ArrayIterator(viewGroup, 1);
            case 3:
                return new pk0.m(this);
            case 4:
                return CommonUtils.iterator((kotlin.jvm.functions.Function2) this.source);
            case 5:
                // Hands back the same Iterator on every call, so this sequence can be walked only
                // once.
                return (Iterator) this.source;
            case 6:
                return new mn0.g_2(this.source, 1);
            case 7:
                return new PersistentSetIterator(this);
            default:
                return new qn0.i_2((CharSequence) this.source);
        }
    }
}
