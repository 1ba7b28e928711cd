package com.valberix.guide.pages.tours.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.tasks.ViewsTask;

import me.yokeyword.fragmentation.SupportFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The text intro tab of TourDetailsPage: the view point's written guide.
 */
@EFragment
public class TourDetailsIntroFragment extends SupportFragment {

    /**
     * Stays null until the intro request succeeds; until then each onSupportVisible asks again.
     */
    String introText;
    @ViewById
    TextView introTextView;
    @FragmentArg("ViewPointBean")
    ViewPointBean viewPointBean;

    public TourDetailsIntroFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tour_details_intro, null);
    }

    @AfterViews
    protected void updateUis() {
        if (introTextView != null && introText != null) {
            introTextView.setText(introText);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Like the audio list tab, the intro is fetched only for a logged-in user and only until
        // it has been loaded once.
        if (AccountRequest.isLoggedIn() && introText == null && viewPointBean != null) {
            ViewsTask.getViewIntroInfoAsync(true, viewPointBean.getViewId(), AccountRequest.getCurrentUser().getUserId(), new DefaultTaskEndListener() {
                @Override
                public void onTaskEnd(Object message) {
                    if (message instanceof String) {
                        introText = (String) message;
                        updateUis();
                    }
                }
            });
        }
    }
}
