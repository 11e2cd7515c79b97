/*
 * Keeps a horizontal row of page dots in which one wider dot marks the current page, and moves
 * that dot by swapping child views. nextPage and previousPage update currentIndex at once and
 * queue a swap. playNextAnimation runs the queued swaps one at a time, and each swap starts the
 * next one from its end action. setCount and setPage rebuild the row from scratch, and setPage
 * also drops pending and running swaps. The queue and flag are read and written without locking,
 * both by callers and by animation end actions.
 */
package com.drasaren.pickupai.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drasaren.pickupai.R
import com.drasaren.pickupai.Utils

/**
 * The row starts with five dots from init, and setCount replaces them.
 */
class PageIndicatorView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This is the index the current dot will reach once every queued swap has run, which can
     * differ from where it is drawn now.
     */
    private var currentIndex = 0
    private var isAnimating = false
    /**
     * Pending swaps wait here in arrival order, and removeAt(0) always takes the oldest.
     */
    private val animationQueue = mutableListOf<Runnable>()

    init {
        orientation = HORIZONTAL
        setCount(5)
    }

    /**
     * Rebuilds the row with count dots and marks the first one current. A count of zero or less
     * leaves the row empty, because 1..count is then an empty range.
     */
    fun setCount(count: Int) {
        removeAllViews()
        currentIndex = 0

        for (i in 1..count) {
            if (i == 1) {
                addIndicator(true)
            } else {
                addIndicator(false)
            }
        }
    }

    fun nextPage() {
        // The index already counts the queued moves, so each move takes the index it starts from.
        if (currentIndex + 1 >= childCount) return
        val index = currentIndex++

        addToAnimationQueue {
            swapViews(index, index + 1)
        }
        playNextAnimation()
    }

    fun previousPage() {
        // Stops at the first dot. The post-decrement hands the swap its starting index: from 2 it
        // queues swapViews(2, 1) and leaves currentIndex at 1.
        if (currentIndex == 0) return
        val index = currentIndex--

        addToAnimationQueue {
            swapViews(index, index - 1)
        }
        playNextAnimation()
    }

    /**
     * Rebuilds the row with as many dots as it had and marks dot page as current, with no
     * animation. A page outside 0 until the count leaves no dot marked.
     */
    fun setPage(page: Int) {
        // Pending moves are dropped and the running one is cancelled, so none of them run against
        // the rebuilt row.
        animationQueue.clear()
        for (i in 0 until childCount) getChildAt(i).animate().cancel()
        isAnimating = false

        // The count is read before removeAllViews, which would make childCount zero.
        val visibleCount = childCount
        removeAllViews()

        currentIndex = page

        for (i in 1..visibleCount) {
            if (i - 1 == page) {
                addIndicator(true)
            } else {
                addIndicator(false)
            }
        }
    }

    private fun addToAnimationQueue(animation: Runnable) {
        animationQueue.add(animation)
    }

    private fun playNextAnimation() {
        // isAnimating is cleared in the end action of swapViews, so at most one swap runs at a
        // time.
        if (isAnimating || animationQueue.isEmpty()) return

        isAnimating = true
        val nextAnimation = animationQueue.removeAt(0)
        nextAnimation.run()
    }

    /**
     * Slides the two dots past each other, then reorders the children so the layout matches.
     * Out-of-range or equal indices skip the animation and go straight to the next queued swap, so
     * the queue does not stall.
     */
    private fun swapViews(index1: Int, index2: Int) {
        if (index1 < 0 || index1 >= childCount || index2 < 0 || index2 >= childCount || index1 == index2) {
            isAnimating = false
            return playNextAnimation()
        }

        val view1 = getChildAt(index1)
        val view2 = getChildAt(index2)

        // Each view moves by the other's width, in opposite directions. For index1 0 (20dp wide)
        // and index2 1 (10dp wide), view1 moves +10dp and view2 moves -20dp.
        val translation1 = if (index1 < index2) view2.width else -view2.width
        val translation2 = if (index1 < index2) -view1.width else view1.width

        view1.animate()
            .translationX(translation1.toFloat())
            .setDuration(300)
            .start()

        // Only this animation carries the end action. Both animations share the 300 ms duration,
        // so it fires once the slide is done.
        view2.animate()
            .translationX(translation2.toFloat())
            .setDuration(300)
            .withEndAction {
                // Children are copied first, because removeAllViews empties the list that
                // getChildAt reads.
                val views = mutableListOf<View>()
                for (i in 0 until childCount) {
                    views.add(getChildAt(i))
                }

                removeAllViews()
                for (i in views.indices) {
                    when (i) {
                        // Re-adds every child in order with the two indices traded, so [A,B,C]
                        // swapped at 0 and 1 becomes [B,A,C].
                        index1 -> addView(views[index2])
                        index2 -> addView(views[index1])
                        else -> addView(views[i])
                    }
                }

                // Translation is reset after reordering, so the views sit in their new slots
                // instead of keeping the slide offset.
                view1.translationX = 0f
                view2.translationX = 0f
                isAnimating = false
                playNextAnimation()
            }
            .start()
    }

    /**
     * Adds one dot 10dp high with a 4dp left margin. The current dot is 20dp wide with its own
     * drawable, and the others are 10dp wide.
     */
    private fun addIndicator(isCurrent: Boolean) {
        val view = View(context)

        val size = Utils.dpToPx(view.resources, 10f).toInt()
        val indicatorWidth = if (isCurrent) Utils.dpToPx(view.resources, 20f).toInt() else size
        val indicatorResId = if (isCurrent) R.drawable.bg_pg_current else R.drawable.bg_btn_circle

        val layoutParams = LayoutParams(indicatorWidth, size).apply {
            val margin = Utils.dpToPx(view.resources, 4f).toInt()
            setMargins(margin, 0, 0, 0)
        }

        view.layoutParams = layoutParams
        view.background = ContextCompat.getDrawable(view.context, indicatorResId)

        addView(view)
    }
}
