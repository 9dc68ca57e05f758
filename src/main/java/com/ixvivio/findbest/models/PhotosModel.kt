/*
 * Bundles a status string and integer response with the Photos they came with.
 */
package com.ixvivio.findbest.models

class PhotosModel
(val status: String, val photos: Photos, val response: Int)
