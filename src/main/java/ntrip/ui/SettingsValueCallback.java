/*
 * Function1 that writes its argument into a CallbackMutableState, with index choosing the expected
 * type and the value returned. Indices 0, 11, 12 and 13 take a String; 1 and 14 take a Folder; 3
 * takes a Double; every other index takes a Boolean. Each case casts, rejects null, then calls
 * setValue. Most cases return Unit, but 4 returns TRUE and 8 and 9 return FALSE, whatever the
 * input was.
 */
package ntrip.ui;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.locus.features.backup.BackupManagerActivity;
import app.ui.content.CallbackMutableState;

public final class SettingsValueCallback implements kotlin.jvm.functions.Function1 {
    /**
     * Fixed at construction, so one instance always expects a single value type.
     */
    public final int index;
    public final CallbackMutableState target;

    public SettingsValueCallback(CallbackMutableState callbackMutableState, int i) {
        this.index = i;
        this.target = callbackMutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.index) {
            case 0:
                String str = (String) obj;
                // A wrong type fails at the cast with ClassCastException; a null input throws
                // NullPointerException at getClass before the state is written.
                str.getClass();
                this.target.setValue(str);
                return unit;
            case 1:
                Folder folder = (Folder) obj;
                folder.getClass();
                this.target.setValue(folder);
                return unit;
            case 2:
                Boolean bool = (Boolean) obj;
                bool.getClass();
                this.target.setValue(bool);
                return unit;
            case 3:
                // Narrows to Float, so precision drops and values beyond float range become
                // infinity; for example, 1e40 is stored as Float.POSITIVE_INFINITY. A null input
                // throws on unboxing.
                double dDoubleValue = ((Double) obj).doubleValue();
                this.target.setValue(Float.valueOf((float) dDoubleValue));
                return unit;
            case 4:
                Boolean bool2 = (Boolean) obj;
                bool2.getClass();
                this.target.setValue(bool2);
                // Reports TRUE after storing, regardless of the flag's value.
                return Boolean.TRUE;
            case 5:
                Boolean bool3 = (Boolean) obj;
                bool3.getClass();
                this.target.setValue(bool3);
                return unit;
            case 6:
                Boolean bool4 = (Boolean) obj;
                bool4.getClass();
                this.target.setValue(bool4);
                return unit;
            case 7:
                Boolean bool5 = (Boolean) obj;
                bool5.getClass();
                this.target.setValue(bool5);
                return unit;
            case 8:
                Boolean bool6 = (Boolean) obj;
                bool6.getClass();
                this.target.setValue(bool6);
                // Cases 8 and 9 both report FALSE after storing.
                return Boolean.FALSE;
            case 9:
                Boolean bool7 = (Boolean) obj;
                bool7.getClass();
                this.target.setValue(bool7);
                return Boolean.FALSE;
            case 10:
                Boolean bool8 = (Boolean) obj;
                bool8.getClass();
                this.target.setValue(bool8);
                return unit;
            case 11:
                String str2 = (String) obj;
                str2.getClass();
                this.target.setValue(str2);
                return unit;
            case 12:
                String str3 = (String) obj;
                str3.getClass();
                this.target.setValue(str3);
                return unit;
            case 13:
                String str4 = (String) obj;
                str4.getClass();
                this.target.setValue(str4);
                return unit;
            case 14:
                Folder folder2 = (Folder) obj;
                folder2.getClass();
                this.target.setValue(folder2);
                return unit;
            case 15:
                Boolean bool9 = (Boolean) obj;
                bool9.getClass();
                this.target.setValue(bool9);
                return unit;
            case 16:
                Boolean bool10 = (Boolean) obj;
                bool10.getClass();
                this.target.setValue(bool10);
                return unit;
            case 17:
                Boolean bool11 = (Boolean) obj;
                bool11.getClass();
                this.target.setValue(bool11);
                return unit;
            case 18:
                Boolean bool12 = (Boolean) obj;
                bool12.getClass();
                this.target.setValue(bool12);
                return unit;
            case 19:
                Boolean bool13 = (Boolean) obj;
                bool13.getClass();
                this.target.setValue(bool13);
                return unit;
            // Any index not listed, including negatives and 20 upward, treats the input as a
            // Boolean and returns Unit.
            default:
                Boolean bool14 = (Boolean) obj;
                bool14.getClass();
                this.target.setValue(bool14);
                return unit;
        }
    }
}
