/*
 * Abstract Hilt component type for view models. It exposes the entry point that supplies
 * view-model factories.
 */
package com.dorvatec.sattamatka;

import solnovia.common.HiltComponent;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory$ViewModelFactoriesEntryPoint;

public abstract class SattaApp_HiltComponents$ViewModelC implements HiltViewModelFactory$ViewModelFactoriesEntryPoint,
    HiltComponent {
}
