/*
 * A LinearLayout that fills in the profile overview: the user's picture, their name and a column
 * of link-style buttons, some of them gated by flags. Callers set userName, userImagePath,
 * userTicketAvailable and viewListener before calling initializeView, which reads them once;
 * changing them afterwards does not redraw anything. Each shown button goes through
 * generateButton, which makes its layout visible, colours it from MeaColor and attaches a click
 * handler that maps the layout id to one listener callback. Button layouts that initializeView
 * skips keep whatever visibility they were inflated with.
 */
package net.caldetra.mea.view.fragments.profile.overview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.request.RequestOptions
import net.caldetra.mea.R
import net.caldetra.mea.settings.GlobalPreferences
import net.caldetra.mea.util.MeaColor
import net.caldetra.mea.util.MeaGlide
import net.caldetra.mea.util.TypeFaces
import net.caldetra.mea.util.localization.L
import net.caldetra.mea.util.localization.LKey
import net.caldetra.mea.view.customViews.RoundedImageViewGlide
import net.caldetra.mea.view.customViews.text.MeaRegularTextView

class ProfileOverviewViewImpl @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IProfileOverviewView {

    /**
     * May be null; every click goes through ?. so clicks do nothing until a listener is set.
     */
    override var viewListener: IProfileOverviewView.IProfileOverviewViewListener? = null
    override var userName: String = ""
    override var userTicketAvailable = false
    override var userImagePath: String? = null
    private val colors = MeaColor.getInstance()
    private val globalPreferences = GlobalPreferences.getInstance()

    override fun initializeView(manager: FragmentManager) {
        setBackgroundColor(colors.lighterBackgroundColor)

        val userImage = findViewById<RoundedImageViewGlide>(R.id.userImage)
        // Shows the placeholder drawable while loading; dontAnimate skips Glide's crossfade and
        // dontTransform skips its resizing transformations.
        MeaGlide.with(context).load(userImagePath)
                .apply(RequestOptions().dontAnimate().dontTransform().placeholder(R.drawable.profile_placeholder))
                .into(userImage)
        userImage.setOnClickListener {
            // Tapping the picture fires the same callback as the profile button.
            viewListener?.onProfileClicked()
        }

        val nameLabel = findViewById<MeaRegularTextView>(R.id.nameLabel)
        nameLabel.text = userName
        nameLabel.setTextColor(colors.fontColor)
        nameLabel.typeface = TypeFaces.bold

        // Read only at this point, so a ticket that becomes available later needs another
        // initializeView call.
        if(userTicketAvailable) {
            val ticketText = L.get(LKey.USER_BTN_SHOW_TICKET)
            generateButton(findViewById(R.id.myTicketLayout), ticketText)
        }

        // The QR badge button depends only on this global flag, not on any per-user value.
        if(globalPreferences.qrCodeMemberEnabled) {
            val badgeText = L.get(LKey.USER_BTN_SHOW_QR)
            generateButton(findViewById(R.id.myBadgeLayout), badgeText)
        }

        // The profile and account buttons are set up unconditionally.
        val buttonText = L.get(LKey.SETUP_NAV_ITEM_TITLE_PROFILE)
        generateButton(findViewById(R.id.profileLayout), buttonText)

        //Matchmaking Button here
        if (globalPreferences.currentConventionString.isNotEmpty() &&
                globalPreferences.matchmakingEnabled) {
            // Needs both a non-empty current convention string and the matchmaking flag; with the
            // flag on but an empty string, the layout is left as inflated.
            val btnText = L.get(LKey.SETUP_NAV_ITEM_TITLE_MATCHMAKING)
            generateButton(findViewById(R.id.matchmakingLayout), btnText)
        }

        val accountText = L.get(LKey.SETUP_NAV_ITEM_TITLE_ACCOUNT)
        generateButton(findViewById(R.id.credentialLayout), accountText)

        // Privacy depends only on a convention being set, not on the matchmaking flag.
        if (globalPreferences.currentConventionString.isNotEmpty()) {
            val privacyText = L.get(LKey.SETUP_NAV_ITEM_TITLE_PRIVACY)
            generateButton(findViewById(R.id.privacyLayout), privacyText)
        }
    }

    /**
     * Expects the layout to contain icon and label children and a LayerDrawable background whose
     * border and background layers are GradientDrawables; otherwise the casts throw
     * ClassCastException.
     */
    private fun generateButton(innerButtonLayout: LinearLayout, text: String) {
        val icon = innerButtonLayout.findViewById<ImageView>(R.id.icon)
        val label = innerButtonLayout.findViewById<MeaRegularTextView>(R.id.label)
        innerButtonLayout.visibility = View.VISIBLE
        icon.setColorFilter(colors.separatorColor, PorterDuff.Mode.SRC_ATOP)
        label.setTextColor(colors.corporateLinkColor)
        label.typeface = TypeFaces.bold

        label.text = text

        val bg = innerButtonLayout.background as LayerDrawable
        val borderShape = bg.findDrawableByLayerId(R.id.border) as GradientDrawable
        val bgShape = bg.findDrawableByLayerId(R.id.background) as GradientDrawable

        borderShape.setColor(colors.separatorColor)
        bgShape.setColor(colors.lighterBackgroundColor)

        // One handler shape serves every button, so it branches on the clicked view's id; for
        // example matchmakingLayout calls onTagsClicked, and an unlisted id does nothing.
        innerButtonLayout.setOnClickListener { view ->
            when(view.id) {
                R.id.profileLayout ->            //Profile Button
                    viewListener?.onProfileClicked()

                R.id.myTicketLayout ->        //Ticket Button
                    viewListener?.onTicketClicked()

                R.id.myBadgeLayout ->        //Badge Button
                    viewListener?.onBadgeClicked()

                R.id.credentialLayout ->            //Credentials Button
                    viewListener?.onCredentialsClicked()

                R.id.privacyLayout ->            //Privacy Button
                    viewListener?.onPrivacyClicked()

                R.id.matchmakingLayout ->            //Matchmaking Button
                    viewListener?.onTagsClicked()
            }
        }
    }
}
