/*
 * Sets up shared services once, when the app process starts, and keeps them in companion fields so
 * any code can reach them without a context. onCreate starts Firebase, fetches the API client and
 * the podcast and stream helpers, and builds one ExoPlayer. playerPrepare and playerRelease both
 * act on that single shared player. Both depend on onCreate having run first.
 */
package live.tadow.android

import android.app.Application
import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.google.firebase.FirebaseApp
import live.tadow.android.backend.APIClient
import live.tadow.android.blockbuster.handler.PodcastHandler
import live.tadow.android.tadowstream.StreamHelper
import live.tadow.android.tadowstream.VideoStreamHelper
import live.tadow.android.tadowvibe.StreamManager

public class MyApplication : Application() {


    override fun onCreate() {

        super.onCreate()
        //Initialising Firebase
        FirebaseApp.initializeApp(this)

        // Initializing our Api client
        apiClient = APIClient().getInstance()!!

        mPodcastHandler = PodcastHandler.getInstance(applicationContext)

        // Kept because playerRelease builds the replacement player from this context.
        mAppContext = applicationContext
        mExoPlayer = ExoPlayer.Builder(applicationContext).build()

        mVideoStreamHelper = VideoStreamHelper.getInstance(applicationContext)

        mStreamHelper = StreamHelper.getInstance(applicationContext)

        mStreamManager = StreamManager.getInstance(applicationContext)

    }

    companion object {
        // RETAINING REFRENCE OF API CLIENT
        lateinit var apiClient: APIClient

        /**
         * Like the other lateinit fields here, reading it before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mStreamHelper: StreamHelper

        lateinit var mPodcastHandler: PodcastHandler

        lateinit var mVideoStreamHelper: VideoStreamHelper

        /**
         * Null until onCreate builds it; the safe calls below make playerPrepare do nothing while
         * it is null.
         */
        var mExoPlayer : ExoPlayer? = null
        private lateinit var mAppContext: Context

        lateinit var mStreamManager: StreamManager

        public fun playerPrepare(url: String) {
            // Set the media item to be played.
            val item: MediaItem = MediaItem.fromUri(url)
            // Replaces whatever item the shared player held before, so only one URL plays at a
            // time.
            mExoPlayer?.setMediaItem(item)
            // Prepare the player.
            mExoPlayer?.setPlayWhenReady(true)
            // Play-when-ready is set before prepare, so playback starts as soon as enough data is
            // buffered.
            mExoPlayer?.prepare()
        }

        public fun playerRelease() {
            // A released player cannot be prepared again, so a new one takes its place.
            if (mExoPlayer != null) {
                mExoPlayer?.release()
                mExoPlayer = ExoPlayer.Builder(mAppContext).build()
            }
        }

    }

}
