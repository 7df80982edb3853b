package com.prineren.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getResourceFile(), then calls bindView and the no-arg onViewCreated hook. Java, so that
 * Kotlin callers can use both getTitle() and the property form title.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getResourceFile();

    public abstract void bindView(@NonNull View view);

    public abstract void onViewCreated();

    @NonNull
    public abstract String getTitle();

    @NonNull
    public BaseActivity getBaseActivity() {
        return (BaseActivity) requireActivity();
    }

    public void showLoader() {
        getBaseActivity().showLoader();
    }

    public void dismissLoader() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).dismissLoader();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getResourceFile(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
        onViewCreated();
    }
}
