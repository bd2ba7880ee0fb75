/*
 * DIALOG is the only style; AlertView receives it through its constructor.
 */
package live.tadow.android.extra.alertview.enums

enum class AlertStyle {
    DIALOG
}
