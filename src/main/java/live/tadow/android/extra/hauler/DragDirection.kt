/*
 * The direction HaulerView reports when content is released past the dismiss distance.
 */
package live.tadow.android.extra.hauler

enum class DragDirection {
    UP, DOWN
}
