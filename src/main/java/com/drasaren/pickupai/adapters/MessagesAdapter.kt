package com.drasaren.pickupai.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.drasaren.pickupai.R
import com.drasaren.pickupai.dataClasses.DatingCoachMessage
import com.drasaren.pickupai.databinding.ItemAssistantMessageBinding
import com.drasaren.pickupai.databinding.ItemTypingIndicatorBinding
import com.drasaren.pickupai.databinding.ItemUserMessageBinding
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * The dating coach chat, oldest message first. While isTyping is set, one more row, the typing
 * bubble, follows the last message; it counts in getItemCount but is never part of messages.
 */
class MessagesAdapter(private val context: Context) : RecyclerView.Adapter<ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_ASSISTANT = 1
        private const val VIEW_TYPE_TYPING = 2

        /**
         * Item id of the typing row. Message ids map to other values unless a server id is this
         * number written in decimal.
         */
        private const val TYPING_ITEM_ID = Long.MAX_VALUE
    }

    private val messageList = ArrayList<DatingCoachMessage>()
    private var isTyping = false

    var copyClickListener: OnCopyClickListener? = null
    var translateClickListener: OnTranslateClickListener? = null

    /**
     * A copy, so callers keep what they read while the adapter changes.
     */
    val messages: List<DatingCoachMessage>
        get() = messageList.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_USER -> UserViewHolder(
                ItemUserMessageBinding.inflate(layoutInflater, parent, false)
            )
            VIEW_TYPE_ASSISTANT -> AssistantViewHolder(
                ItemAssistantMessageBinding.inflate(layoutInflater, parent, false)
            )
            else -> TypingViewHolder(
                ItemTypingIndicatorBinding.inflate(layoutInflater, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The typing row has nothing to bind; its animation starts from the layout.
        when (holder) {
            is UserViewHolder -> with(holder.binding) {
                tvMessage.text = messageList[position].message
                bindDate(tvDate, position)
            }
            is AssistantViewHolder -> with(holder.binding) {
                tvMessage.text = messageList[position].message
                bindDate(tvDate, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (isTyping) messageList.size + 1 else messageList.size
    }

    /**
     * Any role other than "user" is drawn as the coach.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == messageList.size -> VIEW_TYPE_TYPING
            messageList[position].role == DatingCoachMessage.ROLE_USER -> VIEW_TYPE_USER
            else -> VIEW_TYPE_ASSISTANT
        }
    }

    /**
     * A numeric id, such as ID_LOCAL, is used as it is. Any other id is hashed to 64 bits, so the
     * same id always gives the same number.
     */
    override fun getItemId(position: Int): Long {
        if (position == messageList.size) return TYPING_ITEM_ID
        val id = messageList[position].id
        return id.toLongOrNull() ?: UUID.nameUUIDFromBytes(id.toByteArray()).mostSignificantBits
    }

    fun addMessage(message: DatingCoachMessage) {
        messageList.add(message)
        notifyItemInserted(messageList.lastIndex)
    }

    fun setIsTyping(isTyping: Boolean) {
        if (this.isTyping == isTyping) return
        this.isTyping = isTyping
        // The typing row always sits right after the last message.
        if (isTyping) {
            notifyItemInserted(messageList.size)
        } else {
            notifyItemRemoved(messageList.size)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMessages(messages: List<DatingCoachMessage>) {
        messageList.clear()
        messageList.addAll(messages)
        notifyDataSetChanged()
    }

    /**
     * The former first message is rebound too, because its date label depends on the message
     * before it, which it now has.
     */
    fun addMessagesToTheFront(messages: List<DatingCoachMessage>) {
        val hadMessages = messageList.isNotEmpty()
        messageList.addAll(0, messages)
        notifyItemRangeInserted(0, messages.size)
        if (hadMessages) {
            notifyItemChanged(messages.size)
        }
    }

    fun removeLastMessage() {
        if (messageList.isEmpty()) return
        messageList.removeAt(messageList.lastIndex)
        notifyItemRemoved(messageList.size)
    }

    /**
     * Replaces the last message, e.g. the local copy with the server's. Does nothing on an empty
     * list.
     */
    fun updateLastMessage(message: DatingCoachMessage) {
        if (messageList.isEmpty()) return
        messageList[messageList.lastIndex] = message
        notifyItemChanged(messageList.lastIndex)
    }

    fun addMessages(messages: List<DatingCoachMessage>) {
        val start = messageList.size
        messageList.addAll(messages)
        notifyItemRangeInserted(start, messages.size)
    }

    /**
     * The label shows above the first message of each day: "today", "yesterday" or the date.
     * Message times are in epoch seconds.
     */
    private fun bindDate(tvDate: TextView, position: Int) {
        val time = messageList[position].time * 1000
        if (position > 0 && isSameDay(messageList[position - 1].time * 1000, time)) {
            tvDate.visibility = View.GONE
            return
        }
        val now = System.currentTimeMillis()
        val yesterday = Calendar.getInstance().apply {
            timeInMillis = now
            add(Calendar.DAY_OF_YEAR, -1)
        }.timeInMillis
        tvDate.text = when {
            isSameDay(time, now) -> context.getString(R.string.date_today)
            isSameDay(time, yesterday) -> context.getString(R.string.date_yesterday)
            else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))
        }
        tvDate.visibility = View.VISIBLE
    }

    private fun isSameDay(firstMillis: Long, secondMillis: Long): Boolean {
        val first = Calendar.getInstance().apply { timeInMillis = firstMillis }
        val second = Calendar.getInstance().apply { timeInMillis = secondMillis }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    class UserViewHolder(val binding: ItemUserMessageBinding) : ViewHolder(binding.root)

    inner class AssistantViewHolder(val binding: ItemAssistantMessageBinding) :
        ViewHolder(binding.root) {
        init {
            // Clicks on a row that is being removed have no position and are dropped.
            binding.bCopy.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                copyClickListener?.onCopyClicked(messageList[position].message)
            }
            binding.bTranslate.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                translateClickListener?.onTranslateClicked(messageList[position].message)
            }
        }
    }

    class TypingViewHolder(val binding: ItemTypingIndicatorBinding) : ViewHolder(binding.root)

    interface OnCopyClickListener {
        fun onCopyClicked(message: String)
    }

    interface OnTranslateClickListener {
        fun onTranslateClicked(message: String)
    }
}
