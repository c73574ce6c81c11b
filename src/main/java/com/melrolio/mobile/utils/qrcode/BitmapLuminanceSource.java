/*
 * Adapts an Android Bitmap to zxing's LuminanceSource. It copies all of the bitmap's ARGB pixels
 * once in the constructor and passes row and matrix reads to an RGBLuminanceSource.
 */
package com.melrolio.mobile.utils.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * A Bitmap's pixels as zxing luminance, for decoding a QR code from a picture; zxing's
 * RGBLuminanceSource does the conversion.
 */
public class BitmapLuminanceSource extends LuminanceSource {

    private final LuminanceSource luminance;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[getWidth() * getHeight()];
        // The stride equals the width, so the array is row-major with no padding, and a w x h
        // bitmap fills w*h ints.
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        luminance = new RGBLuminanceSource(getWidth(), getHeight(), pixels);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return luminance.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return luminance.getMatrix();
    }
}
