package com.ixvivio.findbest

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixvivio.findbest.models.Items
import com.ixvivio.findbest.utils.getImageUrl
import com.squareup.picasso.Picasso

/**
 * The photo grid: one square picture a cell. A tap opens CopyTextActivity for that photo.
 */
class PreviewAdapter(private val activity: Activity, private val photos: List<Items>) : RecyclerView.Adapter<PreviewAdapter.ViewHolder>() {

    /**
     * The cell's root view is the ImageView itself, so the holder keeps no other views.
     */
    class ViewHolder(val imageIV: ImageView) : RecyclerView.ViewHolder(imageIV)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The layout's root must be an ImageView; the cast throws otherwise.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_preview, parent, false) as ImageView
        // The grid has three columns, so a cell is as tall as a third of its width.
        view.layoutParams.height = parent.width / 3
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = photos[position]
        Picasso.get().load(getImageUrl(item)).fit().centerCrop().into(holder.imageIV)
        // The listener captures this bind's item, so a recycled cell opens the photo it shows now,
        // not one it showed earlier.
        holder.imageIV.setOnClickListener {
            // CopyTextActivity reads the photo from Define.PHOTO.
            Define.PHOTO = item
            activity.startActivity(Intent(activity, CopyTextActivity::class.java))
        }
    }

    override fun getItemCount(): Int = photos.size
}
