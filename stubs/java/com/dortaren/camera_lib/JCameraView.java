// Stand-in for camera_lib's JCameraView (a camera preview with capture/record buttons). No camera device
// is driven here: the view shows the tip, a shutter button that hands a photo-sized bitmap to the
// JCameraListener, and a back button that calls the left ClickListener.
package com.dortaren.camera_lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortaren.camera_lib.listener.ClickListener;
import com.dortaren.camera_lib.listener.ErrorListener;
import com.dortaren.camera_lib.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private final TextView tipView;
    private final TextView captureButton;
    private final TextView backButton;
    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality;
    private JCameraListener cameraListener;
    private ErrorListener errorListener;
    private ClickListener leftClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        int dp = (int) getResources().getDisplayMetrics().density;

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipLp.bottomMargin = 150 * dp;
        addView(tipView, tipLp);

        captureButton = new TextView(context);
        captureButton.setText("拍照");
        captureButton.setGravity(Gravity.CENTER);
        captureButton.setTextColor(Color.BLACK);
        captureButton.setBackgroundColor(Color.WHITE);
        LayoutParams captureLp = new LayoutParams(72 * dp, 72 * dp, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureLp.bottomMargin = 50 * dp;
        addView(captureButton, captureLp);
        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });

        backButton = new TextView(context);
        backButton.setText("返回");
        backButton.setTextColor(Color.WHITE);
        LayoutParams backLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        backLp.bottomMargin = 74 * dp;
        backLp.leftMargin = 40 * dp;
        addView(backButton, backLp);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
    }

    /**
     * Unlike the real view, which takes the frame from the camera, this hands over a blank
     * dark-gray bitmap the size of the view, or 720 by 1280 before layout. With
     * BUTTON_STATE_ONLY_RECORDER set, a tap does nothing.
     */
    private void capture() {
        if (features == BUTTON_STATE_ONLY_RECORDER) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : 720;
        int height = getHeight() > 0 ? getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        if (cameraListener != null) {
            cameraListener.captureSuccess(bitmap);
        }
    }

    public void setFeatures(int state) {
        this.features = state;
    }

    /**
     * The quality is only stored here, and nothing in this stub reads it.
     */
    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /**
     * Stored only: this stub never calls the error listener.
     */
    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.cameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }
}
