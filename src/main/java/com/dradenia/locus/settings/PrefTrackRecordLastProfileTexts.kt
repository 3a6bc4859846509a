package com.dradenia.locus.settings

import app.actionlist.TrackActions
import app.actionlist.TrackMenuHandler
import app.track5.TrackRecordProfile
import app.ui6.AnnotatedText

/**
 * The names under which [PrefTrackRecordLastProfile] reads the summary of a track-recording profile:
 * the app's data store ([TrackActions], `LocusUtils.getDataStore()`) hands out its track-record
 * handler, whose entry for a profile is the profile's summary (distance step, time step and accuracy;
 * RecordingMode.createEntry).
 */
internal fun TrackActions.getProfileTexts(): TrackMenuHandler = getTrackMenuHandler()

internal fun TrackMenuHandler.getSummary(profile: TrackRecordProfile): AnnotatedText = createEntry(profile)
