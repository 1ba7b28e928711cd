/*
 * Searches viewpoints by keyword, lists them, and routes a tapped result to its details, a login
 * page or an unlock dialog. The search button feeds an Rx chain that reads the text box,
 * debounces, fetches results and pushes them into the ViewListAdapter on the main thread. The
 * delete button and a successful free unlock instead go through refreshAdapter, which uses
 * ViewsTask. The adapter is created only on the first resume, so the null checks drop any results
 * that arrive before then. Before any page opens for a tapped item, the user's login and unlock
 * state are checked.
 */
package com.valberix.guide.pages;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.citypicker.model.CityItem;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.pages.personal.InvitePage_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.pages.tours.TourDetailsPage_;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.views.dialogs.UnlockViewDialog;
import com.valberix.guide.views.intro.ViewViewListItem;
import com.valberix.guide.views.intro.ViewViewListItem_;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EFragment
public class SearchViewPointPage extends ToolbarPage {


    /**
     * update shows this when a search returns nothing, and clear hides it, so an emptied box shows
     * neither rows nor message.
     */
    @ViewById
    TextView viewEmpty;

    /**
     * Read only to pass a city name to the pay page; when it is absent, an empty name is sent.
     */
    @FragmentArg("selectedCityItem")
    CityItem selectedCityItem;

    @ViewById
    ListView listView;

    /**
     * Null until the first visible resume; every method that writes to it checks for null first.
     */
    ViewListAdapter viewListAdapter;

