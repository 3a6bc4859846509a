package ntripdb

/**
 * The NTRIP database's callback (ProviderSwitch adds NtripDbCallback(2) to its builder): the
 * database callbacks of [app.db.DbMigration], whose version 2 fills the new caster table with the
 * bundled default casters and those of the old preference.
 */
typealias NtripDbCallback = app.db.DbMigration
