/*
 * Abstract Hilt service-level component type. It joins the messaging service's injector with the
 * HiltComponent marker.
 */
package com.dorvatec.sattamatka;

import solnovia.common.HiltComponent;

import com.dorvatec.sattamatka.notification.SattaFirebaseMessagingService_GeneratedInjector;

public abstract class SattaApp_HiltComponents$ServiceC implements SattaFirebaseMessagingService_GeneratedInjector,
    HiltComponent {
}
