package com.dradenia.locus.features.trackRecord

import app.track5.TrackRecordProfile

/**
 * The folder that an auto-saved recording goes to; a negative id means none is set, and then the
 * recording is not saved automatically (RecordingActions checks `autoSave` and
 * `preferredFolderId >= 0` the same way before it finishes a recording).
 */
internal val TrackRecordProfile.autoSaveTime: Long
	get() = preferredFolderId
