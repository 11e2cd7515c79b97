/*
 * Shows a bottom sheet offering Google sign-in. The Google button forwards the click to the
 * listener set with setSignInClickListener, and the close button dismisses the dialog.
 */
package com.drasaren.pickupai.dialogs

import android.content.Context
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drasaren.pickupai.R
import com.drasaren.pickupai.databinding.DialogSignInBinding

class SignInDialog(context: Context) :
    BottomSheetDialog(context, R.style.TransparentBottomSheetDialogTheme) {
    private lateinit var binding: DialogSignInBinding
    private var listener: OnSignInClicked? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogSignInBinding.inflate(layoutInflater)
        // A click before any listener is set does nothing. The dialog stays open after a sign-in
        // click, because only the close button dismisses it here.
        binding.googleButton.setOnClickListener {
            listener?.onSignInClicked()
        }
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        setContentView(binding.root)
    }
    fun setSignInClickListener(listener: OnSignInClicked) {
        this.listener = listener
    }

    fun interface OnSignInClicked {
        fun onSignInClicked()
    }
}
