/*
 * Pairs a status string and integer response with the one User found.
 */
package com.ixvivio.findbest.models

class SearchModel(val status: String, val response: Int, val user: User)
