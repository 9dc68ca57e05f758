/*
 * Keeps one read-only width value for a high-resolution profile picture version.
 */
package com.ixvivio.findbest.models

class Hd_profile_pic_versions(
    val width: Int
)
