/*
 * A singleton with no state over Glide's fluent API. Every call starts with Glide.with(context),
 * which ties the request to that context's lifecycle. The loadImage methods put a URL straight
 * into an ImageView, the longer one with cache, placeholder and error settings. displayCircleImage
 * adds CircleTransform, and loadBitmap decodes to a Bitmap and reports through BitmapCallback
 * instead of a view.
 */
package com.melrolio.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Pictures from URLs or files into views, through Glide.
 */
public class ImageLoader {

    /**
     * Created eagerly and holding no fields, so every caller shares this one instance.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public void loadImage(Context context, String url, ImageView view, DiskCacheStrategy cache,
                          boolean skipMemoryCache, int placeholder, int error) {
        // placeholder and error are drawable resource ids, shown while loading and when the load
        // fails. With skipMemoryCache true, the image is not taken from the memory cache.
        Glide.with(context).load(url).diskCacheStrategy(cache).skipMemoryCache(skipMemoryCache)
                .placeholder(placeholder).error(error).into(view);
    }

    /**
     * The picture cut to a circle, as avatars are shown.
     */
    public void displayCircleImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).transform(new CircleTransform(context)).into(view);
    }

    /**
     * Loads the picture as a bitmap of at most size x size pixels and hands it to the callback.
     */
    public void loadBitmap(Context context, String url, int size, final BitmapCallback callback) {
        // onStart runs synchronously, before the load is even queued. Later, onSuccess or
        // onFailure runs, and each is followed by onComplete.
        callback.onStart();
        // The target's width and height, both size, tell Glide the dimensions to decode the bitmap
        // for.
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                callback.onSuccess(resource);
                callback.onComplete();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onFailure();
                callback.onComplete();
            }
        });
    }

    /**
     * What a bitmap load reports; each step is optional.
     */
    public abstract static class BitmapCallback {
        public void onStart() {
        }

        public void onSuccess(Bitmap bitmap) {
        }

        public void onFailure() {
        }

        public void onComplete() {
        }
    }

    /**
     * The circle covers the source's top-left square of side min(width, height), because the
     * shader is not shifted. For example, a 200x100 source gives a 100x100 result taken from its
     * left half.
     */
    private static class CircleTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                                   Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // A new ARGB_8888 bitmap is used, so the corners outside the drawn circle stay
            // transparent.
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(result);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new android.graphics.BitmapShader(source,
                    android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP));
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide puts this id in its cache key, so circle-cut results are cached apart from
            // loads without the transform.
            return "circle";
        }
    }
}