    View searchButton;
    EditText searchEditText;
    View deleteView;


    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This action bar layout must contain deleteView, searchEditText and searchButton, which
        // onSetuptActionBar looks up by id.
        mActionBarLayoutId = R.layout.action_bar_seach;
        // The layout must hold views with the ids viewEmpty and listView for the injected fields.
        return inflater.inflate(R.layout.list_with_empty, null);
    }

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {
        super.onSetuptActionBar(actionBarView);
        deleteView = actionBarView.findViewById(R.id.deleteView);
        searchEditText = actionBarView.findViewById(R.id.searchEditText);
        searchButton = actionBarView.findViewById(R.id.searchButton);
        // Every click enters the chain below; the filter step always passes and only hides the
        // keyboard as a side effect.
        RxView.clicks(searchButton).subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(final Void aVoid) {
                        hideSoftInput();
                        return true;
                    }
                }).switchMap(new Func1<Void, Observable<CharSequence>>() {
            @Override
            public Observable<CharSequence> call(final Void aVoid) {
                // The text is read when the click arrives, not when the search runs after the
                // debounce.
                return Observable.just(searchEditText.getText());
            }
        })
                .debounce(400, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<List<ViewPointBean>>>() {
                    @Override
                    public Observable<List<ViewPointBean>> call(final CharSequence charSequence) {
                        // Blank text skips the request and emits an empty list, which update shows
                        // as the no-results message.
                        if (!TextUtils.isEmpty(charSequence)) {
                            return Observable.create(new Observable.OnSubscribe<List<ViewPointBean>>() {
                                @Override
                                public void call(final Subscriber<? super List<ViewPointBean>> subscriber) {
                                    try {
                                        // searchView returns its list synchronously; debounce
                                        // delivers on its own scheduler, so this call does not run
                                        // on the main thread.
                                        subscriber.onNext(AccountRequest.searchView(charSequence.toString()));
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failure becomes an empty list rather than onError,
                                        // because an error would end the click subscription and
                                        // later clicks would search nothing.
                                        subscriber.onNext(new ArrayList<ViewPointBean>());
                                        subscriber.onCompleted();
                                    }
                                }
                            });
                        } else {
                            return Observable.create(new Observable.OnSubscribe<List<ViewPointBean>>() {
                                @Override
                                public void call(final Subscriber<? super List<ViewPointBean>> subscriber) {
                                    subscriber.onNext(new ArrayList<ViewPointBean>());
                                    subscriber.onCompleted();
                                }
                            });
                        }

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ViewPointBean>>() {
            @Override
            public void call(final List<ViewPointBean> viewPointBeans) {
                // observeOn above delivers here on the main thread, where the adapter and
                // viewEmpty may be touched.
                if (viewListAdapter != null) {
                    viewListAdapter.update(viewPointBeans);
                }
            }
        });


        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (searchEditText != null) {
                    searchEditText.getText().clear();
                    // With the box now empty, refreshAdapter takes its clear branch, so the list
                    // empties without the no-results message.
                    refreshAdapter();
                }
            }
        });
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // Setup runs only on the first visible resume, so later resumes keep the adapter and its
        // current results.
        if (firstVisibility) {
            viewListAdapter = new ViewListAdapter(getSafeActivity());
            listView.setAdapter(viewListAdapter);
            viewEmpty.setText("未找到搜索结果");
            // getView only ever returns ViewViewListItem rows, so the cast holds and the bean
            // comes from the tapped row itself.
            listView.setOnItemClickListener((parent, view, position, id) -> onViewViewListItemClicked(((ViewViewListItem) view).getViewPointBean()));
            // Relies on onSetuptActionBar having already set searchEditText.
            showSoftInput(searchEditText);
        }
    }

    protected void onViewViewListItemClicked(final ViewPointBean viewPointBean) {
        if (!AccountRequest.isLoggedIn()) {
            PageActivity.setPage(new LoginPage_(), true, true);
        } else {
            ViewsTask.isViewUnlockAsync(true, AccountRequest.getCurrentUser().getUserId(), viewPointBean.getViewId(), new DefaultTaskEndListener() {

                @Override
                public void onTaskEnd(final Object message) {
                    // The server is asked about this user and view; only a Boolean reply is acted
                    // on, and any other message is ignored.
                    if (message instanceof Boolean) {
                        if ((Boolean) message) {
                            PageActivity.setPage(TourDetailsPage_.builder().viewPointBean(viewPointBean)
                                    .build(), true, true);
                        } else {
                            UnlockViewDialog unlockViewDialog = new UnlockViewDialog(getSafeActivity(), viewPointBean);
                            // doModal returns the id of the option chosen; any id other than the
                            // three below does nothing.
                            switch (unlockViewDialog.doModal()) {
                                case R.id.payTextView:
                                    // A missing city argument sends an empty city name.
                                    PageActivity.setPage(TourPayPage_.builder().cityName(selectedCityItem == null ? "" : selectedCityItem.getName()).viewPointBean
                                            (viewPointBean).build(), true);
                                    break;
                                case R.id.inviteTextView:
                                    inviteNew();
                                    break;
                                case R.id.unlockByTimeTextView:
                                    payViaFreeTimes(viewPointBean);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                }
            });
        }

    }

    private void inviteNew() {
        PageActivity.setPage(new InvitePage_(), true);
    }

    private void payViaFreeTimes(final ViewPointBean viewPointBean) {
        // Login is checked again because this runs after the dialog rather than directly from the
        // list.
        if (!AccountRequest.isLoggedIn()) {
            PageActivity.setPage(new LoginPage_(), true, true);
        } else {
            // A count of zero stops here with a message; any nonzero count sends the unlock
            // request.
            if (AccountRequest.getCurrentUser().getFreetimes() != 0) {
                ViewsTask.unlockViewAsync(true, AccountRequest.getCurrentUser().getUserId(), viewPointBean.getViewId(), 1, 0, new
                        DefaultTaskEndListener() {
                            @Override
                            public void onTaskEnd(final Object message) {
                                // The reply is not inspected: whatever message arrives, success is
                                // shown, the list is reloaded and the details page opens.
                                T.showLong("解锁成功!");
                                refreshAdapter();
                                PageActivity.setPage(TourDetailsPage_.builder().viewPointBean(viewPointBean).build(), true, true);

                            }
                        });
            } else {
                T.showLong("已经没有免费次数!");
            }
        }

    }

    /**
     * Reloads the list for the current text through ViewsTask instead of the click chain, so no
     * debounce applies; a blank box clears the list instead.
     */
    protected void refreshAdapter() {
        if (searchEditText != null) {
            final String key = searchEditText.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                ViewsTask.searchViewListAsync(true, key, new DefaultTaskEndListener() {
                    @Override
                    public void onTaskEnd(final Object message) {
                        // Only a List reply updates the rows; its elements are taken unchecked as
                        // ViewPointBean items.
                        if (message instanceof List) {
                            if (viewListAdapter != null) {
                                viewListAdapter.update((List) message);
                            }
                        }
                    }
                });
            } else {
                clearAdapter();
            }
        }
    }

    protected void clearAdapter() {
        if (viewListAdapter != null) {
            viewListAdapter.clear();
        }
    }


    /**
     * An inner, non-static class, so it can toggle the page's viewEmpty directly.
     */
    public class ViewListAdapter extends BaseAdapter {

        /**
         * The adapter's own list: update replaces its contents rather than keeping a reference to
         * the caller's list.
         */
        private final List<ViewPointBean> viewPointBeans = new ArrayList<>();
        private Context mContext;

        public ViewListAdapter(final Context context) {
            mContext = context;

        }

        public void clear() {
            viewPointBeans.clear();
            notifyDataSetChanged();
            // Hidden rather than shown, so a cleared search leaves a blank page, unlike a search
            // that finds nothing.
            viewEmpty.setVisibility(View.INVISIBLE);

        }

        public void update(List<ViewPointBean> datas) {
            viewPointBeans.clear();
            viewPointBeans.addAll(datas);
            notifyDataSetChanged();
            // An empty result shows viewEmpty; any item hides it, so three results give INVISIBLE.
            viewEmpty.setVisibility(viewPointBeans.size() > 0 ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public int getCount() {
            return viewPointBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return viewPointBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewViewListItem viewListItem;
            // A recycled view is reused only if it is a ViewViewListItem; otherwise a new item is
            // built with the adapter's context.
            if (convertView == null || !(convertView instanceof ViewViewListItem)) {
                viewListItem = ViewViewListItem_.build(mContext);
            } else {
                viewListItem = (ViewViewListItem) convertView;
            }
            viewListItem.setViewPointBean((ViewPointBean) getItem(position));
            return viewListItem;
        }


    }


}
