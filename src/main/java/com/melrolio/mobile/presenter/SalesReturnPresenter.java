/*
 * Prepares photos for a return or exchange request and then sends the request. processImage runs a
 * Callable through execute. It shrinks the picked picture by powers of two until its longest side
 * fits PHOTO_SIZE, writes it as a JPEG into the cache directory under a name per slot, and gives
 * the file to the view for that slot. submitReturn turns the text fields and the prepared files
 * into one multipart call. It reports the new request's sn, or code 32 when the login has expired.
 */
package com.melrolio.mobile.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melrolio.mobile.base.callback.ApiSubscriber;
import com.melrolio.mobile.base.callback.ViewCallback;
import com.melrolio.mobile.base.mvp.BasePresenter;
import com.melrolio.mobile.base.mvp.AuthHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * Files a return or exchange: the photos picked from the album are scaled down first, and the
 * request goes to the server as one multipart form with the photos.
 */
public class SalesReturnPresenter extends BasePresenter<SalesReturnPresenter.SalesReturnView> {

    /** The longest side, in pixels, of a photo that is sent. */
    private static final int PHOTO_SIZE = 1280;

    public interface SalesReturnView extends AuthHelper {
        void refreshImageView();

        /**
         * Called for each processed photo before refreshImageView, so the view already holds the
         * new file when it redraws.
         */
        void setImageFile(int index, File file);

        void onSubmitSuccess(String sn);

        /** 32: the login has expired. */
        void onErrorCode(int code);
    }

    public SalesReturnPresenter(SalesReturnView view) {
        attachView(view);
    }

    /**
     * The picture, at most PHOTO_SIZE pixels on its longest side, as a JPEG of its own for the slot.
     */
    public void processImage(final File file, final Context context, final int slot) {
        execute(Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only reads the picture's size into outWidth and outHeight,
                // without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                options.inSampleSize = 1;
                // Doubling keeps inSampleSize a power of two. For example, 4000x3000 gives
                // 4000/1=4000 and 4000/2=2000, both above 1280, then 4000/4=1000, which stops the
                // loop at 4 for a bitmap of about 1000x750. For a file that cannot be decoded, the
                // sizes stay -1, the loop stops at 1, and the null bitmap makes compress throw,
                // which ends in onError.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > PHOTO_SIZE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                // There is one file name per slot, so a new pick for the same slot overwrites its
                // earlier photo while other slots keep theirs.
                File photo = new File(context.getCacheDir(), "SR_img" + slot + "album.jpg");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    // Quality 85 is on the 0–100 JPEG scale. try-with-resources closes the stream
                    // even when compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                }
                return photo;
            }
        }), new rx.Subscriber<File>() {
            @Override
            public void onNext(File photo) {
                view.setImageFile(slot, photo);
                view.refreshImageView();
            }

            @Override
            public void onError(Throwable e) {
                // Any failure while decoding or writing lands here. setImageFile is not called, so
                // the slot keeps the file it had.
                view.showToast("图片无法读取");
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void submitReturn(String orderId, String subOrderSn, String productId, String returnNum, String desc,
                             String reason, String name, String phone, List<File> images, String serviceType) {
        Map<String, RequestBody> fields = new LinkedHashMap<>();
        // Form field names are paired with their values, and the LinkedHashMap keeps them in this
        // order. The returnNum parameter is sent under the name "num". String.valueOf turns a null
        // value into the text "null" rather than failing.
        String[][] values = {{"orderId", orderId}, {"subOrderSn", subOrderSn}, {"productId", productId},
                {"num", returnNum}, {"desc", desc}, {"reason", reason}, {"name", name}, {"phone", phone},
                {"serviceType", serviceType}};
        for (String[] value : values) {
            fields.put(value[0], RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), String.valueOf(value[1])));
        }
        List<MultipartBody.Part> photos = new ArrayList<>();
        for (File image : images) {
            // Every photo goes under the same part name "images", in list order. An empty list
            // sends the form without photos.
            photos.add(MultipartBody.Part.createFormData("images", image.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), image)));
        }
        view.showLoading("");
        // The 32 given here is the code that onErrorCode documents for an expired login, and
        // onLoginExpired passes exactly that code on to the view.
        execute(apiService.submitReturn(fields, photos), new ApiSubscriber<>(new ViewCallback<String>(view, 32) {
            @Override
            public void onSuccess(String sn) {
                view.onSubmitSuccess(sn);
            }

            @Override
            public void onLoginExpired() {
                view.onErrorCode(32);
            }
        }));
    }
}
