package com.dorvatec.sattamatka.ui.screens.support;

import androidx.compose.runtime.internal.StabilityInferred;

import solnovia.a.BaseViewModel;
import solnovia.a.FlowOperators;
import solnovia.a.FundsRepository;
import solnovia.a.MutableStateHolder;
import solnovia.a.Preconditions;
import solnovia.a.StateFlowFactory;
import solnovia.a.StateHolder;
import solnovia.a.SupportUiState;

/**
 * The state holder starts from a fixed initial SupportUiState; the screen sees that value until
 * something replaces it.
 */
@StabilityInferred(parameters = 0)
public final class SupportViewModel extends BaseViewModel {
    public final FundsRepository fundsRepository;

    public final MutableStateHolder mutableUiState;

    public final StateHolder uiState;

    public SupportViewModel(FundsRepository fundsRepository) {
        MutableStateHolder mutableStateFlowOf;
        Preconditions.checkNotNullParameter(fundsRepository, "fundsRepository");
        this.fundsRepository = fundsRepository;
        // Constructor order matters: the mutable holder is built first, then uiState wraps the
        // same holder, so both fields always refer to one state.
        mutableStateFlowOf = StateFlowFactory.MutableStateFlow(new SupportUiState(true, false, null, false, null, null, null, null, null, null));
        this.mutableUiState = mutableStateFlowOf;
        this.uiState = FlowOperators.asStateFlow(mutableStateFlowOf);
    }
}
