/*
 * Wraps an Article as an ArticleInfo, passing 0 to the base.
 */
package article

import base.ArticleInfo

data class ExistingArticle(val article: Article) : ArticleInfo(0) {

    override fun toString() = "Existing(article=$article)"
}
