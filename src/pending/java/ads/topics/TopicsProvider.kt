/*
 * Wraps the callback-based Topics API in a suspend call. getTopics delegates to fetchTopics, which
 * builds the request through the overridable buildRequest. It then suspends until the callback
 * delivers a response and maps that response with toResult. Subclasses can replace how the request
 * is built or how the result is mapped, while the suspension logic stays in the companion.
 */
package ads.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import app.adapters.TopicsRequestBuilder
import app.callbacks.TopicsCallback
import app.coroutines.states.DirectExecutor
import app.tasks2.AndroidApiCompat
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsProvider(
    val topicsManager: TopicsManager
) {

    open suspend fun getTopics(params: TopicsRequestParams): TopicsResult {
        return fetchTopics(this, params)
    }

    open fun buildRequest(params: TopicsRequestParams): GetTopicsRequest {
        return TopicsRequestBuilder.build(params)
    }

    open fun toResult(response: GetTopicsResponse): TopicsResult {

        val topics = ArrayList<TopicInfo>()
        // Each topic becomes a TopicInfo of taxonomy version, topic id and model version, kept in
        // response order; the result's second list is always empty here.
        for (topic in AndroidApiCompat.getTopicList(response)) {
            val t = AndroidApiCompat.asTopic(topic)
            topics.add(
                TopicInfo(
                    AndroidApiCompat.getTaxonomyVersion(t),
                    t.topicId,
                    AndroidApiCompat.getModelVersion(t)
                )
            )
        }

        return TopicsResult(topics, emptyList())
    }

    companion object {
        private suspend fun fetchTopics(
            provider: TopicsProvider,
            params: TopicsRequestParams
        ): TopicsResult {

            val request = provider.buildRequest(params)
            // The coroutine stays suspended until TopicsCallback resumes the continuation, and
            // cancelling the coroutine abandons the wait.
            val response = suspendCancellableCoroutine { continuation ->
                AndroidApiCompat.requestTopics(
                    provider.topicsManager,
                    request,
                    DirectExecutor(0),
                    TopicsCallback(continuation)
                )
            }

            val asTopicsResponse = AndroidApiCompat.asTopicsResponse(response)
            return provider.toResult(asTopicsResponse)
        }
    }
}
