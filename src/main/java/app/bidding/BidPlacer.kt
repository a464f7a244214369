/*
 * Sends a batch of bids in one API call and turns the outcome into a BidResult holding a
 * user-facing message and a success flag. placeBids builds the request and catches exceptions,
 * while toBidResult reads the Retrofit response by mapping HTTP error codes to messages and
 * reading an optional success and message from a map body.
 */
package app.bidding

import com.solnovia.network.RetrofitClient
import java.util.UUID
import kotlinx.coroutines.CancellationException
import retrofit2.Response

object BidPlacer {

    data class BidResult(
        val message: String,
        val success: Boolean
    ) {
        override fun toString(): String = "Result(success=$success, message=$message)"

        override fun hashCode(): Int = (if (success) 1 else 0) * 31 + message.hashCode()
    }

    fun toBidResult(response: Response<*>): BidResult {
        if (!response.isSuccessful) {
            val code = response.raw().code
            val msg = when (code) {
                429, 408 -> "Server busy. Please try again in a moment."
                502, 503, 504, 500 -> "Server busy. Please check Bid History — if missing, try again."
                else -> "Request failed ($code). Please try again."
            }
            return BidResult(msg, false)
        }
        val body = response.body()
        // A map body with no success entry, or a non-Boolean one, counts as a failure; a null or
        // non-map body falls through to the success result below.
        if (body is Map<*, *>) {
            val success = body["success"] as? Boolean ?: false
            val message = body["message"] as? String
            return BidResult(message ?: (if (success) "Bids placed successfully" else "Failed to place bid"), success)
        }
        return BidResult("Bids placed successfully", true)
    }

    suspend fun placeBids(mobile: String, gameName: String, bids: List<Map<String, Any>>): BidResult {
        if (bids.isEmpty()) return BidResult("Please add at least one bid", false)
        val batchData = mapOf(
            "mobile" to mobile,
            "game_name" to gameName,
            "client_request_id" to UUID.randomUUID().toString(),
            "bids" to bids
        )
        return try {
            toBidResult(RetrofitClient.apiService.placeBidBatch(batchData))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val msg = e.message ?: ""
            // The message text is matched case-insensitively, so an exception with no message is
            // reported as a general error.
            val isNetwork = msg.contains("timeout", true) || msg.contains("Unable to resolve", true) ||
                msg.contains("failed to connect", true) || msg.contains("Connection", true)
            BidResult(
                if (isNetwork) "Network issue. Please check Bid History before retrying."
                else "Error: ${e.message ?: "Please try again"}",
                false
            )
        }
    }
}
