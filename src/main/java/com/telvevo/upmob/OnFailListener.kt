/*
 * Callback that receives an error message string.
 */
package com.telvevo.upmob

interface OnFailListener {
    fun onError(error: String)
}
