/*
 * Shared intent extra keys plus one global failure listener.
 */
package com.telvevo.upmob

object Constants {
    val TOKEN = "TOKEN"
    val DEVICE_ID = "DEVICE_ID"
    val API_KEY = "API_KEY"
    val USER_ID = "USER_ID"
    /**
     * Mutable and global: each new Upmob replaces it.
     */
    var onFailListener: OnFailListener? = null
}
