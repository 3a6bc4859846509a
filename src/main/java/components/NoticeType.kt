package components

/** Kind of a notice shown in a screen. */
enum class NoticeType {
    /** Something the user should know before going on. */
    WARNING,
    /** Something that went wrong or can't be done now. */
    ERROR,
}
