/*
 * Lists four component kinds: Headbox, ContentList, Article and Comment.
 */
package rs.mondo.android.models.news

enum class ComponentType {
    Headbox, ContentList, Article, Comment
}
