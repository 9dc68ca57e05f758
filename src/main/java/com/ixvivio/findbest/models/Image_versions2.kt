/*
 * Data class over a list of Candidates, so equality compares those lists.
 */
package com.ixvivio.findbest.models

data class Image_versions2(val candidates: List<Candidates>)
