package com.dorvatec.sattamatka.ui.screens.lang;

import androidx.compose.runtime.internal.StabilityInferred;

import solnovia.a.V50;
import solnovia.a.jJ;
import solnovia.a.o00;
import solnovia.common.AppPreferences;

@StabilityInferred(parameters = 0)
public final class LanguageViewModel extends V50 {
    public final AppPreferences prefs;
    public final jJ _language;
    public final jJ language;

    public LanguageViewModel(AppPreferences prefs) {
        super();
        this.prefs = prefs;
        this._language = o00.MutableStateFlow("en");
        // Alias of _language, so a value set through either name is one value.
        this.language = this._language;
        String stored = prefs.sharedPreferences.getString("language", "en");
        // A null stored value falls back to "en".
        this.language.setValue(stored == null ? "en" : stored);
    }

    public final void setLanguage(String lang) {
        // apply() saves in the background, while the two in-memory updates below take effect at
        // once.
        this.prefs.sharedPreferences.edit().putString("language", lang).apply();
        this.prefs.languageFlow.tryEmit(lang);
        this._language.setValue(lang);
    }
}
