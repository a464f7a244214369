/*
 * Abstract Hilt activity-level component type. It joins MainActivity's injector with entry points
 * for view-model factories and for building fragment and view components. It also carries the
 * HiltComponent marker, and its body is empty, so it declares no members of its own.
 */
package com.dorvatec.sattamatka;

import solnovia.common.HiltComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$ActivityEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager$FragmentComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ViewComponentManager$ViewComponentBuilderEntryPoint;

public abstract class SattaApp_HiltComponents$ActivityC implements MainActivity_GeneratedInjector,
    DefaultViewModelFactories$ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager$FragmentComponentBuilderEntryPoint,
    ViewComponentManager$ViewComponentBuilderEntryPoint,
    HiltComponent {
}
