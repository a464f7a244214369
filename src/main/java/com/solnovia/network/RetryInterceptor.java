package com.solnovia.network;

import g6.a0;
import g6.b0_2;
import g6.s_2;
import g6.t_2;
import g6.x_2;
import g6.z_2;

import h6.b_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

import t5.e;
import t5.i_2;

import t6.d_2;

import u5.c_2;

import z5.p;

public final class RetryInterceptor implements s_2 {
   private final int maxRetries;
   private final long initialDelayMs;
   private final Set<String> noRetryOn5xx;
   private final Set<String> bidEndpoints;

   public RetryInterceptor() {
      this(0, 0L, 3, (e)null);
   }

   @Override
   public b0_2 intercept(s_2.a_2 chain) {
      try {
         i_2.f(chain, "chain");
         x_2 request = chain.a();
         List pathSegments = request.a_4.f;
         i_2.f(pathSegments, "<this>");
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
            a0 body = request.d;
            if (body != null) {
               t_2 mediaType = body.b();
               if (mediaType == null) {
                  mediaType = null;
                  try {
                     mediaType = t_2.a_2.a("application/json; charset=utf-8");
                  } catch (IllegalArgumentException ignored) {
                  }
               }

               // rebuild the body from its bytes so it can be sent again on retry
               x_2.a_2 requestBuilder = new x_2.a_2(request);
               Charset charset = z5.a_2.b;
               if (mediaType != null) {
                  Charset declared = mediaType.a((Charset)null);
                  if (declared == null) {
                     String withCharset = mediaType + "; charset=utf-8";
                     i_2.f(withCharset, "<this>");
                     mediaType = null;
                     try {
                        mediaType = t_2.a_2.a(withCharset);
                     } catch (IllegalArgumentException ignored) {
                     }
                  } else {
                     charset = declared;
                  }
               }

               byte[] bytes = bodyText.getBytes(charset);
               i_2.e(bytes, "this as java.lang.String).getBytes(charset)");
               int length = bytes.length;
               b_2.c(bytes.length, 0, length);
               z_2 newBody = new z_2(mediaType, bytes, length, 0);
               requestBuilder.c(request.b, newBody);
               request = requestBuilder.a();
            }
         }

         boolean isBid = this.bidEndpoints.contains(endpoint);
         boolean retryOn5xx = true;
         int attempt;
         boolean hasRequestId;
         if (isBid && bodyText != null) {
            attempt = 0;
            if (p.I0(bodyText, "client_request_id", false)) {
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
            b0_2 response = null;

            while(true) {
               try {
                  // lets the compiler accept the IOException catch below
                  if (false) {
                     throw (IOException)null;
                  }

                  if (response != null) {
                     response.close();
                  }

                  response = chain.b(request);
                  if (!this.shouldRetryHttp(response, retryOn5xx) || attempt == this.maxRetries) {
                     return response;
                  }

                  response.close();
                  response = null;
               } catch (IOException ioException) {
                  error = ioException;
                  if (!this.isRetryableIo(error) || attempt == this.maxRetries) {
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

   private final String readBodyUtf8(x_2 request) {
      a0 body = request.d;
      if (body == null) {
         return null;
      }

      try {
         d_2 buffer = new d_2();
         body.c(buffer);
         String text = buffer.F();
         return text;
      } catch (Exception ignored) {
         return null;
      }
   }

   private final boolean shouldRetryHttp(b0_2 response, boolean retryOn5xx) {
      int code = response.f;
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

   private final boolean isRetryableIo(IOException error) {
      return true;
   }

   private final void sleepBackoff(int attempt) {
      int exponent;
      if (attempt < 4) {
         exponent = attempt;
      } else {
         exponent = 4;
      }

      long delay = Math.min(this.initialDelayMs * (1L << exponent), 8000L);
      long jitter = c_2.c.f();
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
      this.noRetryOn5xx = a.a_2.e0(new String[]{"deposit_request.php", "withdraw_request.php", "create_deposit.php", "finalize_upi_deposit.php", "change_password.php"});
      this.bidEndpoints = a.a_2.e0(new String[]{"place_bid.php", "place_bid_batch.php"});
   }

   public RetryInterceptor(int maxRetries, long initialDelayMs, int defaultsMask, e marker) {
      this((defaultsMask & 1) != 0 ? 3 : maxRetries, (defaultsMask & 2) != 0 ? 1000L : initialDelayMs);
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
