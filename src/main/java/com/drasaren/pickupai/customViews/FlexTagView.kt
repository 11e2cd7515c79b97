/*
 * Shows a list of strings as wrapping tag chips, with at most one chip active at a time. addTags
 * replaces all children with one inflated chip per string and stores each chip's position in its
 * View tag. A tap on a chip, or a call to setTag, moves the active state to that chip: its title
 * turns white, the previous chip's title turns black, and the new chip is recorded in activateTag.
 * getActivateTagIndex reads the stored position back, giving -1 while no chip is active.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.drasaren.pickupai.R
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.databinding.ItemFlexTagBinding
import kotlin.math.roundToInt

class FlexTagView(context: Context, attrs: AttributeSet) : FlexboxLayout(context, attrs) {

    private val binding: ItemFlexTagBinding =
        ItemFlexTagBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The one chip currently activated, or null after addTags and before any selection; both the
     * click handler and setTag reset the previous chip through this reference.
     */
    private var activateTag: View? = null

    private val tagMarginEnd by lazy { Utils.dpToPx(resources, 12f).roundToInt() }
    private val tagMarginBottom by lazy { Utils.dpToPx(resources, 12f).roundToInt() }

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun addTags(tags: List<String>) {
        // An empty list leaves the existing chips and selection untouched.
        if (tags.isEmpty()) return
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // This also drops the view the binding attached at construction, so afterwards child index
        // i is the chip for tags[i], which setTag relies on.
        removeAllViews()
        activateTag = null

        tags.forEachIndexed { index, it ->
            val tagView = inflater.inflate(R.layout.item_flex_tag, null)

            with(tagView) {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, 0, tagMarginEnd, tagMarginBottom)
                this.layoutParams = layoutParams
                val tagTitle = findViewById<TextView>(R.id.tag_title)
                tagTitle.text = it
                this.tag = index
                this.isActivated = false
                this.setOnClickListener {
                    if (!it.isActivated) {
                        it.isActivated = true
                        it.findViewById<TextView>(R.id.tag_title).setTextColor(Color.WHITE)
                        activateTag?.isActivated = false
                        activateTag?.findViewById<TextView>(R.id.tag_title)
                            ?.setTextColor(Color.BLACK)
                        activateTag = it
                    }
                }
                this@FlexTagView.addView(this)
            }
        }
    }

    /**
     * tagIndex must be a child index from the last addTags call, within 0 until childCount.
     */
    fun setTag(tagIndex: Int) {
        val tagView = getChildAt(tagIndex)
        // The tag that is already active stays active.
        if (tagView == activateTag) return
        tagView.isActivated = true
        tagView.findViewById<TextView>(R.id.tag_title).setTextColor(Color.WHITE)
        activateTag?.isActivated = false
        activateTag?.findViewById<TextView>(R.id.tag_title)?.setTextColor(Color.BLACK)
        activateTag = tagView
    }

    fun getActivateTagIndex(): Int {
        return activateTag?.tag as? Int ?: -1
    }
}
