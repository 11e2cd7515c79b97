/*
 * Shows date ideas in a RecyclerView, one row per idea, or a single placeholder row when there are
 * none. getItemCount and getItemViewType check the same null-or-empty condition, so the
 * placeholder case yields exactly one EmptyViewHolder. Otherwise onBindViewHolder fills each
 * DateResultViewHolder from the idea at its position, and tapping a row hands that idea to the
 * OnItemClickListener.
 */
package com.drasaren.pickupai.adapters

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.drasaren.pickupai.ColorUtils
import com.drasaren.pickupai.dataClasses.DateIdea
import com.drasaren.pickupai.dataClasses.DateIdeas
import com.drasaren.pickupai.databinding.ItemDateResultBinding
import com.drasaren.pickupai.databinding.ItemEmptyDateBinding
import java.util.Locale

class DateResultsAdapter(
    private val dateIdeas: DateIdeas?,
    private val clickListener: OnItemClickListener
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * There are two view types: real idea rows and the single placeholder row. onCreateViewHolder
     * treats any type other than VIEW_TYPE_ITEM as the placeholder.
     */
    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_EMPTY = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val vh: ViewHolder
        if (viewType == VIEW_TYPE_ITEM) {
            val binding = ItemDateResultBinding.inflate(layoutInflater, parent, false)
            vh = DateResultViewHolder(binding)
        } else {
            val binding = ItemEmptyDateBinding.inflate(layoutInflater, parent, false)
            vh = EmptyViewHolder(binding)
        }
        return vh
    }

    override fun getItemCount(): Int {
        // A null or empty list still reports one item so that the placeholder row can be shown,
        // and this condition must match the one in getItemViewType.
        return if (dateIdeas == null || dateIdeas.isEmpty()) {
            1
        } else {
            dateIdeas.count()
        }
    }

    @SuppressLint("DefaultLocale")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Placeholder rows have nothing to bind and are left as inflated.
        if (holder is DateResultViewHolder) {
            val dateIdea = dateIdeas?.dateIdeas?.get(position)
            with(holder.binding) {
                title.text = dateIdea?.location ?: ""
                ColorUtils.setGradientTextColor(title, "#EB0333", "#DA0FB8")
                subtitle.text = dateIdea?.shortDescription ?: ""

                // Every entry except the one titled "distance" goes into an HTML string for the
                // body. For example, distance "2 km", price "cheap" and hours "9-5" give distance
                // text "2 km" and the body <b>Price</b>: cheap<br><br><b>Hours</b>: 9-5.
                val infoBuilder = StringBuilder()
                // Cleared first, so a recycled row shows no distance of an earlier idea.
                distance.text = ""
                dateIdea?.locationInformation?.let {
                    var isFirst = true
                    it.forEach { locationInformation ->
                        if (locationInformation.title == "distance") {
                            distance.text = locationInformation.info
                        } else {
                            // isFirst puts the blank-line separator only between entries, never
                            // before the first one.
                            if (!isFirst) {
                                infoBuilder.append("<br><br>")
                            } else {
                                isFirst = false
                            }


                            // Only the first character of the title is changed, and only when it
                            // is lowercase, using the default locale.
                            infoBuilder.append("<b>${locationInformation.title.replaceFirstChar { char ->
                                if (char.isLowerCase()) char.titlecase(
                                    Locale.getDefault()
                                ) else char.toString()    } }</b>")
                            infoBuilder.append(": ")
                            infoBuilder.append(locationInformation.info)

                        }
                    }
                }

                // When there are no non-distance entries, or no location information at all, the
                // body is hidden rather than left showing an earlier row's text.
                if (infoBuilder.isEmpty()) {
                    body.visibility = View.GONE
                } else {
                    body.visibility = View.VISIBLE
                    // The fromHtml overload that takes flags exists only from API 24, so older
                    // devices use the one-argument form.
                    body.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(infoBuilder.toString(), Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        Html.fromHtml(infoBuilder.toString())
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (dateIdeas == null || dateIdeas.isEmpty()) {
            VIEW_TYPE_EMPTY
        } else {
            VIEW_TYPE_ITEM
        }
    }

    inner class DateResultViewHolder(val binding: ItemDateResultBinding) :
        ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or is not yet laid
                // out, so the tap is ignored then.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                val dateIdea = dateIdeas?.dateIdeas?.get(position)
                dateIdea?.let {
                    clickListener.onDateIdeaClicked(dateIdea)
                }
            }
        }
    }

    class EmptyViewHolder(val binding: ItemEmptyDateBinding) : ViewHolder(binding.root)


    interface OnItemClickListener {
        fun onDateIdeaClicked(dateIdea: DateIdea)
    }
}
