/*
 * Registers the app's notification channels when the process starts. On API 26 and above it builds
 * five channels and hands each one to NotificationManager; on older versions nothing happens.
 * Wallet, results and app-update channels get high importance with lights and vibration, offers
 * get default importance, and general gets low importance.
 */
package com.dorvatec.sattamatka;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.dorvatec.sattamatka.notification.NotificationTypeKt;

import java.util.Arrays;
import java.util.Iterator;

public final class SattaApp extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    // Notification channels exist only from API 26, so this whole block is skipped below that
    // level.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager manager = this.getSystemService(NotificationManager.class);
      // If the service is unavailable, no channel is created and startup goes on.
      if (manager != null) {
        // The array size must match the five assignments below, since any slot left null would
        // fail when passed to createNotificationChannel.
        NotificationChannel[] channels = new NotificationChannel[5];
        NotificationChannel defaultChannel = new NotificationChannel(NotificationTypeKt.CHANNEL_DEFAULT, "Wallet", NotificationManager.IMPORTANCE_HIGH);
        defaultChannel.setDescription("Deposits and withdrawals");
        defaultChannel.enableLights(true);
        defaultChannel.enableVibration(true);
        channels[0] = defaultChannel;
        NotificationChannel alertChannel = new NotificationChannel(NotificationTypeKt.CHANNEL_ALERT, "Results", NotificationManager.IMPORTANCE_HIGH);
        alertChannel.setDescription("Results and winnings");
        alertChannel.enableLights(true);
        alertChannel.enableVibration(true);
        channels[1] = alertChannel;
        NotificationChannel updateChannel = new NotificationChannel(NotificationTypeKt.CHANNEL_UPDATE, "App updates", NotificationManager.IMPORTANCE_HIGH);
        updateChannel.setDescription("New versions of the app");
        updateChannel.enableLights(true);
        updateChannel.enableVibration(true);
        channels[2] = updateChannel;
        // Lights and vibration are left at their defaults for this channel and the low-importance
        // one below.
        NotificationChannel promoChannel = new NotificationChannel(NotificationTypeKt.CHANNEL_PROMO, "Offers", NotificationManager.IMPORTANCE_DEFAULT);
        promoChannel.setDescription("Offers and bonuses");
        channels[3] = promoChannel;
        NotificationChannel silentChannel = new NotificationChannel(NotificationTypeKt.CHANNEL_SILENT, "General", NotificationManager.IMPORTANCE_LOW);
        silentChannel.setDescription("Other news");
        channels[4] = silentChannel;
        // Running this on every launch is harmless: for an id that already exists, the platform
        // keeps the user's settings and only updates the name and description.
        Iterator<NotificationChannel> iterator = Arrays.asList(channels).iterator();

        while(iterator.hasNext()) {
          NotificationChannel channel = iterator.next();
          manager.createNotificationChannel(channel);
        }
      }
    }

  }
}
