/*
 * Declares ParkingFeature, a final NotificationHelper subclass that adds no members.
 */
package com.dradenia.locus.basic.features.parking;

import app.feedback.NotificationHelper;

public final class ParkingFeature extends NotificationHelper {}
