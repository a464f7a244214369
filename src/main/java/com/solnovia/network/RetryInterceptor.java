package com.solnovia.network;

import java.io.IOException;
import java.net.ConnectException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.Buffer;

public final class RetryInterceptor implements Interceptor {
   private final int maxRetries;
   private final long initialDelayMs;
   private final Set<String> noRetryOn5xx;
   private final Set<String> bidEndpoints;

   public RetryInterceptor() {
      this(0, 0L, 3, (DefaultConstructorMarker)null);
   }

   @Override
   public Response intercept(Interceptor.Chain chain) {
      try {
         Intrinsics.checkNotNullParameter(chain, "chain");
         Request request = chain.request();
         List pathSegments = request.url().pathSegments();
         Intrinsics.checkNotNullParameter(pathSegments, "<this>");
         String lastSegment;
         if (pathSegments.isEmpty()) {
            lastSegment = null;
         } else {
            lastSegment = (String)pathSegments.get(pathSegments.size() - 1);
         }

         String endpoint = lastSegment;
         if (lastSegment == null) {
            endpoint = "";
         }

         String bodyText = this.readBodyUtf8(request);
         if (bodyText != null) {
            RequestBody body = request.body();
            if (body != null) {
               MediaType mediaType = body.contentType();
               if (mediaType == null) {
                  mediaType = null;
                  try {
                     mediaType = MediaType.get("application/json; charset=utf-8");
                  } catch (IllegalArgumentException ignored) {
                  }
               }

               // rebuild the body from its bytes so it can be sent again on retry
               Request.Builder requestBuilder = request.newBuilder();
               Charset charset = Charsets.UTF_8;
               if (mediaType != null) {
                  Charset declared = mediaType.charset((Charset)null);
                  if (declared == null) {
                     String withCharset = mediaType + "; charset=utf-8";
                     Intrinsics.checkNotNullParameter(withCharset, "<this>");
                     mediaType = null;
                     try {
                        mediaType = MediaType.get(withCharset);
                     } catch (IllegalArgumentException ignored) {
                     }
                  } else {
                     charset = declared;
                  }
               }

               byte[] bytes = bodyText.getBytes(charset);
               Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
               int length = bytes.length;
               Util.checkOffsetAndCount(bytes.length, 0, length);
               RequestBody newBody = RequestBody.create(bytes, mediaType, 0, length);
               requestBuilder.method(request.method(), newBody);
               request = requestBuilder.build();
            }
         }

         boolean isBid = this.bidEndpoints.contains(endpoint);
         boolean retryOn5xx = true;
         int attempt;
         boolean hasRequestId;
         if (isBid && bodyText != null) {
            attempt = 0;
            if (StringsKt.contains(bodyText, "client_request_id", false)) {
               hasRequestId = true;
            } else {
               hasRequestId = false;
            }
         } else {
            attempt = 0;
            hasRequestId = false;
         }

         if (this.bidEndpoints.contains(endpoint)) {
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
                  // lets the compiler accept the IOException catch below
                  if (false) {
                     throw (IOException)null;
                  }

                  if (response != null) {
                     response.close();
                  }

                  response = chain.proceed(request);
                  if (!this.shouldRetryHttp(response, retryOn5xx) || attempt == this.maxRetries) {
                     return response;
                  }

                  response.close();
                  response = null;
               } catch (IOException ioException) {
                  error = ioException;
                  if (!this.isRetryableIo(error, retryOn5xx) || attempt == this.maxRetries) {
                     throw error;
                  }
               }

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
            StringBuilder message = new StringBuilder("Request failed after ");
            message.append(this.maxRetries);
            message.append(" retries");
            failure = new IOException(message.toString());
         }

         throw failure;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private final String readBodyUtf8(Request request) {
      RequestBody body = request.body();
      if (body == null) {
         return null;
      }

      try {
         Buffer buffer = new Buffer();
         body.writeTo(buffer);
         String text = buffer.readUtf8();
         return text;
      } catch (Exception ignored) {
         return null;
      }
   }

   private final boolean shouldRetryHttp(Response response, boolean retryOn5xx) {
      int code = response.code();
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
      int exponent;
      if (attempt < 4) {
         exponent = attempt;
      } else {
         exponent = 4;
      }

      long delay = Math.min(this.initialDelayMs * (1L << exponent), 8000L);
      long jitter = Random.Default.nextLong(0L, 250L);
      long total = delay + jitter;

      try {
         Thread.sleep(total);
      } catch (InterruptedException interrupted) {
         Thread.currentThread().interrupt();
      }

   }

   public RetryInterceptor(int maxRetries, long initialDelayMs) {
      this.maxRetries = maxRetries;
      this.initialDelayMs = initialDelayMs;
      this.noRetryOn5xx = ArraysKt.toSet(new String[]{"deposit_request.php", "withdraw_request.php", "create_deposit.php", "finalize_upi_deposit.php", "change_password.php"});
      this.bidEndpoints = ArraysKt.toSet(new String[]{"place_bid.php", "place_bid_batch.php"});
   }

   public RetryInterceptor(int maxRetries, long initialDelayMs, int defaultsMask, DefaultConstructorMarker marker) {
      this((defaultsMask & 1) != 0 ? 3 : maxRetries, (defaultsMask & 2) != 0 ? 1000L : initialDelayMs);
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
