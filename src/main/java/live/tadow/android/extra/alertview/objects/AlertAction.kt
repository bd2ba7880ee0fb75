package live.tadow.android.extra.alertview.objects

import live.tadow.android.extra.alertview.enums.AlertActionStyle

/**
 * One row of an AlertView. The action receives this object when its row is tapped.
 */
class AlertAction(val title: String, val style: AlertActionStyle, val action: (AlertAction) -> Unit)
