/*
 * Hands out Picasso image requests built on the Picasso instance for the application context. Each
 * request is preset to decode bitmaps as RGB_565, so callers only add the target and any further
 * options.
 */
package com.valberix.guide.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.valberix.baselib.app.BaseApplication;

public class PicassoHelp {

    public static RequestCreator load(String path){
        // RGB_565 stores two bytes per pixel and has no alpha channel, so transparent areas are
        // not kept.
        return getPicasso().load(path).config(Bitmap.Config.RGB_565);
    }

    public static RequestCreator load(Uri uri){
        return getPicasso().load(uri).config(Bitmap.Config.RGB_565);
    }

    public static RequestCreator load(int resourceId){
        return getPicasso().load(resourceId).config(Bitmap.Config.RGB_565);
    }

    public static Picasso getPicasso(){
        return Picasso.with(BaseApplication.instance());
    }
}
