/*
 * Maps an item index to a per-item value for a list captured at construction. EntryApplier passes
 * it to addItemWithTypes beside the item count. Every classId reads the element at the index.
 * classId 25 casts that element to Contact and yields "CONTACT"; every other classId yields null.
 */
package app.settings;

import app.core3.Contact;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * A single Function1 whose behaviour is picked by classId; EntryApplier builds it with 0 and 1.
 */
public final class ListItemGetter implements Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own cases, and any other value takes
     * the default, which acts like the non-25 cases.
     */
    public final int classId;
    /**
     * Only read, never changed; every index passed to invoke must be below its size.
     */
    public final List list;

    /**
     * The arguments come in the order list then classId, the reverse of the field order.
     */
    public ListItemGetter(List list, int i) {
        this.classId = i;
        this.list = list;
    }

    /**
     * The argument must be a Number. Its intValue is used, so a Long or Double index is truncated
     * to int before List.get, and an index outside the list fails there.
     */
    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        int classId = this.classId;
        List list = this.list;
        switch (classId) {
            // Cases 0 to 24 and 26 to 28 only fetch the element, so a bad index still fails, then
            // they fall through to return null.
            case 0:
                int intValue = ((Number) obj).intValue();
                list.get(intValue);
                break;
            case 1:
                int intValue2 = ((Number) obj).intValue();
                list.get(intValue2);
                break;
            case 2:
                int intValue3 = ((Number) obj).intValue();
                list.get(intValue3);
                break;
            case 3:
                int intValue4 = ((Number) obj).intValue();
                list.get(intValue4);
                break;
            case 4:
                int intValue5 = ((Number) obj).intValue();
                list.get(intValue5);
                break;
            case 5:
                int intValue6 = ((Number) obj).intValue();
                list.get(intValue6);
                break;
            case 6:
                int intValue7 = ((Number) obj).intValue();
                list.get(intValue7);
                break;
            case 7:
                int intValue8 = ((Number) obj).intValue();
                list.get(intValue8);
                break;
            case 8:
                int intValue9 = ((Number) obj).intValue();
                list.get(intValue9);
                break;
            case 9:
                int intValue10 = ((Number) obj).intValue();
                list.get(intValue10);
                break;
            case 10:
                int intValue11 = ((Number) obj).intValue();
                list.get(intValue11);
                break;
            case 11:
                int intValue12 = ((Number) obj).intValue();
                list.get(intValue12);
                break;
            case 12:
                int intValue13 = ((Number) obj).intValue();
                list.get(intValue13);
                break;
            case 13:
                int intValue14 = ((Number) obj).intValue();
                list.get(intValue14);
                break;
            case 14:
                int intValue15 = ((Number) obj).intValue();
                list.get(intValue15);
                break;
            case 15:
                int intValue16 = ((Number) obj).intValue();
                list.get(intValue16);
                break;
            case 16:
                int intValue17 = ((Number) obj).intValue();
                list.get(intValue17);
                break;
            case 17:
                int intValue18 = ((Number) obj).intValue();
                list.get(intValue18);
                break;
            case 18:
                int intValue19 = ((Number) obj).intValue();
                list.get(intValue19);
                break;
            case 19:
                int intValue20 = ((Number) obj).intValue();
                list.get(intValue20);
                break;
            case 20:
                int intValue21 = ((Number) obj).intValue();
                list.get(intValue21);
                break;
            case 21:
                int intValue22 = ((Number) obj).intValue();
                list.get(intValue22);
                break;
            case 22:
                int intValue23 = ((Number) obj).intValue();
                list.get(intValue23);
                break;
            case 23:
                int intValue24 = ((Number) obj).intValue();
                list.get(intValue24);
                break;
            case 24:
                int intValue25 = ((Number) obj).intValue();
                list.get(intValue25);
                break;
            case 25:
                int intValue26 = ((Number) obj).intValue();
                // The element must be a Contact or the cast throws ClassCastException. Example:
                // classId 25 with index 3 reads list.get(3) and returns "CONTACT" whichever
                // contact it is.
                Contact contact = (Contact) list.get(intValue26);
                return "CONTACT";
            case 26:
                int intValue27 = ((Number) obj).intValue();
                list.get(intValue27);
                break;
            case 27:
                int intValue28 = ((Number) obj).intValue();
                list.get(intValue28);
                break;
            case 28:
                int intValue29 = ((Number) obj).intValue();
                list.get(intValue29);
                break;
            // Negative classIds and those above 28 land here.
            default:
                int intValue30 = ((Number) obj).intValue();
                list.get(intValue30);
                break;
        }
        // Every branch except 25 reaches this line, so classId 0 with index 3 gives null once
        // list.get(3) succeeds.
        return null;
    }
}
