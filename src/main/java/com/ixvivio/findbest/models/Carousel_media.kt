/*
 * Describes one carousel entry by id and media type, with its image versions.
 */
package com.ixvivio.findbest.models

class Carousel_media(val id: String, val media_type: Int, val image_versions2: Image_versions2)
