/*
 * Shows a spinner with a message: onCreate inflates dialog_progressbar, spins the loading image
 * endlessly and sets the text from the constructor. The back key cancels it only when canCancel is
 * true, while touches outside it never do.
 */
package com.chinaums.ui_utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.ui_utils.R;

public class LoadingDialog extends Dialog {

    public TextView back, msg;
    public ImageView anim_imageView;
    public RelativeLayout loadRootView;

    private boolean canCancel = false;
    private Context context;
    private String message;

    public LoadingDialog(Context context, String message, boolean canCancel) {
        super(context, R.style.umsLoadingDialogGrayBGStyle);
        this.context = context;
        this.message = message;
        this.canCancel = canCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progressbar);

        loadRootView = findViewById(R.id.loadRootView);

        // Back-key cancelling follows the canCancel flag passed to the constructor.
        setCancelable(canCancel);

        msg = findViewById(R.id.msg);
        anim_imageView = findViewById(R.id.iv_loading);

        //获取旋转动画对象。圆形动画，中心为X轴0.5，Y轴0.5
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 1000 ms around the image's center, repeated without end; the linear
        // interpolator keeps the speed constant rather than easing in and out.
        rotateAnimation.setDuration(1000);//设置时长
        rotateAnimation.setRepeatCount(Animation.INFINITE);//循环播放
        rotateAnimation.setInterpolator(new LinearInterpolator());
        anim_imageView.startAnimation(rotateAnimation);//启动动画
        msg.setText(message);
        setCanceledOnTouchOutside(false); // 设置点击灰色区域不可取消
    }
}
