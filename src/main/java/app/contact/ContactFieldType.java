/*
 * Lists the three contact kinds. Each carries a label string resource, a hint resource (here the
 * same one) and the input type value that ContactFieldHolder puts on its input.
 */
package app.contact;

import weltatra.android.locus.R;

public enum ContactFieldType {

    EMAIL(R.string.email, R.string.email, 33),
    PHONE(R.string.phone, R.string.phone, 3),
    URL(R.string.url, R.string.url, 17);

    ContactFieldType(int typeStrId, int hintId, int inputType) {
        this.typeStrId = typeStrId;
        this.hintId = hintId;
        this.inputType = inputType;
    }

    public final int typeStrId;
    public final int hintId;
    public final int inputType;

}
