/*
 * Serialization failure for an unknown field, with a message built from an index or given
 * directly.
 */
package serialization.errors;

import app.notify2.SqliteHelper;

public class UnknownFieldException extends SerializationFailure {

    public UnknownFieldException(int i) {
        super(SqliteHelper.concatWithInt("An unknown field for index ", i));
    }

    public UnknownFieldException(String str) {
        super(str);
    }
}
