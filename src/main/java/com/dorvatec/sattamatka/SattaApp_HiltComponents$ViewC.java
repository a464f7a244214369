/*
 * Abstract Hilt view-level component type, carrying only the HiltComponent marker.
 */
package com.dorvatec.sattamatka;

import solnovia.common.HiltComponent;

public abstract class SattaApp_HiltComponents$ViewC implements HiltComponent {
}
