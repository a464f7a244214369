/*
 * Holds support screen state as a flow that starts with a SupportUiState whose first flag is true
 * and whose other fields are false or null. The repository is stored for the class's use but is
 * not read here.
 */
package com.dorvatec.sattamatka.ui.screens.support;

import androidx.lifecycle.ViewModel;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import solnovia.a.FundsRepository;
import solnovia.a.SupportUiState;

public final class SupportViewModel extends ViewModel {
    public final FundsRepository fundsRepository;

    public final MutableStateFlow mutableUiState;

    public final StateFlow uiState;

    public SupportViewModel(FundsRepository fundsRepository) {
        this.fundsRepository = fundsRepository;
        this.mutableUiState = StateFlowKt.MutableStateFlow(new SupportUiState(true, false, null, false, null, null, null, null, null, null));
        // asStateFlow wraps the same flow, so values set on mutableUiState appear on uiState,
        // while holders of uiState cannot write to it.
        this.uiState = FlowKt.asStateFlow(this.mutableUiState);
    }
}
