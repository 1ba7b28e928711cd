/*
 * Reuses the parent fragment's list, adapter and refresh handling, and changes only the wallet
 * type it requests.
 */
package com.valberix.guide.pages.personal.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.guide.R;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MyAccountOutcomeFragment extends MyAccountIncomeFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here because the parent's onResume runs after view creation and passes this value to
        // the adapter.
        walletType=2;
        return inflater.inflate(R.layout.list_with_empty,null);
    }

}
