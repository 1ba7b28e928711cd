/*
 * Subclass of BindNewPhonePage that supplies the wiring its annotations ask for. During onCreate
 * it reads the string resource and fragment arguments. Once the view exists it finds the views and
 * attaches the two click handlers, and it releases the view references when the view is destroyed.
 * The order follows the fragment lifecycle: onCreate runs init_, onCreateView stores the root
 * view, and onViewCreated notifies onViewChanged, which looks up views through
 * internalFindViewById against that stored root. FragmentBuilder_ creates the page with its phone
 * and token arguments.
 */
package com.valberix.guide.pages.personal.bind;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valberix.guide.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindNewPhonePage_
    extends BindNewPhonePage
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. init_ registers this fragment on it, and onViewCreated
     * fires it to reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

        public final static String PHONE_ARG = "phone";

        public final static String WX_TOKEN_ARG = "wxToken";

        public final static String QQ_TOKEN_ARG = "qqToken";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this fragment's own, so the registration inside init_
        // attaches to it. The previous notifier is restored afterwards, so whichever notifier was
        // active before keeps working.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored a root view, and again after onDestroyView.
        // Lookups at those times leave the bound fields null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is whatever the parent's onCreateView returns, and onViewChanged later searches
        // inside it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and each bound view, so the fragment holds no destroyed views.
        // onViewChanged binds them again if a new view is created.
        contentView_ = null;
        mobileEditText = null;
        smsCodeEditText = null;
        sendSmsCodeTextView = null;
        passwdEditText = null;
        inviteCodeEditText = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() must be non-null here because it supplies the Resources. Calling init_
        // from onCreate meets this.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the @StringRes field before any view exists, so onResumePage can format with it.
        stringBindSmsSendFormat = resources_.getString(R.string.string_bind_sms_send_format);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated runs first, then the notifier binds the view fields and click
        // listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BindNewPhonePage_.FragmentBuilder_ builder() {
        return new BindNewPhonePage_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mobileEditText = hasViews.internalFindViewById(R.id.mobileEditText);
        smsCodeEditText = hasViews.internalFindViewById(R.id.smsCodeEditText);
        sendSmsCodeTextView = hasViews.internalFindViewById(R.id.sendSmsCodeTextView);
        passwdEditText = hasViews.internalFindViewById(R.id.passwdEditText);
        inviteCodeEditText = hasViews.internalFindViewById(R.id.inviteCodeEditText);
        View view_confirmTextView = hasViews.internalFindViewById(R.id.confirmTextView);
        // A listener is attached only if the layout contains that id. A missing view leaves its
        // click unhandled instead of throwing.
        if (sendSmsCodeTextView!= null) {
            sendSmsCodeTextView.setOnClickListener(new View.OnClickListener() {


                                                       @Override
                                                       public void onClick(View view) {
                                                           BindNewPhonePage_.this.sendSmsCode();
                                                       }

                                                   }
            );
        }
        if (view_confirmTextView!= null) {
            view_confirmTextView.setOnClickListener(new View.OnClickListener() {


                                                        @Override
                                                        public void onClick(View view) {
                                                            BindNewPhonePage_.this.onConfirmClicked();
                                                        }

                                                    }
            );
        }
    }

    /**
     * A field is overwritten only when its key is present, so a missing key keeps the current
     * value (null for a new instance). A key stored with a null value still sets the field to
     * null.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PHONE_ARG)) {
                phone = args_.getString(PHONE_ARG);
            }
            if (args_.containsKey(QQ_TOKEN_ARG)) {
                qqToken = args_.getString(QQ_TOKEN_ARG);
            }
            if (args_.containsKey(WX_TOKEN_ARG)) {
                wxToken = args_.getString(WX_TOKEN_ARG);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<BindNewPhonePage_.FragmentBuilder_, BindNewPhonePage>
    {


        /**
         * Each call creates a new fragment and attaches the builder's args bundle, so the setters
         * must be called before build.
         */
        @Override
        public BindNewPhonePage build() {
            BindNewPhonePage_ fragment_ = new BindNewPhonePage_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes into args and returns the builder, allowing chains such as
         * builder().phone(p).qqToken(q).wxToken(w).build().
         */
        public BindNewPhonePage_.FragmentBuilder_ phone(String phone) {
            args.putString(PHONE_ARG, phone);
            return this;
        }

        public BindNewPhonePage_.FragmentBuilder_ qqToken(String qqToken) {
            args.putString(QQ_TOKEN_ARG, qqToken);
            return this;
        }

        public BindNewPhonePage_.FragmentBuilder_ wxToken(String wxToken) {
            args.putString(WX_TOKEN_ARG, wxToken);
            return this;
        }

    }

}
