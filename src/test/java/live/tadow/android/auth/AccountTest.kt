package live.tadow.android.auth

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import live.tadow.android.R
import live.tadow.android.alertTexts
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.extra.CakePermission.PermissionActivity
import live.tadow.android.extra.SessionManager
import live.tadow.android.tapAlertAction
import live.tadow.android.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The account jobs from the login screen: log in, sign up, forgot password, Google, and log out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Both are getters, so each use fetches the current application and builds a new
     * SessionManager over it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val session get() = SessionManager(app)

    /**
     * Returns the controller rather than the activity, so a caller can recreate the screen. The
     * looper run after the completion call lets the navigation it posts take effect.
     */
    private fun toLoginScreen() = Robolectric.buildActivity(AuthActivity::class.java).setup().also {
        shadowOf(it.get().findViewById<VideoView>(R.id.videoview)).onCompletionListener.onCompletion(null)
        waitUntil { true }
    }

    private fun toLogin() = toLoginScreen().get()

    /**
     * Null when the controller has no current destination.
     */
    private fun AuthActivity.destination() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)
        as NavHostFragment).navController.currentDestination?.id

    private fun AuthActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * One looper run after the click shows any alert posted at once. Answers from the server come
     * later; alertTexts and answerDialog wait for those.
     */
    private fun AuthActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        waitUntil { true }
    }

    /** The alert shows [lines]; Okay closes it. */
    private fun AuthActivity.alertShows(vararg lines: String) {
        // alertTexts waits until an alert shows. containsAll lets extra texts such as action words
        // pass, and the failure message lists every text seen. Tapping Okay closes the alert, so
        // the next check finds a new one.
        val texts = alertTexts(this)
        assertTrue(texts.toString(), texts.containsAll(lines.toList()))
        tapAlertAction(this, "Okay")
    }

    /** The message of the app's own dialog (not the loading box), after which its ok is tapped. */
    private fun answerDialog(): String {
        // A non-empty message skips the loading box. The last showing dialog is taken, so older
        // ones do not match.
        fun shown() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .lastOrNull { it.isShowing && !it.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() }
        waitUntil { shown() != null }
        val dialog = shown()!!
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        return message
    }

    /**
     * Each nextStartedActivity call removes the start it returns, and the sequence ends at the
     * first null. A second call therefore sees only starts made since the first.
     */
    private fun startedScreens() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()

    @Test
    fun logIn() {
        val a = toLogin()
        // With both fields empty the email check comes first; the wrong password only fails once
        // the server answers.
        a.tap(R.id.loginBtn)
        a.alertShows("Required", "Please enter email address.")
        a.type(R.id.userEmail, "fan@example.com")
        a.tap(R.id.loginBtn)
        a.alertShows("Required", "Please enter password.")
        a.type(R.id.userPassword, "wrong")
        a.tap(R.id.loginBtn)
        a.alertShows("Oops", "Invalid email or password.")
        a.type(R.id.userPassword, "fan12345")
        a.tap(R.id.loginBtn)
        waitUntil { a.isFinishing }
        assertTrue(session.isLoggedIn)
        // The seeded account has id "1" and is_dj "0".
        assertEquals(listOf("1", "fan@example.com", "0"), listOf(session.getString("id"), session.getString("email"), session.getString("is_dj")))
        assertTrue(MainDashboard::class.java.name in startedScreens())
    }

    @Test
    fun signUp() {
        val a = toLogin()
        // On the login screen this button opens sign-up; on the sign-up and forgot-password
        // screens the same id submits.
        a.tap(R.id.signUpBtn)
        // each blank field in turn stops the sign-up with its alert
        for ((field, text, alert) in listOf(Triple(R.id.userName, "Ada", "Please write your name."),
            Triple(R.id.userNumber, "5550100", "Please write contact number."),
            Triple(R.id.userEmail, "fan@example.com", "Please write email address."),
            Triple(R.id.userPassword, "ada12345", "Please write password."))) {
            // The triples follow the order the checks fire. Each field is filled after its alert,
            // so the next tap reaches the next check.
            a.tap(R.id.signUpBtn)
            a.alertShows("Required", alert)
            a.type(field, text)
        }
        a.tap(R.id.signUpBtn)
        a.alertShows("Oops", "This email is already registered. Please log in.")
        // The server lives for the whole test JVM run, so a nanoTime suffix keeps this address new
        // on every run.
        val email = "ada${System.nanoTime()}@example.com"
        a.type(R.id.userEmail, email)
        a.tap(R.id.signUpBtn)
        // Success comes as a plain AlertDialog, not an AlertView; answerDialog taps its positive
        // button.
        assertEquals("Your account has been created successfully.", answerDialog())
        assertTrue(session.isLoggedIn && a.isFinishing)
        assertEquals(listOf("Ada", email), listOf(session.getString("name"), session.getString("email")))
        assertTrue(MainDashboard::class.java.name in startedScreens())
    }

    @Test
    fun forgotPassword() {
        val a = toLogin()
        a.tap(R.id.forgotPasswordBtn)
        a.tap(R.id.signUpBtn)
        a.alertShows("Required", "Please write email address.")
        a.type(R.id.userEmail, "nobody@example.com")
        a.tap(R.id.signUpBtn)
        a.alertShows("Oops", "No account is registered with this email address.")
        a.type(R.id.userEmail, "fan@example.com")
        a.tap(R.id.signUpBtn)
        assertEquals("A password reset link has been sent to fan@example.com.", answerDialog())
        // Confirming the reset dialog returns to login.
        assertEquals(R.id.loginFragment, a.destination())
    }

    @Test
    fun answersThatComeAfterTheScreenIsGoneAreDropped() {
        // A fresh address means the sign-up pass would create and log in an account if its late
        // answer were still acted on.
        val email = "late${System.nanoTime()}@example.com"
        for ((screen, fields) in listOf(
            R.id.loginBtn to listOf(R.id.userEmail to "fan@example.com", R.id.userPassword to "fan12345"),
            R.id.signUpBtn to listOf(R.id.userName to "Late", R.id.userNumber to "5550103", R.id.userEmail to email, R.id.userPassword to "late1234"),
            R.id.forgotPasswordBtn to listOf(R.id.userEmail to "fan@example.com"))) {
            val login = toLoginScreen()
            if (screen != R.id.loginBtn) login.get().tap(screen)
            fields.forEach { (id, text) -> login.get().type(id, text) }
            // performClick without tap, so the looper does not run before the screen is recreated.
            login.get().findViewById<View>(if (screen == R.id.loginBtn) screen else R.id.signUpBtn).performClick()
            // the device turns before the answer comes: the screen that asked for it is gone
            login.recreate()
            // About one second of real time (50 × 20 ms), with a looper run each step, for the
            // three answers to arrive.
            repeat(50) { Thread.sleep(20); waitUntil { true } }
        }
        // Any login or sign-up answer handled by a gone screen would have left the session logged
        // in.
        assertFalse(session.isLoggedIn)
    }

    @Test
    fun googleSignInWithoutPlayServicesOffersSignUp() {
        val a = toLogin()
        a.tap(R.id.loginWithGoogle)
        val texts = alertTexts(a)
        // startsWith, since the message goes on past this sentence.
        assertTrue(texts.toString(), texts.any { it.startsWith("Your device does not support Google Authentication.") })
        tapAlertAction(a, "Create an account?")
        assertEquals(R.id.signUpFragment, a.destination())
    }

    @Test
    fun logOutFromDashboard() {
        // A logged-in session lets the dashboard open without going to login.
        session.apply { setData(IS_LOGIN, true); setData("id", "1"); setData("name", "Fan") }
        val dashboard = Robolectric.buildActivity(MainDashboard::class.java).setup().get()
        // the notification permission request came up
        assertTrue(PermissionActivity::class.java.name in startedScreens())
        dashboard.findViewById<View>(R.id.action_logout).performClick()
        assertTrue(alertTexts(dashboard).contains("Are you sure you want to logout your account?"))
        tapAlertAction(dashboard, "Yes, I Want")
        // Confirming ends the dashboard and the session; a new login screen then lands on the
        // login fragment.
        assertTrue(dashboard.isFinishing)
        assertFalse(session.isLoggedIn)
        assertEquals(R.id.loginFragment, toLogin().destination())
    }
}
