package app.enums2

/**
 * How welcome gifts in the store are offered, chosen by the remote-config value
 * "welcome_gifts_variant" (the id below). The id is also logged as the "variant" of the welcome
 * gifts analytics events.
 *
 * CURRENT: the invite notification is built on the map screen before login as well.
 * POST_LOGIN_ONLY: no offer before login; the gifts are announced after a login only.
 */
enum class WelcomeGiftsMode(val id: Int) {

    CURRENT(0),

    POST_LOGIN_ONLY(1);
}
