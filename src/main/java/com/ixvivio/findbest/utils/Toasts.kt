/*
 * Top-level helpers that show a long toast with a fixed string resource, for a missing connection
 * or an unknown user.
 */
package com.ixvivio.findbest.utils

import android.content.Context
import android.widget.Toast

fun checkConnection( context: Context ) {
    Toast.makeText( context, context.getString( com.ixvivio.findbest.R.string.check_internet_connection ), Toast.LENGTH_LONG ).show()
}

fun userNotFound( context: Context ) {
    Toast.makeText( context, context.getString( com.ixvivio.findbest.R.string.user_not_found ), Toast.LENGTH_LONG ).show()
}
