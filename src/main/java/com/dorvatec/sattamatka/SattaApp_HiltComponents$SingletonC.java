/*
 * Abstract Hilt application-level component type. It joins SattaApp's injector with entry points
 * for the fragment context flag, for building activity-retained components and for building
 * service components, so the narrower components can be created from it.
 */
package com.dorvatec.sattamatka;

import solnovia.common.HiltComponent;

import dagger.hilt.android.flags.FragmentGetContextFix$FragmentGetContextFixEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager$ServiceComponentBuilderEntryPoint;

public abstract class SattaApp_HiltComponents$SingletonC implements SattaApp_GeneratedInjector,
    FragmentGetContextFix$FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager$ServiceComponentBuilderEntryPoint,
    HiltComponent {
}
