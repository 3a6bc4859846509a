/*
 * Declares no members; a ResponseHandler can be used wherever a SpeechPhrase is expected.
 */
package app.request.api;

public interface ResponseHandler extends SpeechPhrase {
}
