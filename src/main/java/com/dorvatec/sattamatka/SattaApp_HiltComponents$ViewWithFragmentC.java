/*
 * Abstract Hilt component type for views inside fragments, carrying only the marker.
 */
package com.dorvatec.sattamatka;

import solnovia.common.HiltComponent;

public abstract class SattaApp_HiltComponents$ViewWithFragmentC implements HiltComponent {
}
