/*
 * Main page that lists view points for one city and lets the user change that city by hand or from
 * a one-shot location fix. The toolbar holds the city label and entry points to the city selector
 * and the search page. The list adapter is created on the first resume, then seeded with the city
 * stored in preferences or a default. Every city change goes through updateListByCity, which
 * records it in the static selectedCityItem that other pages receive through their builders.
 * Opening a list item requires login, and the user's info is refreshed whenever the page becomes
 * visible.
 */
package com.valberix.guide.pages.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.preference.impls.PreferenceUtil;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.citypicker.model.CityItem;
import com.valberix.guide.R;
import com.valberix.guide.adapters.ViewListAdapter;
import com.valberix.guide.locate.AMapLocateHelper;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.pages.LoginPage_;
import com.valberix.guide.pages.SearchViewPointPage_;
import com.valberix.guide.pages.SelecCityPage;
import com.valberix.guide.pages.SelecCityPage_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.pages.tours.TourDetailsPage_;
import com.valberix.guide.tasks.LoginRegisterTask;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.views.intro.ViewViewListItem;
import com.yzh.modaldialog.dialog.impl.CommonSelectorDialog;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class IntroPage extends ToolbarPage {
    /**
     * Preference key holding the last city picked by hand in the city selector.
     */
    static final String LAST_POS_KEY = "last_pos";
    /**
     * Static, so it outlives this page instance and is shared by every IntroPage; it is read when
     * building the search and city selector pages.
     */
    public static CityItem selectedCityItem;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_with_empty, null);
    }

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {
        if (actionBarView != null) {
            // Clears whatever the action bar held before inflating this page's layout into it.
            actionBarView.removeAllViews();
            LayoutInflater.from(getContext()).inflate(R.layout.actionbar_intro_page, actionBarView, true);
            // If a looked-up view is missing, the exception is caught and the listeners after it
            // stay unset; locateTextView may then remain null, which updateListByCity tolerates.
            try {
                actionBarView.findViewById(R.id.icon).setOnClickListener(v -> openLocateSelectionPage());
                locateTextView = actionBarView.findViewById(R.id.locateTextView);
                locateTextView.setOnClickListener(v -> openLocateSelectionPage());
                actionBarView.findViewById(R.id.searchViewPointLayout).setOnClickListener(v -> openViewPointSearchPage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openViewPointSearchPage() {
        PageActivity.setPage(SearchViewPointPage_.builder().selectedCityItem(selectedCityItem).build(), true);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        updateUserInfo();
    }

    @Override
    public void onResumePage(boolean init) {
        if (init) {
            // The adapter is built only once, so a repeated init resume doesn't rerun the restore
            // and location steps.
            if (viewListAdapter == null) {
                viewListAdapter = new ViewListAdapter(getSafeActivity(), 0);
                listView.setAdapter(viewListAdapter);
                listView.setEmptyView(viewEmpty);
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (view instanceof ViewViewListItem) {
                        onViewViewListItemClicked(((ViewViewListItem) view).getViewPointBean());
                    }
                });
                CityItem cityItem = SelecCityPage.DEFAULT_CITY;
                // A city saved by openLocateSelectionPage wins over SelecCityPage.DEFAULT_CITY.
                Object cityObj = PreferenceUtil.getHelper().getSerializable(LAST_POS_KEY);
                if (cityObj != null) {
                    cityItem = (CityItem) cityObj;
                }
                updateListByCity(cityItem);
                AMapLocateHelper.getInstance(getSafeActivity()).startLocateOnce(new AMapLocateHelper.OnGetLocationListener() {
                    @Override
                    public void onGetLocation(AMapLocation aMapLocation) {
                        try {
                            // A non-numeric ad code makes parseInt throw; the catch below then
                            // drops the fix and the list keeps the restored city.
                            CityItem cityItem = new CityItem(Integer.parseInt(aMapLocation.getAdCode()), aMapLocation.getCity(), "");
                            // The prompt appears only while the page is visible, and only when no
                            // city is selected yet or the located item's pinyin differs, ignoring
                            // case, from the selected one.
                            if (IntroPage.this.isSupportVisible() && (selectedCityItem == null || !cityItem.getPinyin().equalsIgnoreCase(selectedCityItem.getPinyin()))) {
                                // The negative button carries the confirm label
                                if (new CommonSelectorDialog.Builder(getSafeActivity())
                                        .setDesc("当前定位到 " + cityItem.getName() + ", 是否切换到该城市?")
                                        .setNegativeButtonString("确定")
                                        .setPositiveButtonString("取消")
                                        .build()
                                        .doModal() == R.id.negativeButton) {
                                    // Unlike a manual pick, an accepted located city is not
                                    // written under LAST_POS_KEY, so the next fresh start restores
                                    // the earlier city.
                                    updateListByCity(cityItem);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed fix is ignored and the list stays on the restored city.
                    @Override
                    public void onLocatedFailed(String errInfo) {
                    }
                });
            }
            updateUserInfo();
        }
    }

    private void updateUserInfo() {
        // Nothing is requested for a guest; the null listener means the result is not handled
        // here.
        if (AccountRequest.isLoggedIn()) {
            LoginRegisterTask.getUserInfoAsync(false, AccountRequest.getCurrentUser().getUserId(), null);
        }
    }

    protected void onViewViewListItemClicked(ViewPointBean viewPointBean) {
        // Guests are sent to the login page instead of the tour details.
        if (!AccountRequest.isLoggedIn()) {
            PageActivity.setPage(new LoginPage_(), true, true);
        } else {
            PageActivity.setPage(TourDetailsPage_.builder().viewPointBean(viewPointBean).build(), true, true);
        }
    }

    private void inviteNew() {

    }

    private void payViaFreeTimes(ViewPointBean viewPointBean) {
        if (!AccountRequest.isLoggedIn()) {
            PageActivity.setPage(new LoginPage_(), true, true);
        } else {
            // Only an exact zero blocks the unlock; any other count goes on to the request.
            if (AccountRequest.getCurrentUser().getFreetimes() == 0) {
                T.showLong("已经没有免费次数!");
            } else {
                ViewsTask.unlockViewAsync(true, AccountRequest.getCurrentUser().getUserId(), viewPointBean.getViewId(),
                        1, 0, new DefaultTaskEndListener() {
                            @Override
                            public void onTaskEnd(Object message) {
                                T.showLong("解锁成功!");
                                refreshAdapter();
                                PageActivity.setPage(TourDetailsPage_.builder().viewPointBean(viewPointBean).build(), true, true);
                            }
                        });
            }
        }
    }

    protected void refreshAdapter() {
        if (viewListAdapter != null) {
            viewListAdapter.refresh(true);
        }
    }

    private void openLocateSelectionPage() {
        SelecCityPage selecCityPage = SelecCityPage_.builder().selectedCityItem(selectedCityItem).build();
        // A picked city is saved first, then applied, so it is restored on the next fresh start.
        selecCityPage.setOnCityPickedListener(cityItem -> {
            PreferenceUtil.getHelper().putSerializable(LAST_POS_KEY, cityItem);
            updateListByCity(cityItem);
        });
        PageActivity.setPage(selecCityPage, true);
    }

    protected void updateListByCity(CityItem cityItem) {
        // Assigned before the null check, so a null city clears the shared selection too.
        selectedCityItem = cityItem;
        if (cityItem != null) {
            if (locateTextView != null)
                locateTextView.setText(cityItem.getName());
            if (viewListAdapter != null) {
                viewListAdapter.setCityId(cityItem.getCityId(), true);
            }
        } else {
            if (locateTextView != null)
                locateTextView.setText("定位失败");
            if (viewListAdapter != null) {
                viewListAdapter.setCityId(-1, true);
            }
        }
    }


    /**
     * Assigned in onSetuptActionBar rather than injected, so it is null until the action bar is
     * set up.
     */
    TextView locateTextView;
    @ViewById
    ListView listView;
    @ViewById
    View viewEmpty;
    ViewListAdapter viewListAdapter;

}
