/*
 * Menu of three purchase tools, each launched for a result with request code 111. A RESULT_OK from
 * any of them is passed back and closes this menu too. When the menu was started with the
 * isReciver extra set to true, leaving by the back button or the back key first opens
 * IndexActivity. MobclickAgent records an event at creation and is paired with onResume and
 * onPause.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.umeng.analytics.MobclickAgent;

public class ToolsActivity extends Activity implements View.OnClickListener {

    private ImageButton btnBack;
    private TextView txtTitle;
    private LinearLayout btnCalc;
    private LinearLayout btnInsurance;
    private LinearLayout btnService;
    /**
     * True only when the launching intent carried isReciver=true; an absent extra defaults to
     * false.
     */
    private boolean isNotify = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
        setListener();
        MobclickAgent.onEvent(ToolsActivity.this, "caculator_buycar");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initViews() {
        setContentView(R.layout.tools);
        btnBack = (ImageButton) findViewById(R.id.back_button);
        txtTitle = (TextView) findViewById(R.id.title_textview);
        btnCalc = (LinearLayout) findViewById(R.id.tools_calc);
        btnInsurance = (LinearLayout) findViewById(R.id.tools_insurance);
        btnService = (LinearLayout) findViewById(R.id.tools_service);
        txtTitle.setText("购车工具 ");
    }

    private void initDatas() {
        isNotify = this.getIntent().getBooleanExtra("isReciver", false);
    }

    private void setListener() {
        btnBack.setOnClickListener(this);
        btnCalc.setOnClickListener(this);
        btnInsurance.setOnClickListener(this);
        btnService.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (btnBack == v) {
            // With isNotify set, IndexActivity is started before this screen finishes.
            if (isNotify) {
                Intent intent = new Intent(ToolsActivity.this,
                        IndexActivity.class);
                startActivity(intent);
            }
            finish();
        } else if (btnCalc == v) {
            Intent intent = new Intent(this, CalcActivity.class);
            this.startActivityForResult(intent, 111);
        } else if (btnInsurance == v) {
            Intent intent = new Intent(this, InsuranceActivity.class);
            this.startActivityForResult(intent, 111);
        } else if (btnService == v) {
            Intent intent = new Intent(this, ServiceActivity.class);
            this.startActivityForResult(intent, 111);
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three tools share request code 111, so the menu cannot tell which one succeeded; a
        // cancel or any other result leaves the menu open.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without isNotify the key goes straight to default handling. With it, IndexActivity is
        // started and finish is called, and super.onKeyDown still runs afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isNotify) {
            Intent intent = new Intent(ToolsActivity.this, IndexActivity.class);
            startActivity(intent);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
