/*
 * Creates a fresh user on the server over HTTP, copies its fields into the session and opens
 * ProfileActivity from the dashboard's profile icon. It then checks the shown data, the password
 * eye, the photo flow and Submit. The photo flow passes through the permission screen and a picker
 * result handed back by hand. After Submit the test logs in over HTTP to read what the server
 * stored, downloads the stored image to compare bytes, and then shows that picking a file of
 * unknown type leaves the stored photo as it was.
 */
package live.tadow.android.dashboard.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import live.tadow.android.R
import live.tadow.android.alertTexts
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.extra.CakePermission.PermissionActivity
import live.tadow.android.extra.SessionManager
import live.tadow.android.tapAlertAction
import live.tadow.android.visibleTexts
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The profile screen from the dashboard's profile icon: shown data, password eye, photo and Submit. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * A getter, so each use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val http = OkHttpClient()

    /**
     * Posts the form fields to the server base from the tadow.server system property plus the
     * method name, and parses the reply body as JSON; use closes the response.
     */
    private fun post(method: String, vararg fields: Pair<String, String>): JSONObject {
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(System.getProperty("tadow.server") + method).post(body).build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /**
     * Takes started intents off the application's queue until one targets screen, dropping the
     * others; the sequence ends at the first null, so first throws if none matches.
     */
    private fun started(screen: Class<out Activity>) =
        generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == screen.name }

    @Test
    fun profileShowsUpdatesAndSendsPhoto() {
        // The nanoTime suffix gives each run a new email, so addUserProfile never meets an account
        // from an earlier run.
        val email = "pro${System.nanoTime()}@example.com"
        val user = post("addUserProfile", "name" to "Pro", "phone" to "5550101", "email" to email, "password" to "pro12345")
            .getJSONArray("data").getJSONObject(0)
        val session = SessionManager(app)
        session.setData(session.IS_LOGIN, true)
        // The session gets the server's own values, so the screen shows what the server holds.
        listOf("id", "name", "email", "phone", "profile_image").forEach { session.setData(it, user.getString(it)) }
        val dashboard = Robolectric.buildActivity(MainDashboard::class.java).setup().get()
        dashboard.findViewById<View>(R.id.profileIcon).performClick()
        val p = Robolectric.buildActivity(ProfileActivity::class.java, started(ProfileActivity::class.java)).setup().get()
        assertTrue(visibleTexts(p).toString(), visibleTexts(p).containsAll(listOf("Pro", email, "5550101")))

        val password = p.findViewById<EditText>(R.id.passwordEt)
        p.findViewById<View>(R.id.passwordToggle).performClick()
        // The first tap shows the password (no transformation); the second hides it again.
        assertNull(password.transformationMethod)
        p.findViewById<View>(R.id.passwordToggle).performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)

        // the photo: CakePermission asks through PermissionActivity, the person allows, then the picker answers
        p.findViewById<View>(R.id.profileBtn).performClick()
        val ask = Robolectric.buildActivity(PermissionActivity::class.java, started(PermissionActivity::class.java)).setup().get()
        // The request is granted in the shadow app and answered with a zero for each permission,
        // zero being PackageManager.PERMISSION_GRANTED.
        val asked = shadowOf(ask).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        // An 8x8 PNG in a temp file is the picked photo; its bytes are compared with the server's
        // copy further down.
        val photo = File.createTempFile("photo", ".png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picker result goes to the intent ProfileActivity last started for result.
        shadowOf(p).receiveResult(shadowOf(p).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        p.findViewById<EditText>(R.id.userNameEt).setText("Pro Two")
        p.findViewById<EditText>(R.id.contactEt).setText("5550102")
        password.setText("pro67890")
        p.findViewById<View>(R.id.submitBtn).performClick()
        assertTrue(alertTexts(p).contains("Your profile has been updated."))
        tapAlertAction(p, "Okay")
        // Once the alert is dismissed, the session holds the new name and phone.
        assertEquals(listOf("Pro Two", "5550102"), listOf(session.getString("name"), session.getString("phone")))
        // the server took the new name, phone, password and photo
        val stored = post("loginUser", "email" to email, "password" to "pro67890").getJSONArray("data").getJSONObject(0)
        assertEquals(listOf("Pro Two", "5550102"), listOf(stored.getString("name"), stored.getString("phone")))
        val image = http.newCall(Request.Builder().url(stored.getString("profile_image")).build()).execute().use { it.body!!.bytes() }
        // The bytes are equal, so the upload stored the picked file unchanged.
        assertArrayEquals(photo.readBytes(), image)
        // a picked file of no known type is passed over, and the stored photo stays
        val photoPath = session.getString("profile_image")
        p.findViewById<View>(R.id.profileBtn).performClick()
        // An empty file whose extension matches no known type.
        val notes = File.createTempFile("notes", ".notatype")
        shadowOf(p).receiveResult(shadowOf(p).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))
        p.findViewById<View>(R.id.submitBtn).performClick()
        tapAlertAction(p, "Okay")
        // The session's photo path is the one from the earlier upload.
        assertEquals(photoPath, session.getString("profile_image"))
    }
}
