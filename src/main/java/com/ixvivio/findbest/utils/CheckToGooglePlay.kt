/*
 * Asks the user once, through a custom dialog, to rate the app on Google Play, and runs as soon as
 * the class is built from an activity. A preference flag decides whether the dialog appears. The
 * flag is set right after the dialog is shown, so the prompt appears at most once per flag state,
 * whatever button is pressed or even if none is.
 */
package com.ixvivio.findbest.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.ixvivio.findbest.Define
import com.ixvivio.findbest.findBestPrefs.AppPreferences

class CheckToGooglePlay(private val act: Activity) {

    init {
        // Constructing the object is enough to show the dialog, so no further call is needed.
        checkLast3Day()
    }

    private fun checkLast3Day() {
        if( !AppPreferences.isCheckedToGoogle(act) ) {
            val view = act.layoutInflater.inflate(com.ixvivio.findbest.R.layout.layout_dialog_chechtogoogle, null)

            // The custom view is shown before its buttons are looked up; the listeners below close
            // this same dialog.
            val dialog = MaterialDialog.Builder(act)
                    .customView(view, false)
                    .show()

            val likeBTN = view.findViewById<LinearLayout>(com.ixvivio.findbest.R.id.likeBTN)
            val dontLikeBTN = view.findViewById<LinearLayout>(com.ixvivio.findbest.R.id.dontLikeBTN)

            likeBTN.setOnClickListener {
                // Opens the store page for the Define.BUNDLE id as a view intent, then thanks the
                // user.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Define.BUNDLE))
                act.startActivity(intent)
                Toast.makeText(act, com.ixvivio.findbest.R.string.check_to_google_play_ok_thanks, Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }

            dontLikeBTN.setOnClickListener {
                Toast.makeText(act, com.ixvivio.findbest.R.string.check_to_google_play_bad_thanks, Toast.LENGTH_LONG).show()
                dialog.dismiss()
            }

            // Runs right after show, not inside a click handler, so closing the dialog any other
            // way also counts as asked.
            AppPreferences.setCheckedToGoogle(act)
        }
    }
}
