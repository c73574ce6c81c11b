/*
 * Scans a QR code either from the camera, through a capture fragment placed in the screen's
 * container, or from a picture chosen in the gallery. Camera results arrive in scanListener. A
 * picked picture is decoded by decodeQrCode on a worker thread, which posts the text or a failure
 * message to handler on the main thread. Both paths end in handleScanResult, which opens a help
 * page, a goods page or a share page depending on the decoded link, then closes the screen.
 * scannedBitmap and imagePath are shared between the main thread and the worker thread.
 */
package com.melrolio.mobile;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welriro.shop.R;

import com.melrolio.mobile.base.BaseActivity;
import com.melrolio.mobile.ui.H5ShareActivity;
import com.melrolio.mobile.utils.qrcode.BitmapLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.Hashtable;


public class ZxingActivity extends BaseActivity {
    @Bind(R.id.title_back)
    ImageView titleBack;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.tv_right)
    TextView tvRight;
    /**
     * Path of the picked picture; it keeps its earlier value when the cursor yields no file path.
     */
    private String imagePath;
    /**
     * Written by decodeQrCode on the worker thread and read by handler after the success message
     * arrives.
     */
    private Bitmap scannedBitmap;

    CodeUtils.AnalyzeCallback scanListener = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeFailed() {
            // A failed camera analysis still ends with RESULT_OK, but with result type 2 and an
            // empty result string. It closes the screen without a message.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            ZxingActivity.this.finish();
        }

        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            handleScanResult(result, bitmap);
        }
    };

    /**
     * Created in a field initializer, so it is tied to the looper of the main thread that builds
     * the activity, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is hidden before either message is handled, so success and
            // failure both close it.
            hideLoading();
            switch (msg.what) {
                // What 300 carries the decoded text; 303 carries the failure message.
                case 300:
                    handleScanResult((String) msg.obj, scannedBitmap);
                    break;
                case 303:
                    showToast((String) msg.obj);
                    break;
            }
        }
    };

    private void handleScanResult(String result, Bitmap bitmap) {
        // For an empty result only a toast appears, and the screen stays open for another try.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(ZxingActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            // Links to other sites open in the help page; own goods links open the goods page
            if (!isStoreUrl(result)) {
                Intent intent = new Intent(this, HelpH5Activity.class);
                intent.putExtra("url", result);
                startActivity(intent);
            } else if (result.contains("goods-")) {
                try {
                    // For example, ".../goods-123.html" gives "123". As below, if the id cannot
                    // be cut out or parsed, no goods page opens, but the screen still closes.
                    String goodsId = result.substring(
                            result.indexOf("goods-") + "goods-".length(),
                            result.lastIndexOf(".html"));
                    Intent intent = new Intent(this, GoodsActivity.class);
                    intent.putExtra("goods_id", Integer.parseInt(goodsId));
                    startActivity(intent);
                } catch (Exception e) {
                }
            } else if (result.contains("goods_new-")) {
                // A link with "goods_new-" does not contain "goods-", so it skips the branch above
                // and lands here. For example, ".../goods_new-45.html" gives "45"; a missing
                // ".html" or a non-numeric id throws and is swallowed.
                String goodsId;
                try {
                    goodsId = result.substring(
                            result.indexOf("goods_new-") + "goods_new-".length(),
                            result.lastIndexOf(".html"));
                    Intent intent = new Intent(this, GoodsActivity.class);
                    intent.putExtra("goods_id", Integer.parseInt(goodsId));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
            else if (!result
                    .equals("https://m.store.example")
                    && !result.equals("https://m.store.example")) {
                // Any other store link opens the share page, except the store's home address
                // itself.
                H5ShareActivity.start(this, result, "", true);
            }
            // Every non-empty result reaches this, including goods links whose id could not be
            // parsed, so the screen closes with RESULT_OK.
            setResult(RESULT_OK);
            finish();

        }
    }

    /**
     * Compares scheme and host case-insensitively and ignores the path and query. A result with no
     * scheme, such as plain text, has a null scheme, fails the check and is treated as an outside
     * link.
     */
    private static boolean isStoreUrl(String url) {
        Uri uri = Uri.parse(url);
        Uri store = Uri.parse("https://m.store.example");
        return store.getScheme().equalsIgnoreCase(uri.getScheme())
                && store.getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * Called on a worker thread. Returns null for an empty path, a picture that cannot be read, or
     * when no QR code is found or the code fails its checksum or format. Sets scannedBitmap as a
     * side effect.
     */
    public Result decodeQrCode(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        // Asks the reader to treat the code's bytes as UTF-8 text.
        Hashtable hints = new Hashtable();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only reads the size into options and
        // returns no bitmap.
        options.inJustDecodeBounds = true;
        scannedBitmap = BitmapFactory.decodeFile(imagePath, options);

        // Downsample so that the decoded image is about 200 px high
        options.inJustDecodeBounds = false;
        // Integer truncation sets the factor: a 1000 px high picture gives 5, a 399 px picture
        // gives 1, and one under 200 px gives 0, which becomes 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scannedBitmap = BitmapFactory.decodeFile(imagePath, options);
        if (scannedBitmap == null) {
            return null;
        }
        // The bitmap is turned into luminance values and binarized with HybridBinarizer before
        // QRCodeReader looks for a code.
        BitmapLuminanceSource source = new BitmapLuminanceSource(scannedBitmap);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, and nothing happens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Without a cursor, a row or a file path column (as from a documents
                    // provider), imagePath keeps its earlier value. If it is still null,
                    // decoding returns null and the failure message is shown.
                    Cursor cursor = getContentResolver().query(data.getData(),
                            null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()
                            && cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) >= 0) {
                        imagePath = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // The dialog stays up until handler receives the worker's message.
                    showLoading("");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the main thread so that reading and decoding the picture
                            // does not block the screen.
                            Result result = decodeQrCode(imagePath);
                            if (result != null) {
                                Message m = handler.obtainMessage();
                                m.what = 300;
                                m.obj = result.getText();
                                handler.sendMessage(m);
                            } else {
                                Message m = handler.obtainMessage();
                                m.what = 303;
                                m.obj = "Scan failed!";
                                handler.sendMessage(m);
                            }
                        }
                    }).start();
                    break;
            }
        }
    }

    @OnClick({R.id.title_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 100 is the one onActivityResult handles; the picked picture's URI
                // comes back in the result intent.
                startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), 100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing2);
        ButterKnife.bind(this);
        titleText.setText("扫一扫");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("我的相册");
        // The capture fragment gets its layout and scanListener before it is committed into
        // fl_my_container, so camera results reach handleScanResult.
        CaptureFragment fragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(fragment, R.layout.fragment_zxing);
        fragment.setAnalyzeCallback(scanListener);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_my_container, fragment).commit();
    }
}
