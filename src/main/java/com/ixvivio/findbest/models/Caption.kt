/*
 * Wraps one piece of caption text as a single read-only string.
 */
package com.ixvivio.findbest.models

class Caption(val text: String)
