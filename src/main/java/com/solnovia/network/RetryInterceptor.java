/*
 * Wraps each OkHttp call in a retry loop. It takes the last URL path segment as the endpoint name
 * and turns a readable body into a fixed byte body so it can be resent. It then uses the endpoint
 * and body to decide whether server errors and I/O failures may be retried. Responses 408 and 429
 * are retried for every endpoint, and 500, 502, 503 and 504 only when the endpoint allows it.
 * Between attempts sleepBackoff waits an exponentially growing, capped delay plus random jitter.
 */
package com.solnovia.network;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.random.Random;
import kotlin.text.Charsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public final class RetryInterceptor implements Interceptor {
   /**
    * Count of extra attempts after the first; the default 3 allows up to four calls to
    * chain.proceed.
    */
   private final int maxRetries;
   private final long initialDelayMs;
   private final Set<String> noRetryOn5xx;
   private final Set<String> bidEndpoints;

   public RetryInterceptor() {
      this(3, 1000L);
   }

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();
      List<String> pathSegments = request.url().pathSegments();
      String lastSegment;
      // A URL without segments gives an empty endpoint name, which matches neither endpoint set.
      if (pathSegments.isEmpty()) {
         lastSegment = null;
      } else {
         lastSegment = pathSegments.get(pathSegments.size() - 1);
      }

      String endpoint = lastSegment;
      if (lastSegment == null) {
         endpoint = "";
      }

      // Null when there is no body or it could not be written out; then the original body is sent
      // unchanged on every attempt.
      String bodyText = this.readBodyUtf8(request);
      if (bodyText != null) {
         RequestBody body = request.body();
         if (body != null) {
            MediaType mediaType = body.contentType();
            if (mediaType == null) {
               mediaType = MediaType.parse("application/json; charset=utf-8");
            }

            // rebuild the body from its bytes so it can be sent again on retry
            Request.Builder requestBuilder = request.newBuilder();
            Charset charset = Charsets.UTF_8;
            if (mediaType != null) {
               Charset declared = mediaType.charset();
               if (declared == null) {
                  // A type without a charset gets "; charset=utf-8" appended, so the rebuilt body
                  // declares the UTF-8 encoding used for its bytes.
                  mediaType = MediaType.parse(mediaType + "; charset=utf-8");
               } else {
                  charset = declared;
               }
            }

            byte[] bytes = bodyText.getBytes(charset);
            requestBuilder.method(request.method(), RequestBody.create(bytes, mediaType));
            request = requestBuilder.build();
         }
      }

      boolean isBid = this.bidEndpoints.contains(endpoint);
      boolean retryOn5xx = true;
      int attempt = 0;
      // A bid call allows retries only if its body text contains client_request_id; without it,
      // server errors and non-connect I/O failures are not retried.
      boolean hasRequestId = isBid && bodyText != null && bodyText.contains("client_request_id");

      if (isBid) {
         retryOn5xx = hasRequestId;
      } else if (this.noRetryOn5xx.contains(endpoint)) {
         retryOn5xx = false;
      }

      int maxRetries = this.maxRetries;
      IOException lastError;
      if (maxRetries >= 0) {
         IOException error = null;
         Response response = null;

         while(true) {
            try {
               if (response != null) {
                  response.close();
               }

               response = chain.proceed(request);
               // Attempts run from 0 to maxRetries, so the last permitted response is returned
               // whatever its code, e.g. a 503 on attempt 3 with the default count.
               if (!this.shouldRetryHttp(response, retryOn5xx) || attempt == this.maxRetries) {
                  return response;
               }

               response.close();
               response = null;
            } catch (IOException ioException) {
               error = ioException;
               // On the last attempt, or when this failure may not be retried, the I/O error goes
               // to the caller.
               if (!this.isRetryableIo(error, retryOn5xx) || attempt == this.maxRetries) {
                  throw error;
               }
            }

            // The wait is based on the attempt just finished, so the first retry waits the initial
            // delay.
            this.sleepBackoff(attempt);
            if (attempt == maxRetries) {
               lastError = error;
               break;
            }

            ++attempt;
         }
      } else {
         lastError = null;
      }

      IOException failure;
      if (lastError != null) {
         failure = lastError;
      } else {
         // Reached when maxRetries is negative: no request is sent and this exception names the
         // count.
         failure = new IOException("Request failed after " + this.maxRetries + " retries");
      }

      throw failure;
   }

   private final String readBodyUtf8(Request request) {
      RequestBody body = request.body();
      if (body == null) {
         return null;
      }

      try {
         Buffer buffer = new Buffer();
         body.writeTo(buffer);
         // Decodes the bytes as UTF-8 whatever charset the body declares.
         return buffer.readUtf8();
      } catch (Exception ignored) {
         return null;
      }
   }

   private final boolean shouldRetryHttp(Response response, boolean retryOn5xx) {
      int code = response.code();
      // 408 and 429 are retried even for endpoints that block server-error retries.
      if (code != 408 && code != 429) {
         if (!retryOn5xx) {
            return false;
         }

         switch(code) {
         case 500:
         case 502:
         case 503:
         case 504:
            return true;
         default:
            return false;
         }
      } else {
         return true;
      }
   }

   // A path that is not retried on a server error may already have been processed when its answer
   // fails to come, so it is sent again only when the connection itself was refused
   private final boolean isRetryableIo(IOException error, boolean retryOn5xx) {
      return retryOn5xx || error instanceof ConnectException;
   }

   private final void sleepBackoff(int attempt) {
      // With the default 1000 ms, attempts 0 to 3 wait 1000, 2000, 4000 and 8000 ms; the exponent
      // cap of 4 and the 8000 ms ceiling keep later waits at 8000 ms before jitter.
      int exponent = Math.min(attempt, 4);
      long delay = Math.min(this.initialDelayMs * (1L << exponent), 8000L);
      // Adds 0 to 249 ms so that calls which failed together do not retry in lockstep.
      long jitter = Random.Default.nextLong(0L, 250L);

      try {
         Thread.sleep(delay + jitter);
      } catch (InterruptedException interrupted) {
         // Restores the interrupt flag; the wait ends early and the next attempt still runs.
         Thread.currentThread().interrupt();
      }

   }

   public RetryInterceptor(int maxRetries, long initialDelayMs) {
      this.maxRetries = maxRetries;
      this.initialDelayMs = initialDelayMs;
      // Endpoints whose 5xx responses and non-connect I/O failures are never retried.
      this.noRetryOn5xx = ArraysKt.toSet(new String[]{"deposit_request.php", "withdraw_request.php", "create_deposit.php", "finalize_upi_deposit.php", "change_password.php"});
      this.bidEndpoints = ArraysKt.toSet(new String[]{"place_bid.php", "place_bid_batch.php"});
   }
}
