/*
 * Pairs a ContentResponse with originsOfPublished, a map from Long keys to Short values.
 */
package com.dradenia.drarino.web.model.poko

data class ContentResponseWrapper(val originsOfPublished: Map<Long, Short>, val contentResponse: ContentResponse)
