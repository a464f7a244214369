/*
 * Follows one DownloadManager download for an AppUpdateDialog owner, which supplies the context,
 * download id, progress views and dialog. Each pass queries the download by id and updates the bar
 * and percentage text on the main thread. It then acts on the status: success dismisses and resets
 * the dialog, while failure or a vanished entry dismisses it and shows an error. Pending, running
 * or paused statuses keep the loop going.
 */
package app.bidding

import android.app.DownloadManager
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DownloadProgressTracker internal constructor(private val owner: AppUpdateDialog) {

    // Polls the download every 500 ms until it has succeeded or failed
    suspend fun trackDownloadProgress() {
        val downloadManager = owner.context.getSystemService(Context.DOWNLOAD_SERVICE)
            as DownloadManager
        var isDownloading = true

        while (isDownloading) {
            val query = DownloadManager.Query().setFilterById(owner.downloadId)
            val cursor = downloadManager.query(query)

            try {
                if (cursor.moveToFirst()) {
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val bytesIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                    // A missing status column leaves the loop running, and the pass is retried
                    // after the pause.
                    if (statusIndex >= 0) {
                        val status = cursor.getInt(statusIndex)

                        if (bytesIndex >= 0 && totalIndex >= 0) {
                            val bytesDownloaded = cursor.getLong(bytesIndex)
                            val bytesTotal = cursor.getLong(totalIndex)

                            // A zero or negative total skips the update, which avoids division by
                            // zero. Multiplying before dividing in Long gives the truncated
                            // integer percentage: for example, 3,000,000 of 12,000,000 bytes gives
                            // 300,000,000 / 12,000,000 = 25.
                            if (bytesTotal > 0) {
                                val progress = (bytesDownloaded * 100 / bytesTotal).toInt()
                                withContext(Dispatchers.Main) {
                                    owner.progressBar?.progress = progress
                                    owner.progressText?.text = "$progress%"
                                }
                            }
                        }

                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                withContext(Dispatchers.Main) {
                                    // The half-second pause on the main thread leaves the final
                                    // percentage visible before the dialog closes.
                                    delay(500)
                                    owner.downloadDialog?.let { dialog ->
                                        if (dialog.isShowing) {
                                            dialog.dismiss()
                                            owner.release()
                                            AppUpdateDialog.reset(owner)
                                        }
                                    }
                                }
                                isDownloading = false
                            }
                            DownloadManager.STATUS_FAILED -> {
                                withContext(Dispatchers.Main) {
                                    owner.downloadDialog?.dismiss()
                                    owner.release()
                                    owner.showError("Download failed. Please try again.")
                                }
                                isDownloading = false
                            }
                        }
                    }
                } else {
                    // The entry is gone (cancelled from the notification), so no status will come.
                    withContext(Dispatchers.Main) {
                        owner.downloadDialog?.dismiss()
                        owner.release()
                        owner.showError("Download cancelled.")
                    }
                    isDownloading = false
                }
            } finally {
                // The cursor is closed before the pause, also when the coroutine is cancelled, so a
                // new cursor is opened and closed on each pass.
                cursor.close()
            }
            // This pause also runs once after the loop flag is cleared, so the method returns
            // about half a second after the final status.
            delay(500)
        }
    }
}
