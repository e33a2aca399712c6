/*
 * Camera QR scanner built on zxing-android-embedded's DecoratedBarcodeView. initViews finds the
 * view and sets its hint, and initEvents asks for a single decode. The callback puts the code's
 * text and picture into the result, sets RESULT_OK and finishes. onResume and onPause start and
 * stop the camera in step with the activity lifecycle, while loadData and onClick do nothing.
 */
package com.jaldevex.shoearttown.zxing.android;

import android.content.Intent;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.jaldevex.shoearttown.R;
import com.jaldevex.shoearttown.base.BaseActivity;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Camera QR scanner: the first code read goes back with RESULT_OK, its text as "codedContent"
 * and its picture as "codedBitmap".
 */
public class CaptureActivity extends BaseActivity {
    /**
     * Result extra keys; the caller must read its result with these same names.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    private DecoratedBarcodeView dbv_capture;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.h_activity_capture;
    }

    @Override
    protected void initViews() {
        dbv_capture = (DecoratedBarcodeView) findViewById(R.id.dbv_capture);
        // Shown as the hint over the camera preview: place the QR code inside the frame to scan
        // automatically.
        dbv_capture.setStatusText("将二维码放入框内，即可自动扫描");
    }

    @Override
    protected void initEvents() {
        // decodeSingle stops decoding after the first result, so barcodeResult runs at most once
        // per request.
        dbv_capture.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent data = new Intent();
                data.putExtra(DECODED_CONTENT_KEY, result.getText());
                data.putExtra(DECODED_BITMAP_KEY, result.getBitmap());
                // Set before finish so the starting activity receives the data in
                // onActivityResult.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground; pause releases it when
        // another screen covers this one.
        dbv_capture.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dbv_capture.pause();
    }

    @Override
    public void onClick(View v) {

    }
}
