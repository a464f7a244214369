/*
 * Holds the selected language code as observable state. It loads that code from shared preferences
 * on creation. On each change it writes the code back to preferences and emits it on the
 * preferences' language flow.
 */
package com.dorvatec.sattamatka.ui.screens.lang;

import androidx.lifecycle.ViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import solnovia.common.AppPreferences;

public final class LanguageViewModel extends ViewModel {
    public final AppPreferences prefs;
    public final MutableStateFlow _language;
    public final MutableStateFlow language;

    public LanguageViewModel(AppPreferences prefs) {
        super();
        this.prefs = prefs;
        this._language = StateFlowKt.MutableStateFlow("en");
        this.language = this._language;
        String stored = prefs.sharedPreferences.getString("language", "en");
        // A null stored value falls back to "en", the same value as the missing-key default.
        this.language.setValue(stored == null ? "en" : stored);
    }

    public final void setLanguage(String lang) {
        this.prefs.sharedPreferences.edit().putString("language", lang).apply();
        this.prefs.languageFlow.tryEmit(lang);
        this._language.setValue(lang);
    }
}
