package live.tadow.android.extra.alertview.enums

/**
 * Picks the layout pair: alert_layout_light / action_layout_light or their dark versions.
 */
enum class AlertTheme {
    LIGHT, DARK
}
