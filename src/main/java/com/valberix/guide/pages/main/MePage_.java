/*
 * Subclass of MePage that binds its views, the colour resource and the click handlers. onCreate
 * installs this instance's OnViewChangedNotifier while init_ registers the page and resolves
 * purpleColor. onViewCreated then fires the notifier, which calls onViewChanged. That method finds
 * each view in the stored content view and attaches listeners that forward to onBarsClicked.
 * onDestroyView drops the content view and bound fields, and FragmentBuilder_ creates instances
 * that carry an arguments bundle.
 */
package com.valberix.guide.pages.main;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.guide.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MePage_ extends MePage
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that the registration in init_ goes to this instance's
        // notifier; it is restored afterwards so later registrations are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created or after it is destroyed, so onViewChanged gets
        // nulls and skips those listeners.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the created root view so that internalFindViewById can search it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these makes the null checks in MePage's async balance callback skip updates on a
        // destroyed view.
        contentView_ = null;
        figureImageView = null;
        userNameTextView = null;
        myAccount = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The colour is looked up through the activity, so this depends on the fragment being
        // attached when onCreate runs.
        purpleColor = ContextCompat.getColor(getActivity(), R.color.purple);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the bindings only once the view hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MePage_.FragmentBuilder_ builder() {
        return new MePage_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The three views MePage reads directly are kept in fields; the other items are needed
        // only for their click listeners.
        figureImageView = hasViews.internalFindViewById(R.id.figureImageView);
        userNameTextView = hasViews.internalFindViewById(R.id.userNameTextView);
        myAccount = hasViews.internalFindViewById(R.id.myAccount);
        View view_myFavorite = hasViews.internalFindViewById(R.id.myFavorite);
        View view_myDownload = hasViews.internalFindViewById(R.id.myDownload);
        View view_setting = hasViews.internalFindViewById(R.id.setting);
        View view_invite = hasViews.internalFindViewById(R.id.invite);
        // A listener is attached only for an item that the layout actually contains.
        if (myAccount!= null) {
            myAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MePage_.this.onBarsClicked(view);
                }
            });
        }
        if (view_myFavorite!= null) {
            view_myFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MePage_.this.onBarsClicked(view);
                }
            });
        }
        if (view_myDownload!= null) {
            view_myDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MePage_.this.onBarsClicked(view);
                }
            });
        }
        if (view_setting!= null) {
            view_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MePage_.this.onBarsClicked(view);
                }
            });
        }
        if (view_invite!= null) {
            view_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MePage_.this.onBarsClicked(view);
                }
            });
        }
        if (figureImageView!= null) {
            figureImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MePage_.this.onBarsClicked(view);
                }
            });
        }
        if (userNameTextView!= null) {
            userNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MePage_.this.onBarsClicked(view);
                }
            });
        }
    }

    /**
     * build() returns a new MePage_ carrying the arguments gathered by the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<MePage_.FragmentBuilder_, MePage> {


        @Override
        public MePage build() {
            MePage_ fragment_ = new MePage_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
