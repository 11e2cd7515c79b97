/*
 * Shows analyzed photos, each with its feedback text and score, and starts loading every image
 * through Glide as soon as the adapter is created. Feedback is read from imagesFeedback at the
 * same position as the image, while the row count comes from images alone. Each row's share button
 * calls the single listener set through setOnShareListener.
 */
package com.drasaren.pickupai.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drasaren.pickupai.R
import com.drasaren.pickupai.dataClasses.ImageFeedback
import com.drasaren.pickupai.databinding.ItemPhotoAnalyzeResultBinding

class PhotoAnalyzeResultAdapter(
    private val context: Context,
    private val images: ArrayList<Uri>,
    private val imagesFeedback: List<ImageFeedback>
) : RecyclerView.Adapter<PhotoAnalyzeResultAdapter.ViewHolder>() {


    /**
     * Null until setOnShareListener is called; share taps before then are ignored.
     */
    private var listener: OnSharePressed? = null

    init {
        // Warm Glide's cache so the images show up quickly once bound
        for (uri in images) {
            Glide.with(context)
                .load(uri)
                .preload(500, 500)
        }
    }

    fun setOnShareListener(l: OnSharePressed) {
         listener = l
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPhotoAnalyzeResultBinding.inflate(LayoutInflater.from(parent.context),
            parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(context)
            .load(images[position])
            .centerInside()
            .into(holder.binding.image)

        with(holder.binding) {
            description.text = imagesFeedback[position].description
            val score = imagesFeedback[position].score
            // The score is formatted into the R.string.score resource for the text and is also
            // passed to scoreView.
            this.score.text = context.getString(R.string.score, score)
            scoreView.setScore(score, 5)
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }


    inner class ViewHolder(val binding: ItemPhotoAnalyzeResultBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.shareButton.setOnClickListener {
                // The listener gets no position, so it cannot tell which row's button was pressed.
                listener?.onShare()
            }
        }
    }


    fun interface OnSharePressed {
        fun onShare()
    }
}
