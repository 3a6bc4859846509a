package app.http

import app.ads.executeEx
import com.dradenia.android.library.dbData.sync.data.network.model.results.ResponseResult
import retrofit2.Call

/** Runs server calls synchronously. */
object CallExecutor {

    /**
     * Executes [call] and answers its result: the body with an OK [ResponseResult.response] on
     * success, else the error the response describes ([executeEx]).
     */
    // from its callers: any call's body is answered as Any?, so the call is read as Call<Any?>
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun execute(call: Call<*>): ResponseResult<Any?> = executeEx(call as Call<Any?>)
}
