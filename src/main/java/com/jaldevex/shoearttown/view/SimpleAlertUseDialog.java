/*
 * Adds a QR code to the base dialog using the dialog_simple_alert_use layout. setImage encodes a
 * string into a bitmap kept in a field. The bitmap is shown at once if the image view exists,
 * otherwise by onCreate, so setImage works both before and after show.
 */
package com.jaldevex.shoearttown.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaldevex.shoearttown.R;

/**
 * 兑换时出示给商家扫描的二维码对话框
 */
public class SimpleAlertUseDialog extends SimpleAlertBaseDialog<SimpleAlertUseDialog.OnSweetClickListener> {
    private ImageView mCodeImage;
    private Bitmap mCodeBitmap;

    public SimpleAlertUseDialog(Context context) {
        super(context, R.layout.dialog_simple_alert_use);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCodeImage = (ImageView) findViewById(R.id.iv_code);
        // Shows the bitmap from an earlier setImage; without one the field is null and the image
        // stays empty.
        mCodeImage.setImageBitmap(mCodeBitmap);
    }

    /**
     * Shows the code as a QR image.
     */
    public void setImage(String code) {
        // A 220 dp square, for example 660 by 660 pixels at density 3.
        int size = (int) (220 * getContext().getResources().getDisplayMetrics().density);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // One pixel per matrix cell in row-major order at index y * w + x, black for
                    // set modules and white for the rest.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            mCodeBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // On an encoding failure the image is cleared rather than keeping an older code.
            mCodeBitmap = null;
        }
        if (mCodeImage != null) {
            mCodeImage.setImageBitmap(mCodeBitmap);
        }
    }

    @Override
    void callListener(OnSweetClickListener listener) {
        listener.onClick(this);
    }

    public interface OnSweetClickListener {
        void onClick(SimpleAlertUseDialog sweetAlertDialog);
    }
}
