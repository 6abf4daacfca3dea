/*
 * Shows a full-screen dialog that lists debug details of one FeedUser, one label and value per
 * line, with an icon that closes it. newInstance stores the user as a Serializable argument under
 * FEED_USER_KEY. onViewCreated reads the user back, wires the close icon and fills the text view
 * through showUserDetails and formatRows. The style is set in onCreate and the window is stretched
 * in onStart.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.DialogTestModeBinding
import com.innovate.RussianSocial.R
import com.mingle.twine.models.FeedUser

class FeedUserInfoDialogFragment : BaseDialogFragment() {
    private var user: FeedUser? = null
    private lateinit var binding: DialogTestModeBinding

    /**
     * Each pair becomes one line that ends in a newline, including the last line. A null value
     * prints as the text null, so Pair("PA", null) gives "PA: null\n".
     */
    private fun formatRows(vararg rows: Pair<String, String?>): String = buildString {
        rows.forEach { append("${it.first}: ${it.second}\n") }
    }

    /**
     * A null user or a null testModeInfo does not throw: every row is still written, with null as
     * its value.
     */
    private fun showUserDetails(user: FeedUser?) {
        val info = formatRows(
            Pair("ID", user?.id?.toString()),
            Pair("Inbox user ID", user?.inboxUserId?.toString()),
            Pair("AB test group", user?.testModeInfo?.abGroup),
            Pair("Net source (channel)", user?.testModeInfo?.netSource),
            Pair("Register at", user?.testModeInfo?.registerAt),
            Pair("Platform", user?.testModeInfo?.platform),
            Pair("Email/phone number", user?.testModeInfo?.emailOrPhone),
            Pair("PA", user?.testModeInfo?.pa),
            Pair("Coins left", user?.testModeInfo?.coinsLeft?.toString()),
            Pair("Location", user?.testModeInfo?.location),
            Pair("Verified", user?.testModeInfo?.verified?.toString()),
            Pair("Meet page score", user?.testModeInfo?.meetPageScore?.toString())
        )
        binding.messageText.text = info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, so it belongs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen)
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so this is where it is sized to fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        user = arguments?.get(FEED_USER_KEY) as FeedUser?
        binding.iconImage.setOnClickListener(::onCloseClick)
        showUserDetails(user)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTestModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    companion object {
        val FEED_USER_KEY = "feed_user"

        @JvmStatic
        fun newInstance(user: FeedUser?): FeedUserInfoDialogFragment {
            return FeedUserInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(FEED_USER_KEY, user)
                }
            }
        }
    }
}
