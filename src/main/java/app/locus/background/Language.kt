package app.locus.background

/**
 * Languages the app offers for its texts.
 *
 * [code] is the locale name as LocaleUtils.localeToName writes it ("de", "cs_CZ"), [altCode] an
 * older name that stored preferences may still hold, [label] the native name followed by the
 * English one in parentheses (the language picker splits it at "(" into title and subtitle),
 * [flagCode] the lower-case country code of the flag shown beside it.
 */
enum class Language(
    @JvmField val code: String,
    @JvmField val altCode: String?,
    @JvmField val label: String,
    @JvmField val flagCode: String,
) {
    AR("ar", null, "العربية (Arabic)", "sa"),
    CA_ES("ca_ES", null, "Català (Catalan)", "es"),
    CS_CZ("cs_CZ", "cs", "Čeština (Czech)", "cz"),
    DA_DK("da_DK", "da", "Dansk (Danish)", "dk"),
    DE("de", "de_DE", "Deutsch (German)", "de"),
    EL_GR("el_GR", "el", "Ελληνικά (Greek)", "gr"),
    EN("en", null, "English", "gb"),
    EN_UK("en_GB", "en_UK", "English (United Kingdom)", "gb"),
    EN_US("en_US", null, "English (United States)", "us"),
    ES("es", "es_ES", "Español (Spanish)", "es"),
    ET_EE("et_EE", "et", "Eesti (Estonian)", "ee"),
    FI_FI("fi_FI", "fi", "Suomi (Finnish)", "fi"),
    FR("fr", "fr_FR", "Français (French)", "fr"),
    HR_HR("hr_HR", "hr", "Hrvatski (Croatian)", "hr"),
    HU_HU("hu_HU", "hu", "Magyar (Hungarian)", "hu"),
    IT_IT("it_IT", "it", "Italiano (Italian)", "it"),
    JA_JP("ja_JP", "ja", "日本語 (Japanese)", "jp"),
    KO_KR("ko_KR", "ko", "한국어 (Korean)", "kr"),
    NB_NO("nb_NO", "nb", "Norsk bokmål (Norwegian)", "no"),
    NL("nl", "nl_NL", "Nederlands (Dutch)", "nl"),
    PL_PL("pl_PL", "pl", "Polski (Polish)", "pl"),
    PT_BR("pt_BR", null, "Português do Brasil (Portuguese, Brazil)", "br"),
    PT_PT("pt_PT", "pt", "Português (Portuguese)", "pt"),
    RU_RU("ru_RU", "ru", "Русский (Russian)", "ru"),
    SK_SK("sk_SK", "sk", "Slovenčina (Slovak)", "sk"),
    SL_SI("sl_SI", "sl", "Slovenščina (Slovenian)", "si"),
    SV_SE("sv_SE", "sv", "Svenska (Swedish)", "se"),
    UK_UA("uk_UA", "uk", "Українська (Ukrainian)", "ua"),
    ZH_CN("zh_CN", "zh", "简体中文 (Chinese, Simplified)", "cn"),
    ZH_TW("zh_TW", null, "繁體中文 (Chinese, Traditional)", "tw");

    /** Name shown in running text (the contributors list): the same as [label]. */
    val displayName: String
        get() = label

    /** Every listed language can be chosen in the language picker. */
    val isAvailable: Boolean
        get() = true

    /**
     * Integer resource holding the translation's completeness in percent; 0 = none. The app's
     * resources define no such values, so no language shows a progress summary.
     */
    val progressRes: Int
        get() = 0

    companion object {
        @JvmField
        val ALL: Array<Language> = entries.toTypedArray()
    }
}
