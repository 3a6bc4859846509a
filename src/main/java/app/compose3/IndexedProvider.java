/*
 * Acts as a zero-argument function whose result depends on an index fixed at construction. Some
 * indexes return a constant. Others build a fresh value on each call: Compose mutable state, a map
 * theme definition, default color, size or typography objects, or a table from letters to
 * character classes. A few indexes act first and then return Unit2.INSTANCE: they switch a resumed
 * MyLibraryActivity's view model to browse mode or show a warning toast. Indexes with no case
 * throw IllegalArgumentException.
 */
package app.compose3;

import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.features.fileManager.FileManagerActivity;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.input.DispatchingFunction;
import app.library.MyLibraryViewModel;
import kotlin.collections.MapsKt;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.ui.common.MapsforgeThemeDefinition;
import app.values.LazyValue;
import app.values.Pair2;
import app.values.Unit2;
import d4.ColorFormat;
import descriptors.Descriptors;
import app.json.JsonFactory;
import kotlin.jvm.functions.Function0;
import theme.AppTypography;
import theme.ColorScheme;
import theme.SizeTokens;
import theme.StatusColors;
import units.TypeDescriptor;

import weltatra.android.locus.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class IndexedProvider implements Function0 {
    /**
     * Chooses the switch branch in invoke, so every call on one instance takes the same path.
     */
    public final int index;

    public IndexedProvider(int i) {
        this.index = i;
    }

    public IndexedProvider(Object any, int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Cases 0, 2, 3 and 5 return Unit2.INSTANCE with no side effect, and case 1 returns a
        // boxed Boolean true. Any index missing from the switch, such as 4, 7 or 19, falls to the
        // default and throws.
        switch (this.index) {
            case 0: return Unit2.INSTANCE;
            case 1: return true;
            case 2: return Unit2.INSTANCE;
            case 3: return Unit2.INSTANCE;
            case 5: return Unit2.INSTANCE;
            case 8: {
                // The list is created empty, so isEmpty() is true and list stays null. The branch
                // therefore skips the toArray copy and returns Descriptors.EMPTY_ARRAY.
                final ArrayList<TypeDescriptor> descriptorList = new ArrayList<>(0);
                ArrayList<TypeDescriptor> list = null;
                if (!descriptorList.isEmpty()) {
                    list = descriptorList;
                }
                TypeDescriptor[] array;
                if (list != null) {
                    array = list.toArray(new TypeDescriptor[0]);
                    if (array != null) {
                        return array;
                    }
                }
                array = Descriptors.EMPTY_ARRAY;
                return array;
            }
            case 13: {
                // Cases 13 to 16 run the same steps. The current activity is used only if it is a
                // MyLibraryActivity, and any other activity or a null result does nothing.
                final BaseDrawerActivity currentActivity = AppContextHolder.getCurrentActivity();
                MyLibraryActivity myLibraryActivity = currentActivity instanceof MyLibraryActivity ? ((MyLibraryActivity)currentActivity) : null;
                if (myLibraryActivity != null) {
                    // An activity whose screen is not resumed is dropped, so its view model is
                    // left unchanged.
                    if (!myLibraryActivity.isScreenResumed()) {
                        myLibraryActivity = null;
                    }
                    if (myLibraryActivity != null) {
                        // Switches the library view model to browse mode with the fixed arguments
                        // 0L and 3, then returns Unit2.INSTANCE.
                        myLibraryActivity.getViewModel().setModeBrowse(0L, 3);
                    }
                }
                return Unit2.INSTANCE;
            }
            case 14: {
                // Same check and call as case 13.
                final BaseDrawerActivity currentActivity2 = AppContextHolder.getCurrentActivity();
                MyLibraryActivity myLibraryActivity2 = currentActivity2 instanceof MyLibraryActivity ? ((MyLibraryActivity)currentActivity2) : null;
                if (myLibraryActivity2 != null) {
                    if (!myLibraryActivity2.isScreenResumed()) {
                        myLibraryActivity2 = null;
                    }
                    if (myLibraryActivity2 != null) {
                        myLibraryActivity2.getViewModel().setModeBrowse(0L, 3);
                    }
                }
                return Unit2.INSTANCE;
            }
            case 15: {
                // Same check and call as case 13.
                final BaseDrawerActivity currentActivity3 = AppContextHolder.getCurrentActivity();
                MyLibraryActivity myLibraryActivity3 = currentActivity3 instanceof MyLibraryActivity ? ((MyLibraryActivity)currentActivity3) : null;
                if (myLibraryActivity3 != null) {
                    if (!myLibraryActivity3.isScreenResumed()) {
                        myLibraryActivity3 = null;
                    }
                    if (myLibraryActivity3 != null) {
                        myLibraryActivity3.getViewModel().setModeBrowse(0L, 3);
                    }
                }
                return Unit2.INSTANCE;
            }
            case 16: {
                // Same check and call as case 13.
                final BaseDrawerActivity currentActivity4 = AppContextHolder.getCurrentActivity();
                MyLibraryActivity myLibraryActivity4 = currentActivity4 instanceof MyLibraryActivity ? ((MyLibraryActivity)currentActivity4) : null;
                if (myLibraryActivity4 != null) {
                    if (!myLibraryActivity4.isScreenResumed()) {
                        myLibraryActivity4 = null;
                    }
                    if (myLibraryActivity4 != null) {
                        myLibraryActivity4.getViewModel().setModeBrowse(0L, 3);
                    }
                }
                return Unit2.INSTANCE;
            }
            // Returns a new Compose state holder that starts as an empty string. Because the
            // policy is structural equality, a write that equals() the current value does not
            // count as a change.
            case 17: return androidx.compose.runtime.SnapshotStateKt.mutableStateOf("", androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            // Returns a new Compose state holder that starts as false, under the same structural
            // equality policy.
            case 18: return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(false, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            case 20: {
                final int defaultValue = FileManagerActivity.DEFAULT_VALUE;
                // Looks up the warning text from the string resources each time, so it follows the
                // current locale.
                final String value = ResourceUtils.getString(R.string.file_manager_cancel_task_data_loss);
                // Builds a warning toast of medium length, sets the resource text on its text
                // field, and shows it before returning.
                final ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                toastBuilder.text = value;
                toastBuilder.show(0L);
                return Unit2.INSTANCE;
            }
            // Each call returns a new theme definition that names a folder under themes/ and a
            // theme name inside it.
            case 21: return new MapsforgeThemeDefinition("themes/mapsforgeV4/", "theme_world", "");
            // Builds a new map on each call. Every key is a single character, and every value is a
            // regex character class in square brackets. For the keys 'a' to 'z', the class begins
            // with that letter in lower and upper case and then lists more characters that should
            // match it, so 'q' maps to just [qQ].
            case 22: return app.core.MapUtils.mapOf(new Pair2[] {
                    new Pair2('a', "[aA\u00e1\u00c1\u00e0\u00c0\u00e4\u00c4\u00e2\u00c2\u00e3\u00c3\u00e5\u00c5\u0101\u0100\u0103\u0102\u0105\u0104]"),
                    new Pair2('b', "[bB\u0180\u0243\u1e03\u1e02\u0253\u0181]"),
                    new Pair2('c', "[cC\u0107\u0106\u010d\u010c\u0109\u0108\u010b\u010a\u00e7\u00c7]"),
                    new Pair2('d', "[dD\u010f\u010e\u1e0b\u1e0a\u0111\u0110\u1e0d\u1e0c\u1e0f\u1e0e\u1e13\u1e12\u1e11\u1e10]"),
                    new Pair2('e', "[eE\u00e9\u00c9\u00e8\u00c8\u00ea\u00ca\u00eb\u00cb\u0113\u0112\u0117\u0116\u0119\u0118\u011b\u011a]"),
                    new Pair2('f', "[fF\u1e1f\u1e1e]"),
                    new Pair2('g', "[gG\u011f\u011e\u011d\u011c\u0121\u0120\u0123\u0122]"),
                    new Pair2('h', "[hH\u0125\u0124\u0127\u0126\u1e23\u1e22]"),
                    new Pair2('i', "[iI\u00ed\u00cd\u00ec\u00cc\u00ee\u00ce\u00ef\u00cf\u012b\u012a\u012f\u012e]"),
                    new Pair2('j', "[jJ\u0135\u0134\u01f0J\u030c]"),
                    new Pair2('k', "[kK\u0137\u0136\u1e31\u1e30\u1e33\u1e32\u1e35\u1e34]"),
                    new Pair2('l', "[lL\u013a\u0139\u013e\u013d\u013c\u013b\u0140\u013f\u1e37\u1e36\u1e39\u1e38]"),
                    new Pair2('m', "[mM\u1e41\u1e40\u1e43\u1e42]"),
                    new Pair2('n', "[nN\u0144\u0143\u0148\u0147\u0146\u0145\u00f1\u00d1\u1e45\u1e44\u1e47\u1e46\u01f9\u01f8]"),
                    new Pair2('o', "[oO\u00f3\u00d3\u00f2\u00d2\u00f4\u00d4\u00f6\u00d6\u00f5\u00d5\u00f8\u00d8\u014d\u014c\u0151\u0150]"),
                    new Pair2('p', "[pP\u1e55\u1e54\u1e57\u1e56]"),
                    new Pair2('q', "[qQ]"),
                    new Pair2('r', "[rR\u0155\u0154\u0159\u0158\u1e59\u1e58\u1e5b\u1e5a\u1e5d\u1e5c]"),
                    new Pair2('s', "[sS\u015b\u015a\u0161\u0160\u015f\u015e\u015d\u015c\u0219\u0218]"),
                    new Pair2('t', "[tT\u0165\u0164\u0163\u0162\u1e6d\u1e6c\u1e6f\u1e6e\u021b\u021a]"),
                    new Pair2('u', "[uU\u00fa\u00da\u00f9\u00d9\u00fb\u00db\u00fc\u00dc\u016b\u016a\u016f\u016e\u0171\u0170\u0173\u0172]"),
                    new Pair2('v', "[vV\u1e7f\u1e7e]"),
                    new Pair2('w', "[wW\u1e83\u1e82\u1e81\u1e80\u0175\u0174\u1e85\u1e84]"),
                    new Pair2('x', "[xX\u1e8b\u1e8a\u1e8d\u1e8c]"),
                    new Pair2('y', "[yY\u00fd\u00dd\u00ff\u0178\u0177\u0176\u1ef3\u1ef2]"),
                    new Pair2('z', "[zZ\u017a\u0179\u017e\u017d\u017c\u017b\u1e93\u1e92\u1e95\u1e94]"),
                    new Pair2('\u0430', "[\u0430\u0410]"),
                    new Pair2('\u0431', "[\u0431\u0411]"),
                    new Pair2('\u0432', "[\u0432\u0412]"),
                    new Pair2('\u0433', "[\u0433\u0413\u0491\u0490]"),
                    new Pair2('\u0434', "[\u0434\u0414\u0452\u0402]"),
                    new Pair2('\u0435', "[\u0435\u0415\u0451\u0401\u0454\u0404]"),
                    new Pair2('\u0436', "[\u0436\u0416]"),
                    new Pair2('\u0437', "[\u0437\u0417]"),
                    new Pair2('\u0438', "[\u0438\u0418\u0456\u0406\u0457\u0407]"),
                    new Pair2('\u0439', "[\u0439\u0419]"),
                    new Pair2('\u043a', "[\u043a\u041a]"),
                    new Pair2('\u043b', "[\u043b\u041b\u0459\u0409]"),
                    new Pair2('\u043c', "[\u043c\u041c]"),
                    new Pair2('\u043d', "[\u043d\u041d\u045a\u040a]"),
                    new Pair2('\u043e', "[\u043e\u041e]"),
                    new Pair2('\u043f', "[\u043f\u041f]"),
                    new Pair2('\u0440', "[\u0440\u0420]"),
                    new Pair2('\u0441', "[\u0441\u0421]"),
                    new Pair2('\u0442', "[\u0442\u0422\u045b\u040b]"),
                    new Pair2('\u0443', "[\u0443\u0423]"),
                    new Pair2('\u0444', "[\u0444\u0424]"),
                    new Pair2('\u0445', "[\u0445\u0425]"),
                    new Pair2('\u0446', "[\u0446\u0426]"),
                    new Pair2('\u0447', "[\u0447\u0427]"),
                    new Pair2('\u0448', "[\u0448\u0428]"),
                    new Pair2('\u0449', "[\u0449\u0429]"),
                    new Pair2('\u044a', "[\u044a\u042a]"),
                    new Pair2('\u044b', "[\u044b\u042b]"),
                    new Pair2('\u044c', "[\u044c\u042c]"),
                    new Pair2('\u044d', "[\u044d\u042d]"),
                    new Pair2('\u044e', "[\u044e\u042e]"),
                    new Pair2('\u044f', "[\u044f\u042f]"),
                    new Pair2('\u045f', "[\u045f\u040f]") });
            case 25: {
                // The same ColorFormat.DEFAULT value fills every slot of the scheme, including
                // each slot of the nested StatusColors.
                final long color = ColorFormat.DEFAULT;
                return new ColorScheme(color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, new StatusColors(color, color, color, color, color, color, color, color, color, color, color, color, color, color, color, color));
            }
            // Returns a new SizeTokens on each call.
            case 26: return new SizeTokens();
            // Unlike the cases that build a new object, this returns the shared static typography
            // each time.
            case 27: return AppTypography.typography;
            // The other indexes are built nowhere in the program (IndexedProviderUnresolved).
            default: throw new IllegalArgumentException("IndexedProvider index " + this.index);
        }
    }
}
