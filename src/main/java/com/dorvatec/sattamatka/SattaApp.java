package com.dorvatec.sattamatka;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.compose.runtime.internal.StabilityInferred;

import solnovia.common.ArrayUtils;
import solnovia.common.BaseApplication;
import solnovia.common.NotificationChannels;

import java.util.Iterator;

@StabilityInferred(
    parameters = 1
)
public final class SattaApp extends BaseApplication {
  public static final int $stable = 0;

  @Override
  public void onCreate() {
    super.onCreate();
    // Notification channels exist only from API 26. On older releases nothing is registered.
    if (Build.VERSION.SDK_INT >= 26) {
      NotificationManager manager = (NotificationManager)this.getSystemService(NotificationManager.class);
      if (manager != null) {
        // The size must match the number of slots filled below; each added channel needs a larger
        // array.
        NotificationChannel[] channels = new NotificationChannel[5];
        NotificationChannels.prepareChannel();
        NotificationChannel defaultChannel = NotificationChannels.createDefaultChannel();
        NotificationChannels.configureDefault(defaultChannel);
        NotificationChannels.setLightsEnabled(defaultChannel);
        NotificationChannels.setVibrationEnabled(defaultChannel);
        channels[0] = defaultChannel;
        // Each channel is prepared, created and configured before it goes into the array. Only the
        // first three get lights and vibration.
        NotificationChannels.prepareChannel();
        NotificationChannel alertChannel = NotificationChannels.createAlertChannel();
        NotificationChannels.configureAlert(alertChannel);
        NotificationChannels.setLightsEnabled(alertChannel);
        NotificationChannels.setVibrationEnabled(alertChannel);
        channels[1] = alertChannel;
        NotificationChannels.prepareChannel();
        NotificationChannel updateChannel = NotificationChannels.createUpdateChannel();
        NotificationChannels.configureUpdate(updateChannel);
        NotificationChannels.setLightsEnabled(updateChannel);
        NotificationChannels.setVibrationEnabled(updateChannel);
        channels[2] = updateChannel;
        NotificationChannels.prepareChannel();
        NotificationChannel promoChannel = NotificationChannels.createPromoChannel();
        NotificationChannels.configurePromo(promoChannel);
        channels[3] = promoChannel;
        NotificationChannels.prepareChannel();
        NotificationChannel silentChannel = NotificationChannels.createSilentChannel();
        NotificationChannels.configureSilent(silentChannel);
        channels[4] = silentChannel;
        Iterator iterator = ArrayUtils.asList(channels).iterator();

        while(iterator.hasNext()) {
          NotificationChannel channel = (NotificationChannel)iterator.next();
          // onCreate runs on every launch, and registering an existing channel id again is allowed
          // by the platform.
          manager.createNotificationChannel(channel);
        }
      }
    }

  }
}
