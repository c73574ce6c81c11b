/*
 * Drives ZxingActivity two ways. The first calls its scanListener directly with decoded text. The
 * second is the gallery path: the right title-bar button starts a picker, the test answers with a
 * content uri, and the activity looks the picture up through the Gallery provider registered as
 * "media", decodes the file and routes the text. Plain web links go to HelpH5Activity, a goods
 * page link goes to GoodsActivity with its number as goods_id and finishes the scanner, and the
 * article-detail link goes to H5ShareActivity. Empty or unreadable results show the "Scan failed!"
 * toast and keep the screen open.
 */
package com.melrolio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrolio.mobile.server.TestShop;
import com.melrolio.mobile.ui.H5ShareActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.welriro.shop.R;

/**
 * QR scanning as the classify tab's scan button opens it: text from the camera, or a picture
 * picked from the gallery and decoded, opens the page the text names.
 */
@RunWith(RobolectricTestRunner.class)
public class ZxingActivityTest {

    /**
     * Fresh for each test; screen is its shadow, used to read the started intents and the result.
     */
    private ZxingActivity scan;
    private ShadowActivity screen;

    @Before
    public void setUp() throws Exception {
        scan = Robolectric.buildActivity(ZxingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZxingActivity.class)).setup().get();
        screen = shadowOf(scan);
    }

    @Test
    public void scannedTextOpensItsPage() {
        // Nothing read: the screen says so and stays.
        scan.scanListener.onAnalyzeSuccess(null, "");
        // An empty text counts as a failed scan.
        assertEquals("Scan failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        // An ordinary web link opens the help web screen with the link unchanged as "url", and the
        // scanner stays open.
        scan.scanListener.onAnalyzeSuccess(null, "http://www.example.org/about.html");
        Intent next = screen.getNextStartedActivity();
        assertEquals(HelpH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.example.org/about.html", next.getStringExtra("url"));

        // The number in goods-12.html becomes goods_id 12. This case also finishes the scanner
        // with RESULT_OK.
        scan.scanListener.onAnalyzeSuccess(null, "https://m.store.example/goods-12.html");
        next = screen.getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("goods_id", 0));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());

        // A goods link without its page suffix opens no goods page.
        scan.scanListener.onAnalyzeSuccess(null, "https://m.store.example/goods-12?from=qr");
        assertNull(screen.getNextStartedActivity());
    }

    @Test
    public void pictureFromTheGalleryIsDecoded() throws Exception {
        // All test pictures live in the app's cache directory, where Gallery resolves a uri by its
        // last path segment.
        File pictures = RuntimeEnvironment.getApplication().getCacheDir();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        save(qrCode("https://m.store.example/findArticles/articles_detail.html?id=7"), new File(pictures, "qr.png"));
        // A 300x300 all-white image contains no code to find.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        save(blank, new File(pictures, "blank.png"));

        // A picture with no file path, a blank one and one that cannot be read (decoded to null,
        // as on a device): nothing is read.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // "document.png" yields a cursor with a display name but no file path, and "blank.png"
        // decodes to an image without a code. "gone.png" has no file, and because invalid image
        // data is disallowed above, its decode returns null.
        for (String name : new String[]{"document.png", "blank.png", "gone.png"}) {
            // Toasts are counted before each pick, so the wait notices a new toast even though the
            // text is the same each time.
            int toasts = ShadowToast.shownToastCount();
            pick(name);
            TestShop.await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("Scan failed!", ShadowToast.getTextOfLatestToast());
            // The decoding dialog is closed after each failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(scan.isFinishing());

        pick("qr.png");
        // Decoding finishes asynchronously, so the test waits until an intent has been started.
        TestShop.await(() -> screen.peekNextStartedActivity() != null);
        Intent next = screen.getNextStartedActivity();
        assertEquals(H5ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.store.example/findArticles/articles_detail.html?id=7", next.getStringExtra("sourceUrl"));
    }

    /** "我的相册", then the gallery answers with the picture. */
    private void pick(String name) {
        // tv_right starts a chooser, which the shadow records. Answering it with receiveResult
        // delivers the picked uri as the activity result.
        scan.findViewById(R.id.tv_right).performClick();
        Intent chooser = screen.getNextStartedActivity();
        screen.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + name)));
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Encodes at 300x300, the same size as the bitmap, so matrix coordinates map one to one
        // onto pixels, black for set modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the saved pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The media store: a picture's file is in the app's cache, under the uri's last segment. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers any query with one row in one column and ignores the projection, selection and
         * sort order. The column is DISPLAY_NAME for names starting with "document", so no file
         * path is offered; for every other name it is DATA, the file path.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // A documents provider's picture has a name but no file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{uri.getLastPathSegment().startsWith("document")
                    ? MediaStore.Images.ImageColumns.DISPLAY_NAME : MediaStore.Images.ImageColumns.DATA});
            // The value is the cache-file path in both cases; only the column name tells the
            // activity whether it is a path.
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * The tests only read from this provider; insert, delete and update change nothing.
         */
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
}
