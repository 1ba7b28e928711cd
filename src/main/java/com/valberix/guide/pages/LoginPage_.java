/*
 * Subclass that wires LoginPage to AndroidAnnotations view binding. onCreate registers the
 * instance on its own OnViewChangedNotifier, and onCreateView keeps the root view. onViewCreated
 * fires the notifier, which calls onViewChanged to look up the fields and attach click listeners
 * through internalFindViewById. onDestroyView clears those references, and the nested builder
 * creates instances with arguments attached.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.valberix.guide.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginPage_
    extends LoginPage
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page's own notifier is installed while init_ registers this page, then the previous
        // one is restored. The registration therefore reaches only this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView the root is null, so every lookup returns
        // null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and field references means code touching mobileEditText after the view
        // is destroyed sees null.
        contentView_ = null;
        mobileEditText = null;
        passwdEditText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier runs only after the base view setup, so lookups search the inflated
        // fragment_login layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginPage_.FragmentBuilder_ builder() {
        return new LoginPage_.FragmentBuilder_();
    }

    /**
     * Each lookup may return null. A missing clickable view simply gets no listener, and every
     * listener forwards to onViewClicked, which dispatches by view id.
     */
    public void onViewChanged(HasViews hasViews) {
        mobileEditText = hasViews.internalFindViewById(R.id.mobileEditText);
        passwdEditText = hasViews.internalFindViewById(R.id.passwdEditText);
        View view_confirmTextView = hasViews.internalFindViewById(R.id.confirmTextView);
        View view_registerTextView = hasViews.internalFindViewById(R.id.registerTextView);
        View view_findPasswdTextView = hasViews.internalFindViewById(R.id.findPasswdTextView);
        View view_loginByQQ = hasViews.internalFindViewById(R.id.loginByQQ);
        View view_loginByWeiXin = hasViews.internalFindViewById(R.id.loginByWeiXin);
        if (view_confirmTextView!= null) {
            view_confirmTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPage_.this.onViewClicked(view);
                }

            });
        }
        if (view_registerTextView!= null) {
            view_registerTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPage_.this.onViewClicked(view);
                }

            });
        }
        if (view_findPasswdTextView!= null) {
            view_findPasswdTextView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPage_.this.onViewClicked(view);
                }

            });
        }
        if (view_loginByQQ!= null) {
            view_loginByQQ.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPage_.this.onViewClicked(view);
                }

            });
        }
        if (view_loginByWeiXin!= null) {
            view_loginByWeiXin.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginPage_.this.onViewClicked(view);
                }

            });
        }
    }

    /**
     * LoginPage declares no fragment arguments, so the builder only attaches whatever args it
     * holds to a new LoginPage_.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<LoginPage_.FragmentBuilder_, LoginPage>
    {


        @Override
        public LoginPage build() {
            LoginPage_ fragment_ = new LoginPage_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
