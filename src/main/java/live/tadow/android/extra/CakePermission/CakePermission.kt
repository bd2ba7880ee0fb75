package live.tadow.android.extra.CakePermission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Collects permissions through the request methods, then check() reports to the listener:
 * granted at once when all are held, otherwise PermissionActivity asks for the missing ones.
 * The Context is the process's Application, which exists before any screen or service runs.
 */
class CakePermission private constructor() {

    private val permissions = LinkedHashSet<String>()
    private var listener: PermissionListener? = null

    fun requestCamera(): CakePermission = apply { permissions.add(Manifest.permission.CAMERA) }

    fun requestRECORDAUDIO(): CakePermission = apply { permissions.add(Manifest.permission.RECORD_AUDIO) }

    // Before API 33 notifications need no runtime permission.
    fun requestNotification(): CakePermission = apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.POST_NOTIFICATIONS)
    }

    fun requestStorageWithCamera(): CakePermission = apply {
        permissions.add(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
        )
        permissions.add(Manifest.permission.CAMERA)
    }

    fun setPermissionListener(listener: PermissionListener): CakePermission = apply { this.listener = listener }

    fun check() {
        val context = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            listener?.onPermissionGranted()
            return
        }
        val requestId = synchronized(pending) {
            nextId++
            pending[nextId] = this
            nextId
        }
        // Started from the application context, so it needs a task of its own flag.
        context.startActivity(
            Intent(context, PermissionActivity::class.java)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, missing.toTypedArray())
                .putExtra(PermissionActivity.EXTRA_REQUEST_ID, requestId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        // Requests waiting for PermissionActivity's answer, by request id.
        private val pending = HashMap<Int, CakePermission>()
        private var nextId = 0

        @JvmStatic
        fun create(): CakePermission = CakePermission()

        internal fun deliver(requestId: Int, denied: List<String>) {
            val request = synchronized(pending) { pending.remove(requestId) } ?: return
            if (denied.isEmpty()) request.listener?.onPermissionGranted()
            else request.listener?.onPermissionDenied(denied)
        }
    }
}
