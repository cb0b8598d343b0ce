/*
 * Both methods start a Glide request tied to the given context's lifecycle and show the result in
 * the view. The second asks for a BitmapDrawable, so its listener receives that drawable or the
 * load failure.
 */
package com.calbevik.common.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads pictures into views through Glide.
 */
public class ImageLoaderManager {

    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public static void loadImage(Context context, String path, ImageView imageView, RequestListener<BitmapDrawable> listener) {
        Glide.with(context).as(BitmapDrawable.class).load(path).listener(listener).into(imageView);
    }
}
