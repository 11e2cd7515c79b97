/*
 * Shows a bottom sheet where the user picks one personality, shown as tags, and passes the choice
 * back through a callback. onCreate inflates the layout, and setupUI then fills the tags and
 * preselects one. The button maps the active tag index back into personalityList, notifies the
 * listener registered through setPersonalitySetListener, and closes the dialog.
 */
package com.drasaren.pickupai.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drasaren.pickupai.R
import com.drasaren.pickupai.dataClasses.Personality
import com.drasaren.pickupai.databinding.DialogPersonalityBinding

class PersonalityDialog(
    context: Context,
    private val personalityList: ArrayList<Personality>,
    private val selectedPersonality: Personality?
) : BottomSheetDialog(context,R.style.TransparentBottomSheetDialogTheme) {

    private lateinit var binding: DialogPersonalityBinding
    private var personalitySetListener: OnPersonalitySet?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPersonalityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUI()
    }

    private fun setupUI(){
        // Preselect the given personality, or "NORMAL" when none is given
        var selectedIndex = -1
        // Each loop keeps the last matching index, so when types repeat the later entry wins. With
        // no match the index stays -1 and nothing is preselected. For [A, NORMAL, B] and no
        // selection, the index becomes 1.
        selectedPersonality?.let { selectedPersonality ->
            personalityList.forEachIndexed { index, personality ->
                if (personality.type == selectedPersonality.type) {
                    selectedIndex = index
                }
            }
        } ?: run {
            personalityList.forEachIndexed { index, personality ->
                if (personality.type == "NORMAL") {
                    selectedIndex = index
                }
            }
        }
        // Tags are added in list order, so a tag's index equals its position in personalityList,
        // which personalitySet relies on.
        binding.ftgPersonalities.addTags(personalityList.map {
            it.displayName
        })
        if (selectedIndex>=0)
            binding.ftgPersonalities.setTag(selectedIndex)
        binding.bSetPersonality.setOnClickListener {
            personalitySet()
        }
        // An empty list shows the loading view instead of an empty set of tags.
        if (personalityList.isEmpty()){
            binding.llLoading.visibility = View.VISIBLE
        }
    }

    fun setPersonalitySetListener(listener: OnPersonalitySet){
        this.personalitySetListener = listener
    }

    private fun personalitySet(){
        val activeTag = binding.ftgPersonalities.getActivateTagIndex()
        // An index of -1 is treated as no selection, so the dialog closes without notifying the
        // listener.
        if (activeTag==-1){
            dismiss()
            return
        }
        personalitySetListener?.onPersonalitySet(personalityList[activeTag])
        dismiss()
    }

    fun interface OnPersonalitySet{
        fun onPersonalitySet(personality: Personality)
    }

}
