/*
 * Maps a message format label onto one enum constant. getFromFormat checks each constant in
 * declaration order against each of its aliases, ignoring case, and returns UNSUPPORTED when no
 * alias matches.
 */
package com.dradenia.android.library.ntrip.service.model



enum class MsgFormat(val formats: Array<String>, val supported: Boolean) {
    RTCM20(arrayOf("RTCM 2.0"), true),
    RTCM21(arrayOf("RTCM 2.1"), true),
    RTCM22(arrayOf("RTCM 2.2"), true),
    RTCM23(arrayOf("RTCM 2.3"), true),
    /**
     * Three spellings lead here, so "rtcm3" and "RTCM 3" both return RTCM30.
     */
    RTCM30(arrayOf("RTCM 3.0", "RTCM3", "RTCM 3"), true),
    RTCM31(arrayOf("RTCM 3.1"), true),
    RTCM32(arrayOf("RTCM 3.2"), true),
    RTCM33(arrayOf("RTCM 3.3"), true),
    RTCM34(arrayOf("RTCM 3.4"), true),
    UNSUPPORTED(arrayOf("Unsupported"), false);

    companion object {
        fun getFromFormat(format: String): MsgFormat {
            for (m in MsgFormat.values()) {
                for (s in m.formats) {
                    if (s.equals(format, ignoreCase = true)) {
                        return m
                    }
                }
            }
            return UNSUPPORTED
        }
    }
}
