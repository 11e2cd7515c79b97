/*
 * Shows the conversations tab, whose upload button lets the user pick one image with the system
 * photo picker and then opens ConversationResultActivity with it. A click stops the Smartlook
 * recording and launches the picker. The result callback restarts the recording and forwards the
 * uri only when one was chosen. The view binding exists only between onCreateView and
 * onDestroyView, while the launcher is a field so it exists before the fragment is created.
 */
package com.drasaren.pickupai.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.drasaren.pickupai.activities.ConversationResultActivity
import com.drasaren.pickupai.databinding.FragmentConversationsBinding
import com.smartlook.android.core.api.Smartlook

class ConversationsFragment : Fragment() {
    private var _binding: FragmentConversationsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any other access throws.
     */
    private val binding get() = _binding ?: throw IllegalStateException("Binding accessed outside of the view lifecycle")

    // Registered at construction, because a fragment must register before it is created. Session
    // recording is stopped before the picker opens and restarted here whether or not an image was
    // chosen.
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        Smartlook.instance.start()
        if (uri != null) {
            val intent = Intent(requireContext(), ConversationResultActivity::class.java)
            // The uri is passed under the key imageUri. A cancelled pick yields null, so nothing
            // opens and only the recording resumes.
            intent.putExtra("imageUri", uri)
            startActivity(intent)
        }
    }

    companion object {
        fun newInstance() = ConversationsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentConversationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnUpload.setOnClickListener {
            Smartlook.instance.stop()
            imagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view tree go, while the fragment itself may stay alive
        // without a view.
        _binding = null
    }
}
