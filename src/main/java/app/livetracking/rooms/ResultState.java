/*
 * Common abstract base with no members for the result states shown here (error, success, room list
 * and password result), so they can travel as a single type.
 */
package app.livetracking.rooms;

public abstract class ResultState {
}
