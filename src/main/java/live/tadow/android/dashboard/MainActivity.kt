/*
 * Hosts the main dashboard: a bottom navigation bar drives a NavController, a round profile
 * picture opens the profile screen, and the toolbar title follows the current destination. Values
 * read from SessionManager decide the profile image and whether the event tab shows. Logout is
 * handled separately: instead of navigating, it asks for confirmation before clearing the session.
 * onResume reloads the picture when the stored image no longer matches the URL loaded in onCreate.
 */
package live.tadow.android.dashboard

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController
import com.bumptech.glide.Glide
import live.tadow.android.R
import live.tadow.android.dashboard.profile.ProfileActivity
import live.tadow.android.databinding.ActivityMainBinding
import live.tadow.android.extra.SessionManager
import live.tadow.android.extra.alertview.AlertView
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction

class MainActivity : AppCompatActivity() {
    lateinit var mSessionManager: SessionManager
    private lateinit var binding: ActivityMainBinding
    private var appBarConfiguration: AppBarConfiguration? = null
    /**
     * Image URL loaded in onCreate, kept so onResume can tell whether the stored one has changed.
     */
    var profileUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The session is read here and reused by the logout action and by onResume.
        mSessionManager = SessionManager(baseContext)
        profileUrl = mSessionManager.getString("profile_image")
        Glide.with(baseContext)
            .load(profileUrl)
            .placeholder(R.drawable.ic_profile)
            .circleCrop()
            .into(binding.profileIcon)

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val navController = navHostFragment.navController

        // The label is read from currentDestination on each change, so the title matches whichever
        // screen the controller has just shown.
        navController.addOnDestinationChangedListener { _, _, _ ->
            binding.titleTv.text = navController.currentDestination?.label
        }

        val djId = mSessionManager.getString("dj_id")
        val restaurantId = mSessionManager.getString("venue_id")
        // An empty stored id is treated as 0, so it counts the same as having no id.
        val djIdInt = if (djId == "") {
            0
        } else {
            djId.toInt()
        }
        val restaurantIdInt = if (restaurantId == "") {
            0
        } else {
            restaurantId.toInt()
        }
        // The event tab shows if either id is positive; for example, an empty dj_id and a venue_id
        // of "7" give 0 and 7, so the tab is visible.
        binding.bottomNavigationView.menu.findItem(R.id.action_event)
            .isVisible = djIdInt > 0 || restaurantIdInt > 0

        binding.bottomNavigationView.setupWithNavController(
            navController
        )

        // This listener replaces the one installed by setupWithNavController just above, which is
        // why the else branch must call onNavDestinationSelected itself to keep navigation
        // working.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener {
            if (it.itemId == R.id.action_logout) {
                val alert = AlertView(
                    "Logout",
                    "Are you sure you want to logout your account?",
                    AlertStyle.DIALOG
                )
                alert.setTheme(AlertTheme.DARK)
                alert.addAction(
                    AlertAction(
                        "Yes, I Want",
                        AlertActionStyle.DEFAULT
                    ) {
                        // The session is cleared before finishAffinity closes this activity and
                        // the ones below it in the task.
                        mSessionManager.clearSession()
                        finishAffinity()
                    }
                )
                alert.addAction(
                    AlertAction(
                        "Cancel",
                        AlertActionStyle.NEGATIVE
                    ) {

                    }
                )
                alert.show(this)
            } else {
                it.onNavDestinationSelected(navController)
            }
            // Returning true lets the tapped item show as selected; logout stays unselected, as the
            // alert decides.
            it.itemId != R.id.action_logout
        }
        binding.profileIcon.setOnClickListener {
            startActivity(Intent(baseContext, ProfileActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        if (profileUrl != mSessionManager.getString("profile_image")) {
            Glide.with(baseContext)
                .load(mSessionManager.getString("profile_image"))
                .placeholder(R.drawable.ic_profile)
                .circleCrop()
                .into(binding.profileIcon)
        }
    }
}
