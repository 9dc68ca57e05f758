/*
 * Shows the photo held in Define.PHOTO as a screen-wide square image with its caption, and lets
 * the user copy the caption to the clipboard. onCreate sets the fade transitions, inflates the
 * layout, wires the close button to finish, and calls CheckToGooglePlay when
 * AppPreferences.isFreeCoins is true. Define.PHOTO is read only once, here, so it must be set
 * before the activity starts.
 */
package com.ixvivio.findbest

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.util.DisplayMetrics
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixvivio.findbest.findBestPrefs.AppPreferences
import com.ixvivio.findbest.utils.CheckToGooglePlay
import com.ixvivio.findbest.utils.getImageUrl
import com.squareup.picasso.Picasso

class CopyTextActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAnimation()
        setContentView(R.layout.activity_copy_text)

        findViewById<ImageView>(R.id.closeIV).setOnClickListener {
            finish()
        }

        if (AppPreferences.isFreeCoins(applicationContext))
            CheckToGooglePlay(this)

        // Make the image square, as tall as the screen is wide
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels

        val photoIV = findViewById<ImageView>(R.id.imageIV)
        // For example, on a screen 1080 pixels wide, the image view becomes 1080 pixels tall,
        // while its width is left to the layout.
        photoIV.layoutParams.height = width


        Define.PHOTO?.let { item ->
            Picasso.get().load(getImageUrl(item)).fit().centerCrop().into(findViewById<ImageView>(R.id.imageIV))

            // If the photo has no caption, the text view stays empty and the copy button gets no
            // listener.
            item.caption?.let { caption ->
                findViewById<TextView>(R.id.textTV).text = caption.text

                findViewById<Button>(R.id.copyBTN).setOnClickListener {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("text", caption.text)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(applicationContext, getString(R.string.text_copied), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun setAnimation() {
        // Window transitions exist only from API 21, so older versions skip this block. One Fade
        // object of 500 ms with deceleration serves as both the enter and the exit transition.
        if (Build.VERSION.SDK_INT > 20) {
            val fade = Fade()
            fade.duration = 500
            fade.interpolator = DecelerateInterpolator()
            window.exitTransition = fade
            window.enterTransition = fade
        }
    }
}
