/*
 * Serialization failure that keeps the list of missing field names and, from a serial name and
 * that list, builds a singular or plural message.
 */
package serialization.errors;

import java.util.ArrayList;

import pointer.PointerUtils;

public final class MissingFieldsException extends SerializationFailure {
    public final ArrayList missingFields;

    public MissingFieldsException(ArrayList arrayList, String str, MissingFieldsException missingFieldsException) {
        super(str, missingFieldsException);
        this.missingFields = arrayList;
    }

    public MissingFieldsException(String str, ArrayList arrayList) {
        // Exactly one name gives the singular "Field '...'" message; an empty list takes the
        // plural branch and prints [].
        super(arrayList.size() == 1 ? PointerUtils.appendStringsAndBuild(new StringBuilder("Field '"), (String) arrayList.get(0), "' is required for type with serial name '", str, "', but it was missing") : "Fields " + arrayList + " are required for type with serial name '" + str + "', but they were missing", null);
        this.missingFields = arrayList;
    }
}
