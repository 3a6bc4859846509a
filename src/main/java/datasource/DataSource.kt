package datasource

/**
 * Source of the data a device connection reads, as StreamConnection keeps it in its socket field
 * and hands it to execute(). StreamConnection reads nothing from it.
 */
class DataSource
