/*
 * Four mutable integer fields, each starting at the same default, 115472.
 */
package com.ixvivio.findbest.models

class PreviousCheckModel {
    var best:Int = 115472
    var is_rate: Int = 115472
    var earn: Int = 115472
    var is_ads: Int = 115472
}
