/*
 * Abstract Hilt fragment-level component type. It exposes the fragment view-model factory entry
 * point and the builder entry point for views tied to fragments.
 */
package com.dorvatec.sattamatka;

import solnovia.common.HiltComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$FragmentEntryPoint;
import dagger.hilt.android.internal.managers.ViewComponentManager$ViewWithFragmentComponentBuilderEntryPoint;

public abstract class SattaApp_HiltComponents$FragmentC implements DefaultViewModelFactories$FragmentEntryPoint,
    ViewComponentManager$ViewWithFragmentComponentBuilderEntryPoint,
    HiltComponent {
}
