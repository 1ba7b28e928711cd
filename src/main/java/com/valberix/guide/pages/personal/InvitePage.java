/*
 * Shows the current user's invite details. On first display it fills the remaining free times and
 * the invite code from the current account, then starts two asynchronous fetches: a bonus text for
 * the bonus label, and the app download URL. The URL goes to generateQRCode, which encodes it into
 * a bitmap on a background thread. It then hands the bitmap to setupQRBitmap on the UI thread to
 * show in the image view.
 */
package com.valberix.guide.pages.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.tasks.LoginRegisterTask;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.utils.QRBitmapGenerateHelper;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment
public class InvitePage extends ToolbarPage {
    @ViewById
    TextView remainTimesTextView, myCodeTextView;
    @ViewById
    TextView bonusStrTv;
    @ViewById
    ImageView arCodeImageView;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.string_invite;
        return inflater.inflate(R.layout.fragment_invite, null);
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // All work happens only on first visibility, so coming back to the page neither refetches
        // the texts nor encodes the QR code again.
        if (firstVisibility) {
            // Only remainTimesTextView is tested, and myCodeTextView is set under the same check.
            if (remainTimesTextView != null) {
                remainTimesTextView.setText(String.valueOf(AccountRequest.getCurrentUser().getFreetimes()));
                myCodeTextView.setText(AccountRequest.getCurrentUser().getInviteCode());
            }
            ViewsTask.getBunusStrAsync(true, new DefaultTaskEndListener() {
                @Override
                public void onTaskEnd(Object message) {
                    try {
                        // Any exception while setting the text, such as a result that is not a
                        // CharSequence, is swallowed and the label keeps its current text.
                        bonusStrTv.setText((CharSequence) message);
                    } catch (Exception e) {

                    }
                }
            });
            LoginRegisterTask.getAppDownloadUrlAsync(true, new DefaultTaskEndListener() {
                @Override
                public void onTaskEnd(Object message) {
                    // A result that is not a String produces no QR code, and the image stays
                    // unset.
                    if (message instanceof String) {
                        generateQRCode((String) message);
                    }
                }
            });
        }
    }

    /**
     * 生成二维码
     */
    @Background
    protected void generateQRCode(String url) {
        try {
            Bitmap bitmap = QRBitmapGenerateHelper.create2DCode(url);
            setupQRBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void setupQRBitmap(Bitmap qrBitmap) {
        // The view can be gone if the page was left before the background encoding finished; the
        // bitmap is then dropped.
        if (arCodeImageView != null) {
            arCodeImageView.setImageBitmap(qrBitmap);
        }
    }
}
