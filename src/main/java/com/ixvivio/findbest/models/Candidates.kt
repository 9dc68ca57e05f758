/*
 * Holds one image candidate, pairing a width with the URL for it.
 */
package com.ixvivio.findbest.models

class Candidates(val width: Int, val url: String)
