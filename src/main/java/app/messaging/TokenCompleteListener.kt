package app.messaging

/**
 * The push-token listener under the name AppEventSubscriber imports it by.
 */
typealias TokenCompleteListener = push.TokenCompleteListener
