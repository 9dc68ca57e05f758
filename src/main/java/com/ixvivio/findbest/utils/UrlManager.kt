/*
 * Helpers for media items and views: picking a preview image URL, telling photos from other media,
 * and hiding the soft keyboard.
 */
package com.ixvivio.findbest.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.ixvivio.findbest.models.Items

fun getImageUrl(item: Items): String {
    val s = item.media_type

    when( s ) {
        // Types 1 and 2 use the first image candidate; type 8 uses the first carousel entry's
        // first candidate. A null url yields "".
        1 -> item.image_versions2?.candidates?.let { return it[0]?.url ?: "" }
        2 -> item.image_versions2?.candidates?.let { return it[0]?.url ?: "" }
        8 -> item.carousel_media?.let { return it[0]?.image_versions2?.candidates?.get(0)?.url ?: "" }
    }

    return ""
}

/**
 * Only media type 2 counts as not a photo; every other value, unknown ones included, is treated as
 * a photo.
 */
fun isPhotoObject( photo: Items ): Boolean = when( photo.media_type.toString() ) {
    "1" -> true
    "2" -> false
    "8" -> true
    else -> true
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
