/*
 * Shows channel records in a RecyclerView, one row per list entry with name, description,
 * comma-split tags, a Glide-loaded image, a paid badge and a live or offline label. Rows are
 * inflated in onCreateViewHolder, filled in onBindViewHolder, and taps are passed to the supplied
 * listener. moveItem reorders the list passed in by the caller, so that list changes too.
 */
package live.tadow.android.dashboard.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import live.tadow.android.backend.ChannelModel
import live.tadow.android.databinding.ChannelItemBinding
import live.tadow.android.extra.tagview.TagContainerLayout

class ChannelAdapter(
    private val mContext: Context,
    private val mList: ArrayList<ChannelModel>,
    var mOnItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    /**
     * Returns RecyclerView's default id, so rows get no stable ids from this adapter.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * Keeps the bound views so each rebind of a recycled row skips the view lookups.
     */
    class ChannelViewHolder(binding: ChannelItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val paidIv: ImageView = binding.paidIv
        val channelImg: ImageView = binding.channelImg
        val channelName: TextView = binding.channelName
        val channelDes: TextView = binding.channelDes
        val mTagLayout: TagContainerLayout = binding.mTagLayout
        val liveTag: TextView = binding.liveTag
    }

    interface OnItemClickListener {
        fun onItemClick(model: ChannelModel, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        // The attach flag is false because RecyclerView attaches the row itself, and the parent
        // only supplies layout params.
        val binding = ChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.channelName.text = mList[position].channelName
        holder.channelDes.text = mList[position].description


        // An empty string gives no tags, since splitting "" would give one empty tag. There is no
        // trimming, so "rock, pop" gives "rock" and " pop".
        val tagsList = if (mList[position].tags != "") {
            mList[position].tags.split(",")

        } else {
            ArrayList<String>()
        }

        // Tags are set on every bind because a recycled row still holds the tags of its last
        // channel.
        holder.mTagLayout.setTags(tagsList)

        holder.itemView.setOnClickListener {
            // The model and position are the holder's current ones, so they follow later moves.
            mOnItemClickListener.onItemClick(model = mList[holder.absoluteAdapterPosition], position = holder.absoluteAdapterPosition)
        }

        // The image is cropped to fill the view first, and then its corners are rounded with a
        // 16-pixel radius.
        val options: RequestOptions = RequestOptions()
            .transforms(CenterCrop(), RoundedCorners(16))


        Glide.with(mContext)
            .load(mList[position].channelImage)
            .apply(options)
            .into(holder.channelImg)

        // Both branches set visibility, so a recycled row never keeps the badge from an earlier
        // paid channel.
        if (mList[position].isPaid == 1)
            holder.paidIv.visibility = View.VISIBLE
        else
            holder.paidIv.visibility = View.GONE

        // A null isLive and any value other than 1, such as 0 or 2, both show Offline.
        if (mList[position].isLive == null || mList[position].isLive != 1) {
            holder.liveTag.text = "Offline"
            holder.liveTag.setBackgroundColor(Color.parseColor("#F44336"))
        } else {
            holder.liveTag.text = "Live"
            holder.liveTag.setBackgroundColor(Color.parseColor("#4CAF50"))
        }


    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * An element is removed and then inserted at the target index, so moving 0 to 2 in [A,B,C]
     * gives [B,C,A]. notifyItemMoved then shifts the row without rebinding the other rows.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if (fromPosition < mList.size && toPosition < mList.size) {
            val item = mList.removeAt(fromPosition)
            mList.add(toPosition, item)
            notifyItemMoved(fromPosition, toPosition)
        }
    }


}
