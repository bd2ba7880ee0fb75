/*
 * Builds a bottom-sheet alert. Callers construct it, optionally set the theme, add actions, then
 * call show with an activity. onCreateView reads the theme and the action list when the view is
 * made, so both must be set before show. The dark and light bindings expose the same views, so
 * either branch fills the same locals and the rest of the method treats them alike.
 */
package live.tadow.android.extra.alertview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import live.tadow.android.R
import live.tadow.android.databinding.AlertLayoutDarkBinding
import live.tadow.android.databinding.AlertLayoutLightBinding
import live.tadow.android.extra.alertview.enums.AlertActionStyle
import live.tadow.android.extra.alertview.enums.AlertStyle
import live.tadow.android.extra.alertview.enums.AlertTheme
import live.tadow.android.extra.alertview.objects.AlertAction

/**
 * Title, message and one row per added action. Tapping a row runs its action, then closes the
 * alert. The defaults only serve the fragment's own re-creation, which closes the alert because
 * the actions are not kept.
 */
class AlertView(
    private val title: String? = null,
    private val message: String? = null,
    private val style: AlertStyle = AlertStyle.DIALOG,
    private val cancelable: Boolean = true
) : BottomSheetDialogFragment() {

    private var alertTheme = AlertTheme.LIGHT
    private val actions = ArrayList<AlertAction>()

    fun setTheme(theme: AlertTheme) {
        alertTheme = theme
    }

    fun addAction(action: AlertAction) {
        actions.add(action)
    }

    fun show(activity: FragmentActivity) {
        // Set just before the fragment is added; it decides whether back or a tap outside closes
        // the sheet.
        isCancelable = cancelable
        show(activity.supportFragmentManager, tag)
    }

    /**
     * BottomSheetDialogFragment builds its dialog with this style.
     */
    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: LinearLayout
        val tvTitle: TextView
        val tvMessage: TextView
        val actionsLayout: LinearLayout
        val tvCancel: TextView
        if (alertTheme == AlertTheme.DARK) {
            val binding = AlertLayoutDarkBinding.inflate(inflater, container, false)
            root = binding.root; tvTitle = binding.tvTitle; tvMessage = binding.tvMessage
            actionsLayout = binding.actionsLayout; tvCancel = binding.tvCancel
        } else {
            val binding = AlertLayoutLightBinding.inflate(inflater, container, false)
            root = binding.root; tvTitle = binding.tvTitle; tvMessage = binding.tvMessage
            actionsLayout = binding.actionsLayout; tvCancel = binding.tvCancel
        }
        tvTitle.text = title
        // A null or empty title or message hides its row entirely rather than leaving a blank
        // line.
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvMessage.text = message
        tvMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A DIALOG offers only the added actions, so the separate cancel row stays hidden.
        tvCancel.visibility = View.GONE

        val rowLayout = if (alertTheme == AlertTheme.DARK) R.layout.action_layout_dark else R.layout.action_layout_light
        for (action in actions) {
            // Inflated with attachToRoot false, so the row gets actionsLayout's layout params; it
            // is added explicitly below.
            val row = inflater.inflate(rowLayout, actionsLayout, false)
            val tvAction: TextView = row.findViewById(R.id.tvAction)
            tvAction.text = action.title
            if (action.style == AlertActionStyle.NEGATIVE) {
                tvAction.setTextColor(ContextCompat.getColor(inflater.context, R.color.textDanger))
            }
            row.setOnClickListener {
                // The action runs while the alert is still showing and receives its own
                // AlertAction; dismiss follows only after it returns.
                action.action(action)
                dismiss()
            }
            actionsLayout.addView(row)
        }
        return root
    }
}
