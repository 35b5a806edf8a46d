/*
 * Demo screen that animates a circular progress bar from a background thread and links to four
 * other demo screens. A worker thread started by the start button posts messages to a static
 * Handler, which runs on the main thread and pushes each progress value into the bar through a
 * weak reference. The handler must be given the bar before any message arrives, and initView does
 * this before wiring the buttons. The reset button writes progress 0 directly, so a reset while
 * the worker is still running is overwritten by its next message.
 */
package com.chinaums.basic.uiDemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chinaums.basic.R;
import com.chinaums.basic.uiDemo.activity.CommonPullActivity;
import com.chinaums.basic.uiDemo.activity.SecurityActivity;
import com.chinaums.basic.uiDemo.activity.SwipePullActivity;
import com.chinaums.basic.uiDemo.activity.UmsDialogActivity;
import com.chinaums.ui_utils.common.UmsProgressBar;
import com.chinaums.ui_utils.common.UmsRoundButton;
import com.chinaums.ui_utils.helper.UmsStatusBarHelper;

import java.lang.ref.WeakReference;

public class UiDemoActivity extends AppCompatActivity {
    /***
     * 停止标示
     */
    protected static final int STOP = 0x00010000;
    /***
     * 下一步标示
     */
    protected static final int NEXT = 0x00010001;
    /**
     * 显示控件
     */
    private UmsProgressBar umsProgressBar;//用来引用CircleProgressBar控件,显示圆环进度条
    private UmsRoundButton startBtn;//开始按钮
    private UmsRoundButton backBtn;//重置当前进度条
    private UmsRoundButton skipToNextPage,skipToNextPage_1,skipToNextPage_2,skipToNextPage_3;

    int count;//当前进度
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage runs there.
     */
    ProgressHandler progressHandler = new ProgressHandler();//管理进度条

    /**
     * Static, so it holds no implicit reference to the activity; the bar itself is held weakly,
     * and a cleared reference just skips the update.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<UmsProgressBar> weakCircleProgressBar;

        private ProgressHandler() {

        }

        /**
         * Must run before the first NEXT message, since handleMessage reads weakCircleProgressBar
         * without a null check.
         */
        void setProgressBar(UmsProgressBar circleProgressBar) {
            this.weakCircleProgressBar = new WeakReference<>(circleProgressBar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only NEXT is acted on; STOP messages reach this method and change nothing.
            if (msg.what == NEXT) {
                if (!Thread.currentThread().isInterrupted()) {
                    if (weakCircleProgressBar.get() != null) {
                        weakCircleProgressBar.get().setProgress(msg.arg1);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_demo);
        UmsStatusBarHelper.getInstance().translucent(this);
        UmsStatusBarHelper.getInstance().setStatusBarLightMode(this);
        umsProgressBar = findViewById(R.id.circleProgressBar);
        startBtn = findViewById(R.id.startBtn);
        backBtn = findViewById(R.id.backBtn);//重置当前进度条
        skipToNextPage = findViewById(R.id.skip_next_page);//下一简易刷新;
        skipToNextPage_1 = findViewById(R.id.skip_next_page_1);//左右滑动刷新
        skipToNextPage_2 = findViewById(R.id.skip_next_page_2);//安全键盘密码输入
        skipToNextPage_3 = findViewById(R.id.skip_next_page_3);//自定义对话框
        initView();
    }

    private void initView() {
        umsProgressBar.setUmsProgressBarTextGenerator();
        // Done before the listeners are set, so the handler already has its bar when the first
        // NEXT message can arrive.
        progressHandler.setProgressBar(umsProgressBar);
        startBtn.setOnClickListener(view -> {
            // Each press resets count and starts a new thread, so pressing again mid-run leaves
            // two threads posting values at once.
            count = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //正常情况下这里是对后台获取的数据进行操作,这里只是模拟一下
                    for (int i = 0; i <= 100; i++) {
                        try {
                            count = i + 1;
                            // Trace: i runs 0 to 100, so count runs 1 to 101; at i 5 (count 6) a
                            // STOP is sent instead, so the bar receives 1 through 5, then 7
                            // through 101.
                            if (i == 5) {
                                Message message = new Message();
                                message.what = STOP;
                                progressHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = NEXT;
                                message.arg1 = count;//将当前进度也传递
                                progressHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        });
        //重置进度
        backBtn.setOnClickListener(view -> umsProgressBar.setProgress(0));
        // Each remaining button opens its demo activity with an explicit Intent.
        skipToNextPage.setOnClickListener(view -> startActivity(new Intent(UiDemoActivity.this, CommonPullActivity.class)));
        skipToNextPage_1.setOnClickListener(view -> startActivity(new Intent(UiDemoActivity.this, SwipePullActivity.class)));
        skipToNextPage_2.setOnClickListener(view -> startActivity(new Intent(UiDemoActivity.this, SecurityActivity.class)));
        skipToNextPage_3.setOnClickListener(view -> startActivity(new Intent(UiDemoActivity.this, UmsDialogActivity.class)));
    }

}
