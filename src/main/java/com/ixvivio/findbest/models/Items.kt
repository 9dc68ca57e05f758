/*
 * Describes one item: counts, code, caption, id, media type, images and carousel entries. Setters
 * are private, so outside code cannot assign them.
 */
package com.ixvivio.findbest.models

class Items {
    var like_count: Int = 0
        private set
    var comment_count: Int = 0
        private set
    val code: String
    var caption: Caption? = null
        private set
    val id: String
    var media_type: Int = 0
        private set
    var image_versions2: Image_versions2? = null
        private set
    var carousel_media: List<Carousel_media>? = null
        private set

    /**
     * The class sets id and code to empty strings here and nothing else.
     */
    init {
        id = ""
        code = ""
    }
}
