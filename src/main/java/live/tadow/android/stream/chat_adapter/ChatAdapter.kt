/*
 * Shows chat messages in RecyclerView rows built from one item layout, filling each row's name,
 * text and time. A row hides its name header when the previous message has the same user id, so
 * runs of messages share one name. Each message's colour string tints a side view and the name
 * text, with white used when the string is empty.
 */
package live.tadow.android.stream.chat_adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import live.tadow.android.R
import live.tadow.android.backend.ChatModel

class ChatAdapter(private val mContext: Context, private val mList: ArrayList<ChatModel>): RecyclerView.Adapter<ChatAdapter.ChatViewHolder>() {

    class ChatViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val userNameLayout: LinearLayout = itemView.findViewById(R.id.userNameLayout)
        val userName: TextView = itemView.findViewById(R.id.userName)
        val userMsg: TextView = itemView.findViewById(R.id.userMsg)
        val userMsgImg: ImageView = itemView.findViewById(R.id.userMsgImg)
        val datetime: TextView = itemView.findViewById(R.id.datetime)
        val extraView: View = itemView.findViewById(R.id.extraView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_item, parent, false)
        return ChatViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        holder.userName.text = mList[position].userName
        holder.userMsg.text = mList[position].userMsg
        holder.datetime.text = " • " + mList[position].userTime
        // Rows are reused, so both visibilities are reset on every bind and are not carried over
        // from an earlier item.
        holder.userMsgImg.visibility = View.GONE
        holder.userMsg.visibility = View.VISIBLE

        // Row 0 has no previous message and always shows its name; for ids A, A, B only rows 0 and
        // 2 show one.
        if (position > 0) {
            if (mList[position-1].userId == mList[position].userId)
                holder.userNameLayout.visibility = View.GONE
            else
                holder.userNameLayout.visibility = View.VISIBLE
        }
        else
            holder.userNameLayout.visibility = View.VISIBLE

        val chatMsgColor = mList[position].userMsgColor
        // A non-empty colour must be in a form Color.parseColor accepts, such as #RRGGBB, or it
        // throws.
        holder.extraView.setBackgroundColor(Color.parseColor(if (chatMsgColor != "") chatMsgColor else "#FFFFFF"))
        holder.userName.setTextColor(Color.parseColor(if (chatMsgColor == "") "#FFFFFF" else chatMsgColor))
    }

}
