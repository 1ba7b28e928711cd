/*
 * Shows the signed-in user's avatar, nickname and account balance, and routes taps on the page's
 * items to other pages. On becoming visible it reads the current account from AccountRequest,
 * falling back to a placeholder image and a login prompt when nobody is logged in, then loads the
 * balance asynchronously. Every tap goes through performClickItem, which opens a login page first
 * when needed. Changing the avatar is a chain of activity results: gallery picks are uploaded
 * directly, while camera shots are sent to a crop screen and uploaded from its result. After an
 * upload the avatar is reloaded.
 */
package com.valberix.guide.pages.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.L;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.BalanceBean;
import com.valberix.guide.model.beans.UserBean;
import com.valberix.guide.pages.LoginPage;
import com.valberix.guide.pages.LoginPage_;
import com.valberix.guide.pages.personal.InvitePage_;
import com.valberix.guide.pages.personal.ModifyNamePage_;
import com.valberix.guide.pages.personal.MyAccountPage_;
import com.valberix.guide.pages.personal.MyDownloadPage_;
import com.valberix.guide.pages.personal.MyFavoritePage_;
import com.valberix.guide.pages.personal.SettingPage_;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.pages.toolbarpage.interfaces.BarsColor;
import com.valberix.guide.pages.toolbarpage.interfaces.CollapsingLayoutParams;
import com.valberix.guide.tasks.LoginRegisterTask;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.utils.PicassoHelp;
import com.valberix.guide.views.CommonRectBarView;
import com.yongchun.library.utils.FileUtils;
import com.yongchun.library.view.ImageCropActivity;
import com.yongchun.library.view.ImageSelectorActivity;
import com.yzh.modaldialog.dialog.impl.SelectorDialog;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * 个人信息页Fragment
 */
