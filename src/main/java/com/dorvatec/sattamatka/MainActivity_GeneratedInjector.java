/*
 * Hilt injection contract with one method that receives the MainActivity instance to fill.
 */
package com.dorvatec.sattamatka;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity unsafeCastMainActivity);
}
