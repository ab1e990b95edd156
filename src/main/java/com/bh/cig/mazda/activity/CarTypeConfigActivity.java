/*
 * Shows a fixed page of five car-type rows whose configuration data comes from a bundled asset,
 * not the network. Each resume inflates the layout and parses the asset again, and each stop
 * clears the drawables, the view fields and the parsed list, so the page's state lives only
 * between onResume and onStop. A tapped row either goes back to the caller with that car's config,
 * when opened with "isconfig", or opens CarTypeSelectedActivity under request code 111. A
 * RESULT_OK that comes back under 111 is passed upward, so a home action deeper in the chain
 * closes this page too.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.CarConFig;
import com.bh.framework.network.JsonDataParse;
import com.bh.framework.utils.DataUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 车型配置详情页.
 */
public class CarTypeConfigActivity extends Activity implements
        View.OnClickListener {
    private LinearLayout homeBg;
    private LinearLayout bg03;
    private ImageView car1img;
    private ImageView car2img;
    private ImageView car3img;
    private ImageView car4img;
    private ImageView car5img;
    private ImageView car1text;
    private ImageView car2text;
    private ImageView car3text;
    private ImageView car4text;
    private ImageView car5text;
    private TextView title;
    private boolean isConfig;//是否是配置页跳转到车型区别页
    private boolean isNotify;//是否是推送到车型区别详情页
    /**
     * Filled by initData from the asset; on-screen row n reads index n-1, and onDestroy empties
     * the list and sets it to null.
     */
    private ArrayList<CarConFig> carConFigList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, data and listeners are set up in onResume, because onStop tears them down and
        // they must be rebuilt on each return.
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflated here, so every call replaces the whole view tree and the fields below are
        // looked up again.
        this.setContentView(R.layout.car_type_config);

        title = (TextView) findViewById(R.id.title_textview);
        title.setText("车型配置");

        LinearLayout car1 = (LinearLayout) findViewById(R.id.car_type1);
        car1.setOnClickListener(this);

        LinearLayout car2 = (LinearLayout) findViewById(R.id.car_type2);
        car2.setOnClickListener(this);

        LinearLayout car3 = (LinearLayout) findViewById(R.id.car_type3);
        car3.setOnClickListener(this);

        LinearLayout car4 = (LinearLayout) findViewById(R.id.car_type4);
        car4.setOnClickListener(this);

        LinearLayout car5 = (LinearLayout) findViewById(R.id.car_type5);
        car5.setOnClickListener(this);

        ImageButton back = (ImageButton) findViewById(R.id.back_button);
        back.setOnClickListener(this);

        // These views are kept in fields only so onDestroy can drop their images and backgrounds.
        homeBg = (LinearLayout) findViewById(R.id.car_type_homebg);
        bg03 = (LinearLayout) findViewById(R.id.car_type_config_bg03);
        car1img = (ImageView) findViewById(R.id.car_type_config_car1img);
        car2img = (ImageView) findViewById(R.id.car_type_config_car2img);
        car3img = (ImageView) findViewById(R.id.car_type_config_car3img);
        car4img = (ImageView) findViewById(R.id.car_type_config_car4img);
        car5img = (ImageView) findViewById(R.id.car_type_config_car5img);
        car1text = (ImageView) findViewById(R.id.car_type_config_car1text);
        car2text = (ImageView) findViewById(R.id.car_type_config_car2text);
        car3text = (ImageView) findViewById(R.id.car_type_config_car3text);
        car4text = (ImageView) findViewById(R.id.car_type_config_car4text);
        car5text = (ImageView) findViewById(R.id.car_type_config_car5text);
    }

    /**
     * 初始化数据层
     */
    private void initData() {
        // Both flags are read from the launching Intent and fall back to false when the extra is
        // absent.
        isConfig = getIntent().getBooleanExtra("isconfig", false);
        isNotify = getIntent().getBooleanExtra("isReciver", false);
        // The car list is read from a bundled text asset; on a JSONException the trace is printed
        // and carConFigList is left as it was.
        String json = DataUtils.getAssetsText("cartypeselected_json.txt", this);
        try {
            carConFigList = JsonDataParse.parseCarConFigList(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 is the code used by intentDetail; CarTypeSelectedActivity returns RESULT_OK under it
        // from its home button or when its own child did so, and this page then also reports OK
        // and closes.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listeners for the five rows and the back button are attached in initView, so nothing is
     * added here.
     */
    private void setListener() {

    }

    @Override
    public void onClick(View v) {
        // The five rows map to list indices 0 to 4, so the asset list needs at least five entries
        // or get throws IndexOutOfBoundsException.
        switch (v.getId()) {
        case R.id.car_type1:
            intentDetail(carConFigList.get(0));
            break;
        case R.id.car_type2:
            intentDetail(carConFigList.get(1));
            break;
        case R.id.car_type3:
            intentDetail(carConFigList.get(2));
            break;
        case R.id.car_type4:
            intentDetail(carConFigList.get(3));
            break;
        case R.id.car_type5:
            intentDetail(carConFigList.get(4));
            break;
        case R.id.back_button:
            // When opened with the "isReciver" extra, back starts IndexActivity before closing
            // instead of only closing.
            if(isNotify){
                Intent intent = new Intent(CarTypeConfigActivity.this, IndexActivity.class);
                startActivity(intent);
            }
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 进入详情的方法.
     */
    public void intentDetail(CarConFig carConFig) {
        // In config mode the chosen car goes back to the caller in the "config" extra, and no
        // further page is opened.
        if (isConfig) {
            Intent intent = new Intent();
            intent.putExtra("config", carConFig);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(CarTypeConfigActivity.this,
                    CarTypeSelectedActivity.class);
            intent.putExtra("carconfig", carConFig);
            // Started for a result so that a RESULT_OK under 111 can close this page in
            // onActivityResult.
            startActivityForResult(intent, 111);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking is paired: this onPause call matches the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including after onStop has cleared the views and list, so the page
        // is rebuilt each time it returns.
        initView();
        initData();
        setListener();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Each release is null-guarded because onStop may already have run this method and nulled
        // the fields.
        if (homeBg != null) {
            homeBg.setBackgroundDrawable(null);
        }
        if (bg03 != null) {
            bg03.setBackgroundDrawable(null);
        }
        if (car1img != null) {
            car1img.setImageDrawable(null);
        }
        if (car2img != null) {
            car2img.setImageDrawable(null);
        }
        if (car3img != null) {
            car3img.setImageDrawable(null);
        }
        if (car4img != null) {
            car4img.setImageDrawable(null);
        }
        if (car5img != null) {
            car5img.setImageDrawable(null);
        }
        if (car1text != null) {
            car1text.setImageDrawable(null);
        }
        if (car2text != null) {
            car2text.setImageDrawable(null);
        }
        if (car3text != null) {
            car3text.setImageDrawable(null);
        }
        if (car4text != null) {
            car4text.setImageDrawable(null);
        }
        if (car5text != null) {
            car5text.setImageDrawable(null);
        }
        homeBg = null;
        bg03 = null;
        car1img = null;
        car2img = null;
        car3img = null;
        car4img = null;
        car5img = null;
        car1text = null;
        car2text = null;
        car3text = null;
        car4text = null;
        car5text = null;
        if (carConFigList != null) {
            carConFigList.removeAll(carConFigList);
            carConFigList = null;
        }
        if (!isStopping)
            super.onDestroy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /** Set while onStop runs onDestroy: the pictures are released, the activity itself lives on. */
    private boolean isStopping = false;

    @Override
    protected void onStop() {
        isStopping = true;
        // A later real onDestroy finds every field null, skips the releases, and reaches
        // super.onDestroy because isStopping is false again.
        onDestroy();
        isStopping = false;
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Matches the back button: with the "isReciver" flag IndexActivity is opened first, and the
       // key event still goes on to super afterwards.
       if(keyCode == KeyEvent.KEYCODE_BACK && isNotify){
           Intent intent = new Intent(CarTypeConfigActivity.this, IndexActivity.class);
           startActivity(intent);
           finish();
       }
        return super.onKeyDown(keyCode, event);
    }
}
