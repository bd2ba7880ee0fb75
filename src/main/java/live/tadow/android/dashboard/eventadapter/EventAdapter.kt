/*
 * Binds a list of EventModel records to RecyclerView rows, each showing the venue, a greeting
 * sentence, the price, and the show date and time as two separate strings. onCreateViewHolder
 * inflates a row binding, EventViewHolder keeps its five TextViews, and onBindViewHolder fills
 * them from mList and attaches a click handler that passes the row's model and position to the
 * listener. The adapter reads mList directly, so whoever changes the list must also notify the
 * adapter.
 */
package live.tadow.android.dashboard.eventadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Locale

import live.tadow.android.backend.EventModel
import live.tadow.android.databinding.EventItemViewBinding

class EventAdapter(private val mList: ArrayList<EventModel>, onItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<EventAdapter.EventViewHolder>() {
    /**
     * This is public and mutable, and each click reads it at click time, so replacing it after
     * construction affects rows that are already bound.
     */
    var mOnItemClickListener: OnItemClickListener = onItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder(EventItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
    override fun getItemCount(): Int {
        return mList.size
    }
    interface OnItemClickListener {
        fun onItemClick(model: EventModel, position: Int)
    }
    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val restaurantName = mList[position].restaurantName
        val djName = mList[position].djName
        holder.venueName.setText(restaurantName)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH)
        val timeFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
        // showDatetime must be non-null and match yyyy-MM-dd HH:mm:ss, otherwise parse throws; for
        // example, a stored time of 21:30:00 is shown as 09:30 PM by the hh:mm a format.
        val date = format.parse(mList[position].showDatetime!!)

        holder.decTv.text = "Hello $djName.\nYou have scheduled the event at $restaurantName for ${dateFormat.format(date)}."
        // The first $ is a literal dollar sign placed before the template, so a proposedPrice of
        // 50 is shown as $50.
        holder.payment.text = "$${mList[position].proposedPrice}"
        holder.showDate.text = dateFormat.format(date)
        holder.showTime.text = timeFormat.format(date)

        holder.itemView.setOnClickListener {
            // The position is read when the row is clicked rather than captured at bind time, so
            // it follows the row after items move.
            mOnItemClickListener.onItemClick(mList[holder.absoluteAdapterPosition], holder.absoluteAdapterPosition)
        }
    }
    class EventViewHolder(binding: EventItemViewBinding) : RecyclerView.ViewHolder(binding.root) {
        val venueName: TextView = binding.venueName
        val decTv: TextView = binding.decTv
        val payment: TextView = binding.payment
        val showDate: TextView = binding.showDate
        val showTime: TextView = binding.showTime
    }
}
