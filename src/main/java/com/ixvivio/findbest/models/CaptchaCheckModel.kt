/*
 * Carries one mutable success flag, which starts false until something sets it.
 */
package com.ixvivio.findbest.models

class CaptchaCheckModel {

    var success: Boolean = false
}
