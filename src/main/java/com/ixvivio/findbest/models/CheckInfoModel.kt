/*
 * Holds mutable zone and time strings plus a bad_time flag that defaults to true.
 */
package com.ixvivio.findbest.models

class CheckInfoModel {

    var zone: String = ""
    var bad_time: Boolean = true
    var time: String = ""

    /**
     * The text names zone and time but leaves out bad_time.
     */
    override fun toString(): String {
        return "ClassPojo [zone = $zone, time = $time]"
    }
}
