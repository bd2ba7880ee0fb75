package live.tadow.android.extra.alertview.enums

/**
 * DEFAULT keeps the row's own text colour; NEGATIVE shows the title in R.color.textDanger.
 */
enum class AlertActionStyle {
    DEFAULT, NEGATIVE
}