@EFragment
public class MePage extends ToolbarPage {
    @ViewById
    ImageView figureImageView;
    @ViewById
    TextView userNameTextView;
    /**
     * Row whose description text holds the balance; it is cleared when logged out.
     */
    @ViewById
    CommonRectBarView myAccount;
    /**
     * Used as the first colour in getBarsColor.
     */
    @ColorRes(R.color.purple)
    int purpleColor;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me_page, null);
    }

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {

    }

    @Override
    public void onResumePage(boolean firstVisibility) {

    }

    /**
     * Re-reads the login state and user on every call instead of caching them, so changes made
     * elsewhere show whenever the page becomes visible again.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (AccountRequest.isLoggedIn()){
            updateFigure();
            UserBean userBean = AccountRequest.getCurrentUser();
            String name = userBean.getNickname();
            // An empty nickname is replaced by prompt text; tapping that text opens the rename
            // page through performClickItem.
            userNameTextView.setText(TextUtils.isEmpty(name)?"点击修改用户名":name);
        }else{
            figureImageView.setImageResource(R.drawable.ic_figure_placeholder);
            userNameTextView.setText(R.string.string_login_register);
        }
        // Called in both branches so that logging out also clears the balance text.
        setupBalance();
    }

    /**
     * Does nothing while the row is not bound. If nobody is logged in, it clears the text and
     * skips the request.
     */
    private void setupBalance(){
        if (myAccount!=null) {
            if (!AccountRequest.isLoggedIn()) {
                myAccount.setDesc("");
                return;
            }
            ViewsTask.getMyAccountBalanceAsync(true, AccountRequest.getCurrentUser().getUserId(), new DefaultTaskEndListener() {
                @Override
                public void onTaskEnd(Object message) {
                    // Checked again because the view can be destroyed and myAccount set to null
                    // before the async call returns; any other message type is ignored.
                    if (message instanceof BalanceBean && myAccount!=null) {
                        myAccount.setDesc(((BalanceBean) message).getMoneyString());
                    }
                }
            });
        }
    }

    /**
     * Loads the picture only when the user has a non-empty picture URL; otherwise the current
     * image is left as it is. A failed load falls back to the placeholder drawable.
     */
    protected void updateFigure(){
        super.onSupportVisible();
        if (AccountRequest.isLoggedIn()){
            UserBean userBean = AccountRequest.getCurrentUser();
            if (!TextUtils.isEmpty(userBean.getUserPic()))
                PicassoHelp
                    .load(userBean.getUserPic())
                    .error(R.drawable.ic_figure_placeholder)
                    .into(figureImageView);
        }
    }

    /**
     * All seven clickable items share one handler, which dispatches on the view id.
     */
    @Click(
            {R.id.figureImageView, R.id.userNameTextView, R.id.myAccount, R.id.myFavorite, R.id.myDownload, R.id.setting, R.id.invite}
    )
    protected void onBarsClicked(View view){
        performClickItem(view.getId());
    }

    /**
     * When logged in, each known id opens its page and any other id does nothing. When logged out,
     * every id leads to the login page instead. For example, tapping myFavorite while logged out
     * opens LoginPage; after login, the same id runs again and now opens MyFavoritePage.
     */
    void performClickItem(int id) {
        if (AccountRequest.isLoggedIn()) {
            switch (id){
                case R.id.figureImageView:{
                    onFigureImageViewClicked();
                }break;
                case R.id.userNameTextView:{
                    PageActivity.setPage(new ModifyNamePage_(), true);
                }break;
                case R.id.myAccount:{
                    PageActivity.setPage(new MyAccountPage_(), true, true);
                }break;
                case R.id.myFavorite:{
                    PageActivity.setPage(new MyFavoritePage_(), true, true);
                }break;
                case R.id.myDownload:{
                    PageActivity.setPage(new MyDownloadPage_(), true, true);
                }break;
                case R.id.invite:{
                    PageActivity.setPage(new InvitePage_(), true);
                }break;
                case R.id.setting:{
                    PageActivity.setPage(new SettingPage_(), true);
                }break;
            }
        }else{
            LoginPage loginPage = new LoginPage_();
            // Retry the same item once the user has logged in
            loginPage.setTaskAfterLogin(()->performClickItem(id));
            PageActivity.setPage(loginPage,true, true);
        }
    }

    /**
     * Distinct request codes let onActivityResult tell apart the gallery, crop and camera results.
     */
    private static final int REQUEST_SELECT = 66;
    private static final int REQUEST_CROP = 69;
    private static final int REQUEST_CAMERA = 67;

    /**
     * The dialog's int result is compared with the two option ids, so any other value leaves the
     * avatar unchanged.
     */
    private void onFigureImageViewClicked(){
        if (AccountRequest.isLoggedIn()){
            SelectorDialog dialog = new SelectorDialog(getSafeActivity(), R.layout.dialog_select_figure);
            int result = dialog.doModal();
            switch (result){
                case R.id.fromGallery:{
                    Intent intent = new Intent(getSafeActivity(), ImageSelectorActivity.class);
                    // Asks for a single image, with preview and cropping enabled; the selector
                    // returns its paths in the "outputList" extra.
                    intent.putExtra("maxSelectNum", 1);
                    intent.putExtra("SelectMode", 2);
                    intent.putExtra("ShowCamera", false);
                    intent.putExtra("EnablePreview", true);
                    intent.putExtra("EnableCrop", true);
                    startActivityForResult(intent, REQUEST_SELECT);
                }break;
                case R.id.fromCamera:{
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is launched only if some activity can handle the capture intent;
                    // otherwise the tap does nothing.
                    if (intent.resolveActivity(getSafeActivity().getPackageManager()) != null) {
                        File cameraFile = FileUtils.createCameraFile(getSafeActivity());
                        // The path is stored because onActivityResult needs it for the crop step,
                        // and the capture result is matched only by its request code.
                        cameraPath = cameraFile.getAbsolutePath();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                }break;
            }
        }
    }


    /**
     * Set only when the camera is launched, and read when its result arrives.
     */
    private String cameraPath;

    /**
     * Results other than RESULT_OK are ignored. The camera result opens the crop screen on
     * cameraPath with REQUEST_CROP. The crop result's "outputPath" is then uploaded, so a camera
     * image is uploaded only after cropping.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT) {
                ArrayList<String> resultList = (ArrayList<String>) data.getSerializableExtra("outputList");
                L.d("111", "" + resultList);
                // Only the first selected path is used, since the selector was limited to one
                // image.
                if (resultList != null && resultList.size() > 0) {
                    uploadFigure(resultList.get(0));
                } else {
                    T.showLong("选择无效, 请重新选择图片!");
                }
            } else if (requestCode == REQUEST_CAMERA) {
                L.d("111", "REQUEST_CAMERA:" + cameraPath);
                Intent intent = new Intent(getSafeActivity(), ImageCropActivity.class);
                intent.putExtra("extraPath", cameraPath);
                startActivityForResult(intent, REQUEST_CROP);
            } else if (requestCode == REQUEST_CROP) {
                // A missing result intent is treated like an empty path and shows the retry toast.
                String path = data==null?"":data.getStringExtra("outputPath");
                L.d("111", "REQUEST_CROP:" + path);
                if (!TextUtils.isEmpty(path)) {
                    uploadFigure(path);
                } else {
                    T.showLong("选择无效, 请重新选择图片!");
                }
            }
        }
    }

    /**
     * When the upload task ends, shows a toast and calls updateFigure, which reloads the avatar
     * from the current user's picture URL.
     */
    protected void uploadFigure(String path){
        LoginRegisterTask.uploadFigureAsync(true, "file", path, "", new DefaultTaskEndListener(){
            @Override
            public void onTaskEnd(Object message) {
                super.onTaskEnd(message);
                T.showLong("上传成功!");
                updateFigure();
            }
        });
    }

    @Override
    public boolean supportImmersiveMode() {
        return true;
    }

    /**
     * Uses the purple resource colour as the first bar colour.
     */
    @Override
    public BarsColor getBarsColor() {
        return new BarsColor(purpleColor, 0);
    }

    @Override
    public CollapsingLayoutParams getCollapsingLayoutParams() {
        return CollapsingLayoutParams.with(getSafeActivity()).isLightStatusBar(false).build();
    }
}
