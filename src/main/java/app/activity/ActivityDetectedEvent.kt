package app.activity

import app.activity4.DetectedActivities

/**
 * Posted on the event bus for each activity-recognition update: [result] holds the detected
 * activities, most probable first as the recognition gives them.
 */
data class ActivityDetectedEvent(val result: DetectedActivities)
