package rs.mondo.android

/** A recommended story or ad of a story page: its title, link and image. */
class StoryItem(val title: String?, val url: String?, val imageUrl: String?)
