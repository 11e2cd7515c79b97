/*
 * Lists language names with the one at selectedIndex marked as selected, and reports the index of
 * a tapped row to languageSelectedListener.
 */
package com.drasaren.pickupai.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drasaren.pickupai.databinding.ItemLanguageBinding

class LanguageChooserAdapter(private val items: List<String>, private val selectedIndex: Int) :
    RecyclerView.Adapter<LanguageChooserAdapter.ViewHolder>() {


    interface OnLanguageSelectedListener {
        fun onLanguageSelected(languageIndex: Int)
    }

    /**
     * Set by the caller after construction; while it is null, taps do nothing.
     */
    var languageSelectedListener: OnLanguageSelectedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    inner class ViewHolder(val binding: ItemLanguageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            binding.title.text = items[position]
            // selectedIndex is fixed at construction, so the highlighted row changes only when a
            // new adapter is built. The index passed to the listener is the row's position in
            // items.
            binding.root.isSelected = position == selectedIndex
            binding.root.setOnClickListener {
                languageSelectedListener?.onLanguageSelected(position)
            }
        }
    }
}
