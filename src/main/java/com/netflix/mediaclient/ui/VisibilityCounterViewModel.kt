package com.netflix.mediaclient.ui

import androidx.lifecycle.ViewModel

/**
 * Counts an SDK activity as showing from its first creation until it is gone for good; being a
 * ViewModel, it outlives recreation, so a rotation is not counted twice.
 */
class VisibilityCounterViewModel : ViewModel() {
    init {
        UiVisibilityManager.incrementActivityCounter()
    }

    override fun onCleared() {
        super.onCleared()
        UiVisibilityManager.decrementActivityCounter()
    }
}
