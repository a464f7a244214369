/*
 * Hilt injection contract with one method that receives the SattaApp instance to fill.
 */
package com.dorvatec.sattamatka;

public interface SattaApp_GeneratedInjector {
  void injectSattaApp(SattaApp unsafeCastSattaApp);
}
