/*
 * Shows the user's notifications inside the content container that the base page activity
 * provides. On creation, and again on each pull-to-refresh, it hides the list, shows a spinner,
 * and queries the notifications endpoint on a background coroutine with the stored user id and
 * last seen notification id. Back on the main thread it saves any higher max id the server
 * returned, then shows either the list through the inner adapter or the empty view. setupUI must
 * run before fetchNotifications, because it initializes the lateinit views that the fetch touches.
 */
package com.solnovia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bidding.UserSessionPrefs
import com.solnovia.R
import com.solnovia.network.NotificationItem
import com.solnovia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NotificationsActivity : BasePageActivity() {

    override val pageTitle = "Notifications"
    override val pageSubtitle = "Stay updated"
    
    // Nav IDs
    override val drawerMenuId = R.id.nav_home
    override val bottomMenuId = R.id.bottom_home

    private lateinit var rvNotifications: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: View
    private lateinit var adapter: NotificationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUI()
        fetchNotifications()
    }

    private fun setupUI() {
        val contentContainer = contentContainer ?: return
        // Removes whatever the container already holds, so the inflated notifications layout
        // becomes its only child.
        contentContainer.removeAllViews()
        
        // Inflates with attachToRoot false so the container's layout params apply, then adds the
        // view explicitly on the next line.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_notifications, contentContainer, false)
        contentContainer.addView(view)

        rvNotifications = view.findViewById(R.id.rvNotifications)
        progressBar = view.findViewById(R.id.progressBar)
        emptyView = view.findViewById(R.id.emptyView)

        adapter = NotificationsAdapter()
        rvNotifications.layoutManager = LinearLayoutManager(this)
        rvNotifications.adapter = adapter
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        fetchNotifications()
    }

    private fun fetchNotifications() {
        // Resets all three views first, so a stale list or empty message is not shown while a
        // reload is in flight.
        progressBar.visibility = View.VISIBLE
        rvNotifications.visibility = View.GONE
        emptyView.visibility = View.GONE

        // The network call runs on the IO dispatcher, and every view change below is switched back
        // to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val prefManager = UserSessionPrefs(this@NotificationsActivity)
                val prefs = prefManager.prefs
                // Both stored ids fall back to 0 when nothing has been saved yet, and they are
                // sent as strings in the query map.
                val lastSeenId = prefs.getInt("last_seen_notification_id", 0)

                val service = RetrofitClient.apiService
                val params = mapOf(
                    "user_id" to prefs.getInt("user_id", 0).toString(),
                    "last_seen_id" to lastSeenId.toString()
                )
                val response = service.getNotifications(params)

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    // The call counts as successful only when the HTTP status is successful and
                    // the body's own success flag is exactly true; a null body fails.
                    if (response.isSuccessful && response.body()?.success == true) {
                        val list = response.body()?.data?.notifications ?: emptyList()
                        
                        // Update last seen ID to max ID returned by server
                        val maxId = response.body()?.data?.maxId ?: 0
                        // The stored id only moves forward: with lastSeenId 40, a maxId of 35 or a
                        // missing maxId (read as 0) leaves 40 in place, while 52 replaces it.
                        if (maxId > lastSeenId) {
                            prefManager.prefs.edit().putInt("last_seen_notification_id", maxId).apply()
                        }

                        if (list.isEmpty()) {
                            rvNotifications.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                        } else {
                            adapter.updateNotifications(list)
                            rvNotifications.visibility = View.VISIBLE
                            emptyView.visibility = View.GONE
                        }
                    } else {
                        // On a failed response the list stays hidden from the reset above, so only
                        // the empty view appears.
                        emptyView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown by the request or by reading preferences ends up here,
                // hides the spinner and shows the empty view with a toast.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    showToast("Failed to load notifications")
                }
            }
        }
    }

    /**
     * Holds one immutable list, replaced as a whole on each update.
     */
    inner class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {
        private var notifications = listOf<NotificationItem>()

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(notifications[position])
        }

        override fun getItemCount() = notifications.size

        fun updateNotifications(newList: List<NotificationItem>) {
            notifications = newList
            // Redraws every row, since the old and new lists are not compared.
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
            private val tvMessage: TextView = itemView.findViewById(R.id.tvMessage)
            private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
            private val unreadIndicator: View = itemView.findViewById(R.id.unreadIndicator)

            fun bind(item: NotificationItem) {
                tvTitle.text = item.title ?: "Notification"
                tvMessage.text = item.message ?: ""
                tvTime.text = item.createdAt ?: ""
                
                // We show the unread indicator if it is NOT read.
                unreadIndicator.visibility = if (item.isRead != true) View.VISIBLE else View.GONE
            }
        }
    }
}
