/*
 * Groups a list of Items with a status string, both read-only after construction.
 */
package com.ixvivio.findbest.models

class Photos(val items: List<Items>, val status: String)
