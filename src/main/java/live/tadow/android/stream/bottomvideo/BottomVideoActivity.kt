/*
 * Lays out a video panel and a chat view inside a bottom sheet. As the sheet slides, the panel
 * grows from half the screen width toward full width, its margins shrink, the bottom navigation
 * slides away and the chat fades in. A button toggles the sheet between collapsed and expanded.
 * One ExoPlayer plays a single fixed media item. Its position, item index and play flag are saved
 * when it is released in onDestroy.
 */
package live.tadow.android.stream.bottomvideo

import android.os.Bundle
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import com.google.android.material.bottomsheet.BottomSheetBehavior

import live.tadow.android.R
import live.tadow.android.databinding.ActivityBottomVideoBinding

/** Persistent bottom sheet with a video panel that resizes as the sheet slides. */
class BottomVideoActivity : AppCompatActivity() {

  lateinit var binding: ActivityBottomVideoBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityBottomVideoBinding.inflate(layoutInflater)
    setContentView(binding.root)

    val behavior = BottomSheetBehavior.from(
      findViewById<FrameLayout>(R.id.bottomSheet)
    )
    val displayMetrics = resources.displayMetrics
    val density = displayMetrics.density
    val screenWidth = displayMetrics.widthPixels.toFloat()
    val desiredWidth = screenWidth / 2
    // The 16:9 height of the half-width panel plus 10dp. For example, a 1080px-wide screen with
    // density 3 gives 540px width and 303 + 30 = 333px.
    var desiredHeight = getHeightFromWidth(desiredWidth) + (10 * density)

    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
          BottomSheetBehavior.STATE_EXPANDED -> {
            // The peek height is set when the sheet first expands, once the navigation bar has
            // been measured. The collapsed sheet then shows the video above the navigation.
            behavior.peekHeight = (desiredHeight + binding.bottomNavigation.height).toInt()
          }
        }
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // slideOffset runs from 0 when collapsed to 1 when expanded. At 0.5 on a 1080px screen
        // this gives 810px width and a 15px margin at density 3.
        val toWidth = screenWidth * 0.5f * (1 + slideOffset)
        val margin = (10 * density * (1 - slideOffset)).toInt()
        val layoutParams = binding.videoLayout.layoutParams as LinearLayout.LayoutParams
        // Only offsets above 0 widen the panel. At 0 or below, toWidth does not exceed half the
        // width, and only the bottom margin changes.
        if (desiredWidth < toWidth) {
          binding.bottomNavigation.translationY = (binding.bottomNavigation.height * slideOffset)
          layoutParams.width = toWidth.toInt()
          layoutParams.rightMargin = margin
          layoutParams.bottomMargin = margin
        } else {
          layoutParams.bottomMargin = ((1 -  slideOffset) * binding.bottomNavigation.height).toInt()
        }
        binding.videoLayout.layoutParams = layoutParams

        // The chat is invisible when collapsed and opaque when expanded.
        binding.chatView.alpha = slideOffset
        Log.w("translationY", "" + binding.bottomNavigation.height)
      }
    })

    binding.buttonBottomSheetPersistent.setOnClickListener {
      behavior.state = if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
        BottomSheetBehavior.STATE_COLLAPSED
      } else {
        BottomSheetBehavior.STATE_EXPANDED
      }
    }

    initializePlayer()
  }

  /**
   * Kept nullable so releasePlayer can clear it. The three fields below carry playback state
   * across a release.
   */
  private var player: ExoPlayer? = null

  private var playWhenReady = true
  private var mediaItemIndex = 0
  private var playbackPosition = 0L

  private fun initializePlayer() {
    val player = ExoPlayer.Builder(this)
      .build()
      .also { exoPlayer ->
        binding.playerView.player = exoPlayer
        (binding.playerView.videoSurfaceView as SurfaceView).holder.setFixedSize(
          1,
          1
        )
        val mediaItem = MediaItem.fromUri("http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4")
        exoPlayer.setMediaItem(mediaItem)
        // Sets the playlist to start at the saved item index and position.
        exoPlayer.setMediaItems(
          listOf(mediaItem),
          mediaItemIndex,
          playbackPosition
        )
        exoPlayer.playWhenReady = playWhenReady
        exoPlayer.prepare()
      }

    this.player = player
  }

  private fun releasePlayer() {
    player?.let { exoPlayer ->
      playbackPosition = exoPlayer.currentPosition
      mediaItemIndex = exoPlayer.currentMediaItemIndex
      playWhenReady = exoPlayer.playWhenReady
      exoPlayer.release()
    }
    player = null
  }

  override fun onDestroy() {
    releasePlayer()
    super.onDestroy()
  }

  private fun getHeightFromWidth(width: Float): Int {
    // For example, a width of 540 gives 303.75, which truncates to 303.
    return (width * (9.0f / 16f)).toInt()
  }

}
