/*
 * Wires the profile tools tab so that each tool's card and button start that tool's screen. There
 * are two shared listeners, one per tool. onViewCreated attaches each one to both the card layout
 * and the button inside it, so both controls always open the same activity. The binding is created
 * in onCreateView and dropped in onDestroyView.
 */
package com.drasaren.pickupai.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drasaren.pickupai.activities.BioGeneratorActivity
import com.drasaren.pickupai.activities.PhotoAnalyzerActivity
import com.drasaren.pickupai.databinding.FragmentProfileToolsBinding

/**
 * The default tab, and the only way into the bio generator and the photo analyzer. A tap on a
 * tool's card or on its button opens that tool.
 */
class ProfileToolsFragment : Fragment() {
    private var _binding: FragmentProfileToolsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Any other access throws.
     */
    private val binding get() = _binding ?: throw IllegalStateException("Binding accessed outside of the view lifecycle")

    /**
     * The listener is a field so the card and its button share one instance. requireContext inside
     * it runs only on click, while the view exists.
     */
    private val bioGeneratorClickListener = View.OnClickListener {
        startActivity(Intent(requireContext(), BioGeneratorActivity::class.java))
    }
    private val photoAnalyzerClickListener = View.OnClickListener {
        startActivity(Intent(requireContext(), PhotoAnalyzerActivity::class.java))
    }

    companion object {
        fun newInstance() = ProfileToolsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileToolsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both the card and its button get the listener, so a tap on either one counts;
        // BottomNavTest clicks all four ids.
        binding.layBioGenerator.setOnClickListener(bioGeneratorClickListener)
        binding.btnGenerateBio.setOnClickListener(bioGeneratorClickListener)
        binding.layPhotoAnalyzer.setOnClickListener(photoAnalyzerClickListener)
        binding.btnAnalyzeNow.setOnClickListener(photoAnalyzerClickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
