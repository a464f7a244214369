/*
 * Abstract Hilt component type for state retained across activity re-creation. It exposes the
 * entry point for building activity components and the one for the retained lifecycle, plus the
 * HiltComponent marker.
 */
package com.dorvatec.sattamatka;

import solnovia.common.HiltComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager$ActivityComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

public abstract class SattaApp_HiltComponents$ActivityRetainedC implements ActivityComponentManager$ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    HiltComponent {
}
