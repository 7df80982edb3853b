package com.prineren.core;

import androidx.lifecycle.ViewModel;

import com.prineren.shared.appController.AppControllerContract;

/**
 * Java, so that Kotlin callers can use both getAppControllerContract() and appControllerContract.
 */
public abstract class BaseViewModel extends ViewModel {
    public AppControllerContract getAppControllerContract() {
        return AppControllerContract.get();
    }
}
