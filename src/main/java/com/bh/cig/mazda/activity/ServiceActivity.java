/*
 * Shows the maintenance guide as a list filled by ServersAdapter, with a title and with back and
 * home buttons that both close the screen.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.ServersAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * 保养指南：列出 assets/MaintenanceGuide.plist 中的保养条目
 */
public class ServiceActivity extends Activity implements View.OnClickListener {

    private ImageButton btnBack, btnHome;
    private TextView txtTitle;
    private ListView listView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service);
        btnBack = (ImageButton) findViewById(R.id.back_button);
        btnHome = (ImageButton) findViewById(R.id.home_button);
        txtTitle = (TextView) findViewById(R.id.title_textview);
        listView = (ListView) findViewById(R.id.servers_item);
        txtTitle.setText("保养指南");
        listView.setAdapter(new ServersAdapter(this));
        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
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

    /**
     * Both buttons share this listener and are told apart by identity against the stored fields.
     * Only home sets a result, so back leaves RESULT_CANCELED.
     */
    public void onClick(View v) {
        if (btnHome == v) {
            // RESULT_OK closes ToolsActivity too, back to the home screen.
            setResult(RESULT_OK);
        }
        finish();
    }

}
