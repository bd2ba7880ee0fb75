/*
 * RecyclerView adapter that shows each TimeZoneModel's timezone in a row and reports taps to the
 * listener supplied by the activity. The activity replaces the whole list through setData after
 * loading and on every search edit.
 */
package live.tadow.android.dashboard.artistbooking.timezone

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import live.tadow.android.backend.TimeZoneModel
import live.tadow.android.databinding.TimezoneItemBinding

class TimeZoneAdapter(
    private var mList: ArrayList<TimeZoneModel>,
    var mOnItemClickListener: OnItemClickListener
) :
    RecyclerView.Adapter<TimeZoneAdapter.TimeZoneItem>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeZoneItem {
        val binding = TimezoneItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimeZoneItem(binding)
    }

    override fun onBindViewHolder(holder: TimeZoneItem, position: Int) {
        holder.timeZoneTv.text = mList[position].timezone
        // The model is read with the position captured at bind time, while the reported position
        // is the holder's current absoluteAdapterPosition.
        holder.timeZoneTv.setOnClickListener {
            mOnItemClickListener.onItemClick(mList[position], holder.absoluteAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The reference is swapped rather than copied. notifyDataSetChanged then rebinds every row,
     * because no per-item diff is computed.
     */
    fun setData(list: ArrayList<TimeZoneModel>) {
        this.mList = list
        notifyDataSetChanged()
    }

    class TimeZoneItem(binding: TimezoneItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val timeZoneTv: TextView = binding.timeZoneTv
    }

    interface OnItemClickListener {
        fun onItemClick(model: TimeZoneModel, position: Int)
    }
}
