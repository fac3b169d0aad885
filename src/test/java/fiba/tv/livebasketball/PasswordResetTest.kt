/*
 * Walks through the forgot-password flow using LoginActivity's dialogs and the sign-in service
 * from SignInTest. requestCode types the e-mail into the first dialog, waits for the service's
 * alert and dismisses it, which brings up the new-password dialog. setPassword fills that dialog
 * using the code from signIn.resetCode. The two helpers must run in that order, because
 * setPassword works on whichever dialog was shown last. The tests then log in to see which
 * password the account now has.
 */
package fiba.tv.livebasketball

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// "forgot password" asks the service for a reset code, then sets a new password with it.
@RunWith(RobolectricTestRunner::class)
class PasswordResetTest : SignInTest() {

    /**
     * Collects every EditText in the view tree, depth-first in child order; requestCode uses
     * single() on the result to reach the e-mail dialog's one field without an id.
     */
    private fun View.edits(): List<EditText> =
        if (this is EditText) listOf(this) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).edits() } else emptyList()

    /** Requests a code for the e-mail and answers the service's message with OK; returns that message. */
    private fun requestCode(email: String): String {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.btnForgot).performClick()
        // The latest dialog at this point is the one that the forgot button just opened.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.window!!.decorView.edits().single().setText(email)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("service's message", 30) { alert() != null }
        val message = shadowOf(alert()).message.toString()
        // Pressing OK on the service's alert and idling the main looper lets the app show the
        // new-password dialog before this helper returns.
        alert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return message
    }

    /** Fills the new-password dialog the app shows after the code request; returns the service's answer. */
    private fun setPassword(code: String, password: String, confirmation: String): String {
        // Relies on requestCode having run first, so that the latest dialog is the new-password
        // dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.txtCode)!!.setText(code)
        dialog.findViewById<EditText>(R.id.txtNewPassword)!!.setText(password)
        dialog.findViewById<EditText>(R.id.txtConfirmPassword)!!.setText(confirmation)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("service's answer", 30) { alert() != null }
        return shadowOf(alert()).message.toString()
    }

    @Test fun codeWithMatchingPasswordsChangesThePassword() {
        assertEquals("A code to reset your password has been sent to fan@example.com", requestCode("fan@example.com"))
        // The code is read from the service through signIn, not parsed from the message shown to
        // the user.
        assertEquals("Your password has been changed", setPassword(signIn.resetCode("fan@example.com"), "fastbreak", "fastbreak"))
        assertTrue(login("fan@example.com", "fastbreak"))
        // The old password must stop working once the change succeeds.
        assertFalse(login("fan@example.com", "courtside"))
    }

    @Test fun mismatchedConfirmationShowsTheError() {
        requestCode("fan@example.com")
        assertEquals("The password confirmation does not match", setPassword(signIn.resetCode("fan@example.com"), "fastbreak", "fastbrake"))
        // After a mismatch the old password still logs in, so nothing was changed.
        assertTrue(login("fan@example.com", "courtside"))
    }
}
