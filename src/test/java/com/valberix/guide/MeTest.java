/*
 * Exercises the me page: each item asks for login before its page opens, the nickname can be
 * changed, and a picture from a gallery or a camera becomes the avatar. The avatar test registers
 * Gallery as the MediaStore provider and runs the picker and crop activities by hand. The started
 * helper builds whatever activity the caller launched for a result, a button click finishes it,
 * and answer hands its result back, innermost activity first. GraphicsMode NATIVE gives real
 * bitmaps, so the avatar's cropped width can be checked.
 */
package com.valberix.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.MainPage;
import com.valberix.guide.pages.personal.InvitePage;
import com.valberix.guide.pages.personal.ModifyNamePage;
import com.valberix.guide.pages.personal.MyAccountPage;
import com.valberix.guide.pages.personal.MyDownloadPage;
import com.valberix.guide.pages.personal.MyFavoritePage;
import com.valberix.guide.pages.personal.SettingPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The me page; each item asks for login and opens after it; new name; new avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTest extends AccountTestBase {

    /** The gallery: MediaStore's images, here one picture; its scanner answers a file's own address. */
    public static class Gallery extends ContentProvider {
        /**
         * Path of the one picture every query returns; the test sets it before registering the
         * provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the query, the cursor holds one row whose first column is path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as PNG; the two pictures used, 40 by 30
     * and 20 by 50, have different shorter sides, so each avatar can be told apart.
     */
    private static void savePicture(String path, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Builds the activity that caller started for a result. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T started(Activity caller) throws Exception {
        // Peeking leaves the started intent queued so that answer can take it later; the activity
        // class is read from the intent's component name.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Hands the result of callee back to caller. */
    private static void answer(Activity caller, Activity callee) {
        // Getting removes the intent from the queue, so each start is answered once; the test
        // answers the inner activity first, crop to selector, then selector to the main activity.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The avatar shows the uploaded picture, cropped to a square of this side. */
    private void expectAvatar(int side) {
        // The crop gives a square of the shorter side: 40 by 30 gives 30, and 20 by 50 gives 20.
        expectToast("上传成功!");
        ImageView figure = view(R.id.figureImageView);
        waitUntil(() -> {
            // Picasso hands its results over in batches, after a delay on the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Drawable d = figure.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == side;
        });
    }

    @Test
    public void eachItemAsksForLoginThenOpens() {
        openMe();
        int[] items = {R.id.userNameTextView, R.id.myAccount, R.id.myFavorite, R.id.myDownload, R.id.invite, R.id.setting};
        Class<?>[] pages = {ModifyNamePage.class, MyAccountPage.class, MyFavoritePage.class, MyDownloadPage.class, InvitePage.class, SettingPage.class};
        // items and pages are paired by index, and each round logs in fresh because the previous
        // one logged out.
        for (int i = 0; i < items.length; i++) {
            click(items[i]);
            login(DEMO, "demo123");
            waitForPage(pages[i]);
            // The downloads page shows its list once its network check has answered.
            waitUntil(() -> !(topPage() instanceof MyDownloadPage) || this.<ListView>view(R.id.listView).getAdapter() != null);
            // Logged out again for the next item.
            AccountRequest.logOut();
            activity.onBackPressed();
            waitForPage(MainPage.class);
        }
    }

    @Test
    public void nameIsChangedOnServerAndPage() {
        openMe();
        openLogin();
        login(DEMO, "demo123");
        waitForPage(ModifyNamePage.class);
        assertEquals("演示用户", this.<TextView>view(R.id.nameEditText).getHint().toString());
        // A name of only spaces is refused, and the padded name is stored without its spaces, so
        // input is trimmed before it is checked and saved.
        type(R.id.nameEditText, "   ");
        click(R.id.confirmTv);
        expectToast("请输入新昵称!");
        type(R.id.nameEditText, " 新名字 ");
        click(R.id.confirmTv);
        expectToast("更改成功!");
        waitForPage(MainPage.class);
        assertEquals("新名字", text(R.id.userNameTextView));
        assertEquals("新名字", AccountRequest.getCurrentUser().getNickname());
    }

    @Test
    public void pictureFromGalleryOrCameraBecomesAvatar() throws Exception {
        Gallery.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png").getPath();
        savePicture(Gallery.path, 40, 30);
        // Registering under MediaStore.AUTHORITY makes the app's gallery queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        openMe();
        click(R.id.figureImageView);
        clickInNextDialog(R.id.fromGallery);
        login(DEMO, "demo123");
        // The picker is launched only after login completes, so the test waits for the started
        // intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Activity selector = started(activity);
        ListView list = selector.findViewById(android.R.id.list);
        // Item 0 is the one picture Gallery lists.
        list.performItemClick(null, 0, 0);
        Activity crop = started(selector);
        // button1 finishes the crop activity with its result.
        crop.findViewById(android.R.id.button1).performClick();
        answer(selector, crop);
        answer(activity, selector);
        expectAvatar(30);

        // A camera app takes the shot.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Camera";
        // A ResolveInfo for ACTION_IMAGE_CAPTURE makes the package manager report a camera app for
        // the camera choice.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The dialog click is set up before the avatar tap that opens the dialog.
        clickInNextDialog(R.id.fromCamera);
        click(R.id.figureImageView);
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The shot is written to the Uri the app passed as EXTRA_OUTPUT, 20 by 50, before the
        // result returns as RESULT_OK with no data.
        savePicture(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 20, 50);
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        crop = started(activity);
        crop.findViewById(android.R.id.button1).performClick();
        answer(activity, crop);
        expectAvatar(20);
    }
}
