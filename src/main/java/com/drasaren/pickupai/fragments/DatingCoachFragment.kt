package com.drasaren.pickupai.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.drasaren.pickupai.AlertExtensions.setPositiveButtonColorRed
import com.drasaren.pickupai.AlertExtensions.setRoundedCorners
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.R
import com.drasaren.pickupai.SpaceItemDecoration
import com.drasaren.pickupai.UserData
import com.drasaren.pickupai.UserPreferences
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.activities.SubscriptionActivity
import com.drasaren.pickupai.adapters.MessagesAdapter
import com.drasaren.pickupai.api.RetrofitBuilder
import com.drasaren.pickupai.dataClasses.DatingCoachListResponse
import com.drasaren.pickupai.dataClasses.DatingCoachMessage
import com.drasaren.pickupai.dataClasses.DatingCoachMsgResponse
import com.drasaren.pickupai.dataClasses.DeviceInfo
import com.drasaren.pickupai.databinding.FragmentDatingCoachBinding
import com.drasaren.pickupai.dialogs.LoadingDialog
import com.drasaren.pickupai.dialogs.TranslateDialog
import com.drasaren.pickupai.getErrorBodyAsJson
import com.drasaren.pickupai.getStringOrNull
import com.smartlook.android.core.api.Smartlook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class DatingCoachFragment : Fragment(), MessagesAdapter.OnCopyClickListener,
    MessagesAdapter.OnTranslateClickListener {
    private var _binding: FragmentDatingCoachBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView has set _binding.
     */
    private val binding
        get() = checkNotNull(_binding) { "Binding accessed outside of the view lifecycle" }

    // Views and Adapters
    private lateinit var adapter: MessagesAdapter
    private lateinit var recyclerViewLayoutManager: LinearLayoutManager

    // Device
    private val deviceId: String? by lazy {
        // Lazy, so the first read must happen while the fragment is attached, because
        // requireContext throws otherwise. Later reads reuse the cached value.
        UserData.getInstance().getDeviceId(requireContext().contentResolver)
    }
    private val deviceInfo: DeviceInfo by lazy { DeviceInfo(requireContext()) }

    // Clipboard
    private val clipboardManager: ClipboardManager by lazy {
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    // Others
    private val userPreferences by lazy { UserPreferences(requireContext()) }
    private val loadingAlert: LoadingDialog by lazy { LoadingDialog(requireContext()) }
    /**
     * Starts true so the scroll listener cannot start paging before the first getMessages call has
     * finished.
     */
    private var isLoading = true
    private var shouldLoadMore = true

    companion object {
        fun newInstance() = DatingCoachFragment()

        const val FRAGMENT_TAG = "DatingCoachFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDatingCoachBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set the Adapter
        adapter = MessagesAdapter(requireContext())
        // With stable ids, RecyclerView expects getItemId to return the same id for the same
        // message across updates.
        adapter.setHasStableIds(true)
        adapter.copyClickListener = this
        adapter.translateClickListener = this
        // Set the RecyclerView
        recyclerViewLayoutManager = LinearLayoutManager(getContext())
        binding.rvMessages.layoutManager = recyclerViewLayoutManager
        binding.rvMessages.adapter = adapter
        // Set the Item Decoration
        binding.rvMessages.addItemDecoration(
            SpaceItemDecoration(Utils.dpToPx(resources, 10f).toInt())
        )
        // Listen for Scroll events
        binding.rvMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibleItem = recyclerViewLayoutManager.findFirstVisibleItemPosition()
                val notLoadingAndNotLastPage = !isLoading
                // Loads earlier messages once one of the first three items is visible.
                // findFirstVisibleItemPosition returns -1 on an empty list, which also passes this
                // test, so the empty check below is needed.
                if (shouldLoadMore && firstVisibleItem <= 2 && notLoadingAndNotLastPage) {
                    // Only load more once there are messages
                    if (adapter.messages.isNotEmpty()) {
                        // Get more chat messages
                        getMoreMessages()
                    }
                }
            }
        })
        // Turn off Pull to Refresh
        binding.srlLoading.isEnabled = false

        // Set Send button Click Listener
        binding.btnSend.setOnClickListener {
            val messageText = binding.messageInput.text.toString()
            // Blank or whitespace-only input is ignored, and the button stays enabled.
            if (messageText.isNotBlank()) {
                // The local copy has Long.MIN_VALUE as a placeholder id and a timestamp in epoch
                // seconds. parseMessageResponse later matches it by text, not id, and replaces it
                // with the server's copy.
                Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_SEND_DATING_COACH)
                // Disable the Send button while the message is being sent
                binding.btnSend.isEnabled = false
                // Add the message to the Adapter
                adapter.addMessage(
                    DatingCoachMessage(
                        DatingCoachMessage.ID_LOCAL,
                        messageText,
                        DatingCoachMessage.ROLE_USER,
                        System.currentTimeMillis() / 1000
                    )
                )
                adapter.setIsTyping(true)
                // Clear the text field
                binding.messageInput.text.clear()
                // Scroll to the end, so the message is visible
                binding.rvMessages.scrollToPosition(adapter.itemCount - 1)
                // Send the message
                sendMessage(messageText)
            }
        }

        // Get saved messages from storage
        val datingCoachMessages = userPreferences.getDatingCoachMessages()
        // Cached messages are shown right away. The server fetch below always runs and replaces
        // them if they differ.
        if (datingCoachMessages.isEmpty()) {
            // Display the typing animation while we load messages from the server
            adapter.setIsTyping(true)
        } else {
            adapter.setMessages(datingCoachMessages)
            // Scroll to the end
            binding.rvMessages.scrollToPosition(adapter.itemCount - 1)
        }
        // Get chat messages from the server
        getMessages()
    }

    override fun onCopyClicked(message: String) {
        val clip = ClipData.newPlainText("Dating Coach", message)
        clipboardManager.setPrimaryClip(clip)
        // Only show a toast if the Android version is less than 13, when there is no notification.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(getContext(), R.string.toast_copied, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onTranslateClicked(message: String) = TranslateDialog(requireContext(), message).show()

    private fun getMessages() {
        // Prepare the API parameters
        val jsonParams = JsonObject()
        jsonParams.addProperty("device_id", deviceId)
        jsonParams.add("device_info", deviceInfo.json)

        // execute() blocks, so the call runs on IO and every view or state change switches back to
        // Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // Make the API call
            val listDatingCoachMessages: Response<DatingCoachListResponse>
            try {
                listDatingCoachMessages =
                    RetrofitBuilder.apiService.listDatingCoachMessages(jsonParams).execute()
            } catch (_: Exception) {
                withContext(Dispatchers.Main) {
                    adapter.setIsTyping(false)
                    isLoading = false
                    // A failed first load turns paging off. Only parseMessageResponse turns it
                    // back on.
                    shouldLoadMore = false
                    showAPIFailureMessage()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                adapter.setIsTyping(false)
                isLoading = false
                val listDatingCoachResponse = listDatingCoachMessages.body()
                if (listDatingCoachMessages.isSuccessful && listDatingCoachResponse != null) {
                    // With at most one message there is nothing earlier to load
                    if (listDatingCoachResponse.messages.size <= 1) {
                        shouldLoadMore = false
                    }
                    // If there are any differences between the existing messages and the new messages, update the adapter
                    if (listDatingCoachResponse.messages != adapter.messages) {
                        // Save the messages to storage
                        userPreferences.saveDatingCoachMessages(listDatingCoachResponse.messages)
                        // Set the messages to the adapter
                        adapter.setMessages(listDatingCoachResponse.messages)
                        // Scroll to the end
                        binding.rvMessages.scrollToPosition(adapter.itemCount - 1)
                    }
                } else {
                    shouldLoadMore = false
                    showAPIErrorMessage(listDatingCoachMessages, true)
                }
            }
        }
    }

    private fun getMoreMessages() {
        // Get the earliest message we have
        val earliestMessage = adapter.messages
        if (earliestMessage.isEmpty()) return
        // The oldest message is at index 0. Its id is sent as after_id, and the page that comes
        // back is put in front of the list.
        val afterId = earliestMessage[0].id
        // Prepare the API parameters
        val jsonParams = JsonObject()
        jsonParams.addProperty("device_id", deviceId)
        jsonParams.add("device_info", deviceInfo.json)
        jsonParams.addProperty("after_id", afterId)

        // Mention that we're loading
        isLoading = true
        // Pull to refresh is disabled, but isRefreshing still shows the spinner as a paging
        // indicator.
        binding.srlLoading.isRefreshing = true

        lifecycleScope.launch(Dispatchers.IO) {
            // Make the API call
            val listDatingCoachMessages: Response<DatingCoachListResponse>
            try {
                listDatingCoachMessages =
                    RetrofitBuilder.apiService.listDatingCoachMessages(jsonParams).execute()
            } catch (_: Exception) {
                withContext(Dispatchers.Main) {
                    isLoading = false
                    binding.srlLoading.isRefreshing = false
                    showAPIFailureMessage()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                isLoading = false
                binding.srlLoading.isRefreshing = false
                val listDatingCoachResponse = listDatingCoachMessages.body()
                if (listDatingCoachMessages.isSuccessful && listDatingCoachResponse != null) {
                    // Only an empty page ends paging. An error leaves shouldLoadMore set, so
                    // scrolling near the top tries again.
                    if (listDatingCoachResponse.messages.isNotEmpty()) {
                        // Add the messages to the adapter
                        adapter.addMessagesToTheFront(listDatingCoachResponse.messages)
                    } else {
                        // No more messages to load
                        shouldLoadMore = false
                    }
                } else {
                    showAPIErrorMessage(listDatingCoachMessages, true)
                }
            }
        }
    }

    private fun sendMessage(message: String) {
        // Prepare the API parameters
        val jsonParams = JsonObject()
        jsonParams.addProperty("device_id", deviceId)
        jsonParams.add("device_info", deviceInfo.json)
        jsonParams.addProperty("message", message)

        lifecycleScope.launch(Dispatchers.IO) {
            // Make the API call
            val sendMsgResponse: Response<DatingCoachMsgResponse>
            try {
                sendMsgResponse = RetrofitBuilder.apiService.sendMessageToDatingCoach(jsonParams).execute()
            } catch (_: Exception) {
                withContext(Dispatchers.Main) {
                    // The API failed, so stop displaying the is typing bubble and re-enable the button
                    adapter.setIsTyping(false)
                    binding.btnSend.isEnabled = true
                    // Put the message that the user tried to send in the text field
                    binding.messageInput.setText(message)
                    showAPIFailureMessage()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                val datingCoachMsgResponse = sendMsgResponse.body()
                // Stop displaying the is typing bubble and re-enable the button
                adapter.setIsTyping(false)
                binding.btnSend.isEnabled = true
                // If the request failed or returned no body, put the message back in the text field
                // so the user can try again.
                if (!sendMsgResponse.isSuccessful || datingCoachMsgResponse == null) {
                    binding.messageInput.setText(message)
                }
                // Status 460 removes the optimistic bubble and opens the subscription screen
                // instead of showing an error.
                if (sendMsgResponse.isSuccessful && datingCoachMsgResponse != null) {
                    parseMessageResponse(datingCoachMsgResponse.messages)
                } else if (sendMsgResponse.code() == 460) {
                    // On status 460, remove the unsent message and open the subscription screen
                    adapter.removeLastMessage()
                    // getContext() is null once the fragment is detached. In that case no activity
                    // is started.
                    getContext()?.let { context ->
                        startActivity(Intent(context, SubscriptionActivity::class.java))
                    }
                } else {
                    showAPIErrorMessage(sendMsgResponse, false)
                }
            }
        }
    }

    /**
     * Deleting needs confirmation. deleteThread only runs from the positive button.
     */
    fun onDeleteThreadClicked() {
        // Show a message that asks if the user wants to delete the thread
        val deleteThreadAlert = AlertDialog.Builder(requireContext())
            .setMessage(R.string.alert_message_delete_dating_coach)
            .setPositiveButton(R.string.alert_button_delete) { _, _ -> deleteThread() }
            .setNegativeButton(R.string.alert_button_cancel, null)
            .show()
        // Round the corners and make the Delete text color red
        deleteThreadAlert.setRoundedCorners()
            .setPositiveButtonColorRed()
    }

    private fun deleteThread() {
        // The loading dialog is stopped on both the failure path and the response path.
        loadingAlert.start()
        // Prepare the API parameters
        val jsonParams = JsonObject()
        jsonParams.addProperty("device_id", deviceId)
        jsonParams.add("device_info", deviceInfo.json)

        lifecycleScope.launch(Dispatchers.IO) {
            // Make the API call
            val deleteThread: Response<JsonElement>
            try {
                deleteThread = RetrofitBuilder.apiService.deleteThread(jsonParams).execute()
            } catch (_: Exception) {
                withContext(Dispatchers.Main) {
                    loadingAlert.stop()
                    showAPIFailureMessage()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                loadingAlert.stop()
                // On success, storage and the adapter are both cleared. The typing bubble is then
                // shown while getMessages fetches the new thread.
                if (deleteThread.isSuccessful) {
                    // Clear all messages
                    userPreferences.saveDatingCoachMessages(emptyList())
                    // Set the messages to the adapter
                    adapter.setMessages(emptyList())
                    // Display the typing animation while we load messages from the server
                    adapter.setIsTyping(true)
                    // Get new chat messages from the server
                    getMessages()
                } else {
                    showAPIErrorMessage(deleteThread, false)
                }
            }
        }
    }

    /**
     * Needs the adapter to hold at least one message, because last() throws NoSuchElementException
     * on an empty list. The caller's optimistic message normally meets this.
     */
    private fun parseMessageResponse(messages: List<DatingCoachMessage>) {
        // Find the last message we have
        val lastMessage = adapter.messages.last()
        // Search from the end for the message matching our last message.
        // If none matches, the search ends on the first message of the list.
        var foundMessage: DatingCoachMessage? = null
        // Stays -1 only when messages is empty. Otherwise the loop below always sets it.
        var foundIndex: Int = -1
        // Scans from the end and compares message text. Example: server returns [A, B, C] and our
        // last message has B's text. C does not match, B matches at i = 1, so our last message
        // becomes B and subList(2, 3) = [C] is appended. With no match the scan stops at i = 0, so
        // A replaces our last message and [B, C] are appended.
        iterator@ for (i in messages.indices.reversed()) {
            val message = messages[i]
            foundMessage = message
            foundIndex = i
            // If the message matches
            if (lastMessage.message == message.message) {
                break@iterator
            }
        }
        // The server returned no messages
        if (foundIndex == -1 || foundMessage == null) {
            // Set the messages to the adapter
            adapter.setMessages(messages)
            // Scroll to the end, so the message is visible
            binding.rvMessages.scrollToPosition(adapter.itemCount - 1)
            // Re-enables paging, which a failed first load may have turned off.
            shouldLoadMore = true
        } else {
            // Replace our last message with the found one
            adapter.updateLastMessage(foundMessage)
            // Add the messages after it, from earlier to newer
            adapter.addMessages(
                messages.subList(foundIndex + 1, messages.lastIndex + 1)
            )
        }
        // Save the message list to storage
        userPreferences.saveDatingCoachMessages(adapter.messages)
    }

    /**
     * A "detail" string from the error body is always shown in a dialog. Without one, showSilent
     * picks a toast (true) or a dialog (false). Nothing is shown while the fragment is detached.
     */
    private fun showAPIErrorMessage(serverResponse: Response<*>, showSilent: Boolean) {
        getContext()?.let { context ->
            val errorJson = serverResponse.getErrorBodyAsJson()
            val serverErrorMessage = errorJson.getStringOrNull("detail")
            if (serverErrorMessage != null) {
                // We got an API error message to display to the user
                AlertDialog.Builder(context)
                    // Set the title
                    .setTitle(R.string.alert_title_error)
                    // Set the error message
                    .setMessage(serverErrorMessage)
                    // Set a button to dismiss the alert
                    .setPositiveButton(R.string.alert_button_dismiss, null)
                    // Show the alert
                    .show()
                    // Round the edges
                    .setRoundedCorners()
            } else if (showSilent) {
                // The API call didn't return a friendly error, so we will just display that the API failed
                Toast.makeText(
                    context,
                    R.string.alert_message_unknown_api,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                AlertDialog.Builder(context)
                    // Set the title
                    .setTitle(R.string.alert_title_error)
                    // Set the error message
                    .setMessage(R.string.alert_message_unknown_api)
                    // Set a button to dismiss the alert
                    .setPositiveButton(R.string.alert_button_dismiss, null)
                    // Show the alert
                    .show()
                    // Round the edges
                    .setRoundedCorners()
            }
        }
    }

    /**
     * Used when the request threw before any response arrived, for example on a network failure.
     */
    private fun showAPIFailureMessage() {
        getContext()?.let { context ->
            Toast.makeText(
                context,
                R.string.alert_message_failure,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
