package app.ui.startup

/**
 * How a page of the start screen is laid out.
 */
enum class StartupPageMode {

    /** Inside the common page layout, with the title above the content. */
    DEFAULT,

    /** Over the whole screen, the page drawing its own top bar and transparent system bars. */
    FULLSCREEN,

    /** The page takes [DEFAULT] or [FULLSCREEN], whichever suits the screen it is shown on. */
    ADAPTIVE
}
