/*
 * Presents a list of language names in a bottom sheet and reports the chosen index to a
 * caller-supplied callback. The dialog registers itself as the adapter's listener. When the
 * adapter reports a tap, the dialog forwards the index and dismisses. The view is built in
 * onCreate, so the list only exists once the dialog is shown.
 */
package com.drasaren.pickupai.dialogs

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drasaren.pickupai.R
import com.drasaren.pickupai.SpaceItemDecoration
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.adapters.LanguageChooserAdapter
import com.drasaren.pickupai.databinding.DialogLanguageChooserBinding

class LanguageChooserDialog(
    context: Context,
    private val languages: ArrayList<String>,
    private val selectedIndex: Int,
    private val title: String
) : BottomSheetDialog(context, R.style.TransparentBottomSheetDialogTheme),
    LanguageChooserAdapter.OnLanguageSelectedListener {
    private lateinit var binding: DialogLanguageChooserBinding
    private var listener: OnLanguageSelected? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit and assigned here, so touching it before the dialog is created
        // throws.
        binding = DialogLanguageChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.title.text = title

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter receives the full list and the preselected index. The index is passed
        // through without bounds checking here.
        val adapter = LanguageChooserAdapter(languages, selectedIndex)
        adapter.languageSelectedListener = this
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            SpaceItemDecoration(Utils.dpToPx(context.resources, 6F).toInt())
        )
    }

    /**
     * Forwards the adapter's index unchanged and closes the sheet. Without a registered listener
     * the selection is dropped and the sheet still closes.
     */
    override fun onLanguageSelected(languageIndex: Int) {
        listener?.onLanguageSelected(languageIndex)
        dismiss()
    }

    fun interface OnLanguageSelected {
        fun onLanguageSelected(languageIndex: Int)
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setLanguageSelectedListener(l: OnLanguageSelected) {
        listener = l
    }

}
