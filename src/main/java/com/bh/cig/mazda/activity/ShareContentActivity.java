/*
 * Share screen that posts a fixed promotional text plus an image from the SD card path to one of
 * two microblog services, chosen by the "weibo" intent extra. For "tencent", the post is made with
 * T_API and the outcome is reported directly. For "sina", StatusesAPI.upload runs with a
 * ShareRequest listener, whose callbacks turn the outcome into a Message for the shareResult
 * handler; that handler shows a toast, hides the progress bar and closes the screen. Any other
 * extra value makes the send button do nothing.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.Constant;
import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.FileHelp;
import com.tencent.weibo.api.T_API;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class ShareContentActivity extends Activity implements View.OnClickListener {


    private ImageView btnSend;
    private ImageButton btnBack;
    private LinearLayout shareHomebg;
    private LinearLayout shareBg03;

    private ProgressBar bar;
    private ImageView imgQRcode;
    private TextView txtTitle;
    private TextView txtContent;
    private String weiboType;

    private final String TAG = "ShareContentActivity------>";

    private String SHARE_CONTENT = "“示例汽车购车助手”为您提供一站式综合购车服务，看车型，找4S店，享优惠，预约试驾，购车费用计算一手搞定。全新升级的APP，使用更方便、分享更快捷。快来体验吧！\nhttp://www.carhelper.example/app_download/assistant.html";
    /**
     * Built at field initialization from FileHelp.getSDPath(); both services are given this path
     * as the image to post.
     */
    private String SHARE_IMAGE = FileHelp.getSDPath() + "/mazda/chart.png";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
        setLinstener();
    }

    public void initViews() {
        setContentView(R.layout.share);
        btnSend = (ImageView) findViewById(R.id.share_send);
        btnBack = (ImageButton) findViewById(R.id.back_button);
        txtTitle = (TextView) findViewById(R.id.title_textview);
        txtTitle.setText("分享");
        txtContent = (TextView) findViewById(R.id.share_text);
        txtContent.setText(SHARE_CONTENT);
        bar = (ProgressBar) findViewById(R.id.share_progressbar);
        shareHomebg = (LinearLayout) findViewById(R.id.share_homebg);
        shareBg03 = (LinearLayout) findViewById(R.id.linear_content);
    }

    public void initDatas() {
        // A null or unrecognized value matches neither branch in doShare.
        weiboType = getIntent().getStringExtra("weibo");
    }

    public void setLinstener() {
        btnSend.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.equals(btnSend)) {
            this.doShare();
        } else if (v.equals(btnBack)) {
            finish();
        }
    }

    private void doShare() {
        String text = SHARE_CONTENT;
        if ("tencent".equals(weiboType)) { //分享到腾讯微博
            // The shared Constant.OAUTH_TEN object receives the stored token and secret before
            // every post.
            Constant.OAUTH_TEN.setOauth_token(Constant.OAUTH_TOKEN);
            Constant.OAUTH_TEN.setOauth_token_secret(Constant.OAUTH_TOKEN_SECRET);
            T_API tapi = new T_API();
            try {
                if (!text.equals("")) {
                    bar.setVisibility(View.VISIBLE);
                    // Success is reported as soon as add_pic returns without throwing; its
                    // response is not inspected.
                    tapi.add_pic(Constant.OAUTH_TEN, "json", text, "", SHARE_IMAGE);
                    Toast.makeText(this, "分享成功!", Toast.LENGTH_LONG).show();
                    this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the screen stays open with the bar hidden, so send can be pressed
                // again.
                Toast.makeText(this, "分享失败!", Toast.LENGTH_LONG).show();
                bar.setVisibility(View.INVISIBLE);
            }
        } else if ("sina".equals(weiboType)) { //分享到新浪微博
            bar.setVisibility(View.VISIBLE);
            // The bar stays visible until shareResult handles the callback message.
            StatusesAPI api = new StatusesAPI(Constant.O2_ACCESS_TOKEN);
            //上传图片和文字，ShareRequest为回调类
            api.upload(text, SHARE_IMAGE, null, null, new ShareRequest());
        }
    }

    //Request 回调处理
    class ShareRequest implements RequestListener {

        public void onComplete(String response) {
            Log.d(TAG, "------>" + response);
            Message msg = new Message();
            // arg1 200 marks a delivered response and 300 marks any error; only the 200 message
            // carries the response body in obj.
            msg.arg1 = 200;
            msg.obj = response;
            msg.setTarget(shareResult);
            // Sending through the Handler moves the result onto the thread that created the
            // activity, so the toasts and view changes run there rather than on the callback's
            // thread.
            msg.sendToTarget();
        }

        public void onError(WeiboException e) {
            Log.d(TAG, "------>" + e.getMessage());
            Message msg = new Message();
            msg.arg1 = 300;
            msg.setTarget(shareResult);
            msg.sendToTarget();
        }

        public void onIOException(IOException e) {
            Log.d(TAG, "------>" + e.getMessage());
            Message msg = new Message();
            msg.arg1 = 300;
            msg.setTarget(shareResult);
            msg.sendToTarget();
        }
    }

    //处理分享结果
    private Handler shareResult = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                if (msg.arg1 == 200) {
                    String result = (String) msg.obj;
                    // A 200 response whose body begins with an "error" key is still shown as a
                    // failure.
                    if (result.startsWith("{\"error\"")) {
                        Toast.makeText(ShareContentActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ShareContentActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
                        ShareContentActivity.this.finish();
                    }
                } else {
                    Toast.makeText(ShareContentActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs for every message, so the screen closes after failure as well as success.
            bar.setVisibility(View.INVISIBLE);
            ShareContentActivity.this.finish();
            return false;

        }
    });

    protected void onDestroy() {
        if (shareHomebg != null) {
            // Clearing both backgrounds drops the drawable references before the activity is
            // destroyed.
            shareHomebg.setBackgroundDrawable(null);
            shareHomebg = null;
        }
        if (shareBg03 != null) {
            shareBg03.setBackgroundDrawable(null);
            shareBg03 = null;
        }
        super.onDestroy();
    }

}
