package live.tadow.android.extra.CakePermission

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import live.tadow.android.R

/**
 * Transparent screen that asks for the permissions CakePermission.check() found missing, reports
 * the outcome and closes. When a denied permission can no longer be asked for, a dialog offers
 * the app's settings page first.
 */
class PermissionActivity : ComponentActivity() {

    private val requestPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { onResult() }

    private val permissions: Array<String>
        get() = intent.getStringArrayExtra(EXTRA_PERMISSIONS) ?: emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After re-creation the pending request's result still arrives, so it is not asked again.
        if (savedInstanceState == null) requestPermissions.launch(permissions)
    }

    // The grants are read back rather than taken from the result, which is empty when the
    // request was interrupted.
    private fun onResult() {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        CakePermission.deliver(intent.getIntExtra(EXTRA_REQUEST_ID, -1), denied)
        if (denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(this, it) }) {
            AlertDialog.Builder(this)
                .setMessage(R.string.permissionDeniedMsg)
                .setNegativeButton(R.string.cakepermission_close, null)
                .setPositiveButton(R.string.cakepermission_setting) { _, _ ->
                    startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                    )
                }
                .setOnDismissListener { finish() }
                .show()
        } else {
            finish()
        }
    }

    companion object {
        const val EXTRA_PERMISSIONS = "permissions"
        const val EXTRA_REQUEST_ID = "requestId"
    }
}
