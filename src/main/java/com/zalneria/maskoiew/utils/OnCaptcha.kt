package com.zalneria.maskoiew.utils

interface OnCaptcha {
    fun onResponse(token: String)
    /**
     * Called when the returned token is null or empty, or the check fails.
     */
    fun onError()
}
