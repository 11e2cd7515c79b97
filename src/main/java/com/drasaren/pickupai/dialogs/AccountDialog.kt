/*
 * Shows the signed-in Google account in a dialog, with buttons to close it, switch accounts or
 * sign out. The binding is inflated when the dialog is constructed, so init can wire the buttons
 * before onCreate runs. Callers fill the name, email and picture with setUser. Switching accounts
 * is handed to switchAccountsListener. Signing out clears the stored sign-in directly.
 */
package com.drasaren.pickupai.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import com.bumptech.glide.Glide
import com.drasaren.pickupai.R
import com.drasaren.pickupai.UserPreferences
import com.drasaren.pickupai.dataClasses.GoogleSignIn
import com.drasaren.pickupai.databinding.DialogAccountBinding

class AccountDialog(context: Context) : Dialog(context) {

    var switchAccountsListener: (() -> Unit)? = null
    /**
     * Casting to Activity means the context must be an Activity, or construction throws
     * ClassCastException.
     */
    private val binding = DialogAccountBinding.inflate((context as Activity).layoutInflater)

    init {
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.btnSwitchAccounts.setOnClickListener {
            // The caller's callback runs before the dialog dismisses itself. If no listener is
            // set, the button only dismisses.
            switchAccountsListener?.invoke()
            dismiss()
        }

        binding.btnSignOut.setOnClickListener {
            // Clears the stored Google sign-in, shows a short toast, then dismisses. The dialog
            // does not notify the caller of the sign-out.
            UserPreferences(context).clearGoogleSignIn()
            Toast.makeText(
                context,
                R.string.toast_signed_out,
                Toast.LENGTH_SHORT
            ).show()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Full width with wrapping height. The transparent window background lets the layout's own
        // background be the visible shape.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    fun setUser(user: GoogleSignIn) {
        // The greeting is replaced only for a non-null, non-empty name. Otherwise the layout's
        // default text stays.
        user.name?.let { name ->
            if (name.isNotEmpty()) {
                binding.hiUserName.text = context.getString(R.string.hi_username, name)
            }
        }
        binding.userEmail.text = user.email

        user.pictureUrl?.let { pictureUrl ->
            if (pictureUrl.isNotEmpty()) {
                // Glide shows the placeholder while loading and the same drawable if loading
                // fails, cropped into a circle.
                Glide.with(context)
                    .load(user.pictureUrl)
                    .circleCrop()
                    .placeholder(R.drawable.bg_profile_pic)
                    .error(R.drawable.bg_profile_pic)
                    .into(binding.userImage)
            }
        }

    }
}
