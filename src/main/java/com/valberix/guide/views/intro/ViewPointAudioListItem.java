/*
 * Shows one audio entry of a view point as a list row and sends a tap to the right page.
 * setVoiceListBean stores the view point and its voice item, then calls updateContent to fill the
 * thumbnail and title. updateContent also runs once the layout's views are bound, so the row is
 * filled whichever happens last. A tap sends guests to login, plays a row tagged 0 at once, and
 * otherwise asks ViewsTask whether the view point is unlocked for the current user. If it is not,
 * the unlock dialog's choice leads to paying, spending a free unlock or inviting.
 */
package com.valberix.guide.views.intro;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.model.beans.ViewPointDetailsBean;
import com.valberix.guide.pages.LoginPage_;
import com.valberix.guide.pages.TourPayPage_;
import com.valberix.guide.pages.main.IntroPage;
import com.valberix.guide.pages.personal.InvitePage_;
import com.valberix.guide.pages.tours.TourAudioPlayPage_;
import com.valberix.guide.pages.tours.TourDetailsPage_;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.utils.PicassoHelp;
import com.valberix.guide.views.dialogs.UnlockViewDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_point_audio_list_item)
public class ViewPointAudioListItem extends FrameLayout {
    @ViewById
    ImageView thumbnail;

    @ViewById
    TextView titleTextView;

    /**
     * Voice item shown in this row and handed to the audio play page. While it is null,
     * updateContent draws nothing.
     */
    ViewPointDetailsBean.VoiceListBean voiceListBean;
    /**
     * View point the audio belongs to. Its id is used for the unlock check and the unlock request,
     * and the bean itself goes to the dialog, pay and details pages, so it must be set before a
     * tap reaches the unlock check.
     */
    ViewPointBean viewPointBean;

    public ViewPointAudioListItem(@NonNull Context context) {
        super(context);
    }

    public ViewPointAudioListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPointAudioListItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    protected void updateContent() {
        // The thumbnail check lets setVoiceListBean run before the views are bound. The later call
        // made after binding then fills the row.
        if (voiceListBean != null && thumbnail != null) {
            // A null or empty URL skips loading and leaves the thumbnail as it was.
            if (!TextUtils.isEmpty(voiceListBean.getVoicePicUrl())) {
                // The image is cropped to fill and resized to 175 by 172 before it is placed in
                // the thumbnail.
                PicassoHelp.load(voiceListBean.getVoicePicUrl())
                        .centerCrop()
                        .resize(175, 172)
                        .into(thumbnail);
            }

            titleTextView.setText(voiceListBean.getVoiceName());
        }
    }

    @Click(R.id.container)
    protected void onAudioListItemClicked() {
        // A guest is sent to the login page, and the tap does nothing else.
        if(!AccountRequest.isLoggedIn()) {
            PageActivity.setPage(new LoginPage_(), true, true);
            return;
        }

        // Only a tag that is the Integer 0 skips the unlock check. Any other tag, or no tag, goes
        // through ViewsTask.
        if(getTag() instanceof Integer && ((Integer) getTag()).intValue() == 0) {
            getToVoicePlayPage();
            return;
        }

        // The answer arrives later in onTaskEnd. Only a Boolean message is acted on, and any other
        // message is ignored.
        ViewsTask.isViewUnlockAsync(true, AccountRequest.getCurrentUser().getUserId(), viewPointBean.getViewId(),
                new DefaultTaskEndListener(){
                    @Override
                    public void onTaskEnd(Object message) {
                        if(message instanceof Boolean) {
                            if((Boolean) message) {
                                getToVoicePlayPage();
                            } else {
                                UnlockViewDialog dialog = new UnlockViewDialog(getContext(), viewPointBean);
                                // doModal returns the id of the control the user chose. An id
                                // other than the three cases below does nothing.
                                int res = dialog.doModal();
                                switch (res) {
                                    case R.id.payTextView:
                                        // When no city is selected in IntroPage, the pay page gets
                                        // an empty city name.
                                        PageActivity.setPage(TourPayPage_.builder().cityName(IntroPage.selectedCityItem == null ? "" : IntroPage.selectedCityItem.getName())
                                                .viewPointBean(viewPointBean).build(), true);
                                        break;
                                    case R.id.unlockByTimeTextView:
                                        payViaFreeTimes(viewPointBean);
                                        break;
                                    case R.id.inviteTextView:
                                        inviteNew();
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    private void inviteNew() {
        PageActivity.setPage(new InvitePage_(), true);
    }

    private void getToVoicePlayPage() {
        PageActivity.setPage(TourAudioPlayPage_.builder().voiceListBean(voiceListBean).build(), true, true);
    }

    /**
     * Checks login again, then checks the user's free unlock count before asking ViewsTask to
     * unlock this view point.
     */
    private void payViaFreeTimes(ViewPointBean viewPointBean) {
        if (!AccountRequest.isLoggedIn()) {
            PageActivity.setPage(new LoginPage_(), true, true);
            return;
        }
        // Only a count of exactly 0 stops here, with a long toast. The count is read from the user
        // object held in AccountRequest.
        if (AccountRequest.getCurrentUser().getFreetimes() == 0) {
            T.showLong("已经没有免费次数!");
            return;
        }
        ViewsTask.unlockViewAsync(true, AccountRequest.getCurrentUser().getUserId(),
                viewPointBean.getViewId(), 1, 0, new DefaultTaskEndListener() {
                    @Override
                    public void onTaskEnd(Object message) {
                        T.showLong("解锁成功!");
                        PageActivity.setPage(TourDetailsPage_.builder().viewPointBean(viewPointBean).build(), true, true);
                    }
                });
    }

    /**
     * Both fields are assigned before updateContent so that the redraw sees the new pair together.
     */
    public void setVoiceListBean(ViewPointBean viewPointBean, ViewPointDetailsBean.VoiceListBean voiceListBean) {
        this.voiceListBean = voiceListBean;
        this.viewPointBean = viewPointBean;
        updateContent();
    }
}
