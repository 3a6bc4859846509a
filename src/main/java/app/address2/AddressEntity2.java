/*
 * Base fields for address entities: an id, a name with an optional alternative name, and a
 * language code that decides which form getDisplayName returns.
 */
package app.address2;

import app.connectivity.StringUtils;
import app.dialog.MiscUtilsKt;
import app.locus.background.AppLanguage;

public abstract class AddressEntity2 {

    public long id;

    public String name;
    public String nameDef;
    public String langCode;

    public final String getDisplayName() {
        if (AppLanguage.currentLanguageCode().equals(langCode)) {
            return name;
        } else {
            // When the app language differs from langCode and nameDef is non-empty, name, " (" and
            // nameDef are joined. Otherwise the plain name is used.
            if (StringUtils.isNotEmpty(nameDef)) {
                return MiscUtilsKt.appendToString(new StringBuilder().append(name).append(" ("), nameDef, ")");
            } else return name;
        }
    }
}
