/*
 * Posts a notification that opens DeepLinkActivity with a given uri. It first makes sure the
 * notification channel exists, then asks for the notification permission through CakePermission.
 * createNotification builds the channel (API 26+), the tap intent and the notification, then
 * leaves the posting to the permission listener. Nothing appears until the grant callback runs,
 * and a denial only logs a warning. Every notification uses the same id, so a new one replaces the
 * previous one instead of stacking.
 */
package live.tadow.android.extra

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import live.tadow.android.R
import live.tadow.android.extra.CakePermission.CakePermission
import live.tadow.android.extra.CakePermission.PermissionListener
import live.tadow.android.stream.DeepLinkActivity

class NotificationHelper(private val context: Context) {
    private val NOTIFICATION_ID = 2555
    private val CHANNEL_Name = "tadow boom"
    private val CHANNEL_ID = "tadow_channel_id"

    fun createNotification(name: String?, descriptionText: String?, uri: Uri,isAppInForeground:Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every call; the existing channel only gets its name and description updated.
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_Name, importance)
            channel.description = "tadow channel description"
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        val notificationIntent = Intent(context, DeepLinkActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK clears
        // that task before DeepLinkActivity starts.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        notificationIntent.data = uri
        // In the foreground the tap target is an Intent with no component or uri, so the deep link
        // is attached only when the app is in the background.
        val intent = if(isAppInForeground){
            Intent()
        }else{
            notificationIntent
        }
        // FLAG_IMMUTABLE is required when targeting API 31 or later. FLAG_UPDATE_CURRENT refreshes
        // the extras of a matching earlier PendingIntent instead of keeping the old ones.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentTitle(name)
            .setContentText(descriptionText)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        // The listener captures the builder and builds it only when the grant arrives, and check()
        // starts the request.
        CakePermission.create().requestNotification().setPermissionListener(
            object : PermissionListener {
                @SuppressLint("MissingPermission")
                override fun onPermissionGranted() {
                    val notificationManager = NotificationManagerCompat.from(context)
                    // The grant is checked again here (API 33+, where the permission exists), and
                    // if it is not held nothing is posted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                            context,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return
                    }
                    notificationManager.notify(NOTIFICATION_ID, builder.build())
                }

                override fun onPermissionDenied(deniedPermissions: List<String>) {
                    Log.w("onPermissionDenied", "Notification Permissions Denied")
                }
            }
        ).check()
    }
}
