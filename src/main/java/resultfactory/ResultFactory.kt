package resultfactory

import app.error.ErrorInfo

/**
 * Makes the result of an operation that went fine: the elevation-grid reader of MultiTypeHolder
 * returns it from readHeader and initialize (ElevationSource.initialize) when nothing failed.
 */
interface ResultFactory {

    fun success(): ErrorInfo
}
