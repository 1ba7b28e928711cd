/*
 * Shows one user's records of one wallet type in a list, with a placeholder view when the list is
 * empty. The adapter is built from the userId argument and walletType on the first resume, and its
 * refresh is called at that point. It is called again each time the fragment becomes visible.
 */
package com.valberix.guide.pages.personal.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valberix.guide.R;
import com.valberix.guide.adapters.InOutComeListAdapter;

import me.yokeyword.fragmentation.SupportFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class MyAccountIncomeFragment extends SupportFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_with_empty,null);
    }

    @ViewById
    ListView listView;
    @ViewById
    View viewEmpty;

    @FragmentArg("userId")
    int userId;
    /**
     * Defaults to 1. A subclass may change it in onCreateView, which runs before onResume reads it
     * to build the adapter.
     */
    int walletType=1;

    InOutComeListAdapter inOutComeListAdapter;

    @Override
    public void onResume() {
        super.onResume();

        // The null check limits adapter creation and list setup to the first resume. Later resumes
        // rely on onSupportVisible to refresh.
        if(inOutComeListAdapter==null){
            inOutComeListAdapter=new InOutComeListAdapter(getContext(),userId,walletType);
            listView.setAdapter(inOutComeListAdapter);
            listView.setEmptyView(viewEmpty);
            listView.setBackgroundColor(Color.WHITE);

            inOutComeListAdapter.refresh();
        }
    }

    @Override
    public void onSupportVisible() {
        // Visibility can be reported before the first onResume has built the adapter, so nothing
        // is refreshed then.
        if(inOutComeListAdapter!=null)
            inOutComeListAdapter.refresh();
    }
}
