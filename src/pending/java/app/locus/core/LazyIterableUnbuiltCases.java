package app.locus.core;

/*
 * Stays out of the build (README): LazyIterable's types 0 and 2 to 7 and its CharSequence default,
 * lines unchanged. No site builds them: the one construction (app/persistent/ValueOrGroupCollection.java)
 * passes type 1. Their iterators (ArrayIterator, pk0.m, mn0.g_2, qn0.i_2) are declared by no file, and
 * type 7 builds app.persistent2.PersistentSetIterator's kind 2.
 */
final class LazyIterableUnbuiltCases {
/*
import android.view.ViewGroup;
import app.persistent2.PersistentSetIterator;
import app.ui.common.CommonUtils;
            case 0:
                Object[] items = (Object[]) this.source;
                return new ArrayIterator(items);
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
*/
}
