/*
 * Shows artist records as rows, each with a circular profile image, a name, an adopted name and
 * comma-split specialities shown as tags. Taps are passed to the listener with the row's position
 * at the moment of the tap. filterList replaces the backing list with another one, and every later
 * count and bind reads from the new list.
 */
package live.tadow.android.dashboard.artistadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import live.tadow.android.R
import live.tadow.android.backend.ArtistModel
import live.tadow.android.databinding.ArtistItemViewBinding
import live.tadow.android.extra.tagview.TagContainerLayout

class ArtistAdapter(
    private val mContext: Context,
    private var mList: ArrayList<ArtistModel>,
    var mOnItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder>() {

    class ArtistViewHolder(binding: ArtistItemViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val mName: TextView = binding.mName
        val mAdoptedName: TextView = binding.mAdoptedName
        val mTagLayout: TagContainerLayout = binding.mTagLayout
        val profileImage: ImageView = binding.profileImage
    }

    interface OnItemClickListener {
        fun onItemClick(model: ArtistModel, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder {
        val binding =
            ArtistItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ArtistViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ArtistViewHolder, position: Int) {

        // The logo drawable shows while the image loads, and circleCrop clips the loaded image to
        // a circle.
        Glide.with(mContext).load(mList[position].profileImage).placeholder(R.drawable.ic_logo)
            .circleCrop()
            .into(holder.profileImage)

        // An empty specialities string gives no tags, because splitting it would give one empty
        // tag.
        val tagsList = if (mList[position].specialities != "") {
            mList[position].specialities.split(",")
        } else {
            ArrayList<String>()
        }


        // Tags are reset on every bind because a recycled row still shows its previous artist's
        // tags.
        holder.mTagLayout.setTags(tagsList)

        holder.mName.text = mList[position].name
        holder.mAdoptedName.text = mList[position].adoptedName


        // The position is read when the tap happens, so the listener gets the row's current item.
        holder.itemView.setOnClickListener {
            mOnItemClickListener.onItemClick(
                mList[holder.absoluteAdapterPosition], holder.absoluteAdapterPosition
            )
        }
    }

    /**
     * The caller's list becomes the backing list itself, with no copy made, and every row is
     * redrawn because no per-item changes are worked out.
     */
    fun filterList(filterlist: ArrayList<ArtistModel>) {
        mList = filterlist
        notifyDataSetChanged()
    }

}
