/*
 * Identifies a user by numeric pk, username, privacy flag and picture URL.
 */
package com.ixvivio.findbest.models

class User
(
    val pk: Long,
    val username: String,
    val is_private: Boolean,
    val profile_pic_url: String
)
