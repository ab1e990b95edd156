/*
 * Two-level area picker. The list first shows area rows read through AreaDaoImpl. Tapping one
 * reloads the same ListView with every row whose area column matches, and the user picks a city
 * from those. The click and back listeners share the isArea flag and the two lists, so initViews
 * must run before initDatas and setListener, which is the order onCreate uses. A city pick stores
 * a Citys built from the row in Global.currentArea and returns its name and id to the caller. If
 * the second level has no data, CityService is started and the screen closes.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.SelectAreaAdapter;
import com.bh.cig.mazda.database.dao.impl.AreaDaoImpl;
import com.bh.cig.mazda.database.vo.Areas;
import com.bh.cig.mazda.database.vo.Citys;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.service.CityService;
import com.bh.framework.utils.Log;

import java.util.List;

/**
 * 地区选择
 */
public class SelectAreaActivity extends Activity {

    /**
     * ListView content switches between areaList (first level) and cityList (second level);
     * isArea records which one is shown.
     */
    private ListView cityListView;
    private ImageButton backButton;
    private TextView provinceView;
    private List<Areas> areaList;
    private List<Areas> cityList;
    private boolean isArea;

    private TextView titleView;


    /**
     * Binds the widgets from the select_city layout; setContentView must come first or every
     * findViewById here finds nothing.
     */
    public void initViews() {
        setContentView(R.layout.select_city);
        cityListView = (ListView) findViewById(R.id.cityListView);
        backButton = (ImageButton) findViewById(R.id.back_button);
        provinceView = (TextView) findViewById(R.id.provinceView);
        titleView = (TextView) findViewById(R.id.title_textview);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
        setListener();
    }


    /**
     * 初始化 数据
     */
    public void initDatas() {

        titleView.setText("选择地区");
        provinceView.setText("全部地区");
        AreaDaoImpl daoImpl = new AreaDaoImpl(this);
        // Loads the first-level rows; the click listener later reads getArea from one of these to
        // build the second-level query.
        areaList = daoImpl.find(new String[]{"cid", "cname", "pid", "area"}, null, null, "area", null,
                null, null);
        // With no rows no adapter is set, so no click can reach areaList.get on an empty list.
        if (areaList.size() > 0) {
            SelectAreaAdapter adapter = new SelectAreaAdapter(this, areaList, true);
            cityListView.setAdapter(adapter);
        }
        // Set even when no rows were found, so a back press then closes the screen instead of
        // trying to restore a list.
        isArea = true;
    }


    /**
     * 绑定事件
     */
    public void setListener() {

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (isArea) {
                    // position indexes areaList directly. This holds only because the current
                    // adapter was built from this same list.
                    Areas selectArea = areaList.get(position);

                    AreaDaoImpl daoImpl = new AreaDaoImpl(SelectAreaActivity.this);
                    // The second level holds every row sharing the tapped row's area value; for
                    // example, tapping a row whose area is X loads all rows with area=X.
                    List<Areas> listAreas = daoImpl.find(true, null, "area=?", new String[]{selectArea.getArea()},
                            null, null, null, null);
                    Log.e(listAreas.size() + "");


                    cityList = listAreas;
                    // Only a non-empty result switches levels, and the flag flips after the
                    // adapter swap so the next click indexes cityList.
                    if (cityList != null && cityList.size() > 0) {
                        provinceView.setText(selectArea.getArea());
                        SelectAreaAdapter adapter = new SelectAreaAdapter(SelectAreaActivity.this, cityList, false);
                        cityListView.setAdapter(adapter);
                        isArea = false;
                        titleView.setText("选择城市");
                    } else {
                        // With no matching rows the screen closes without calling setResult, so
                        // the caller receives RESULT_CANCELED after CityService has been started.
                        startService(new Intent(SelectAreaActivity.this, CityService.class)); //启动城市数据服务
                        Toast.makeText(SelectAreaActivity.this, "城市数据异常", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // Second level: position indexes the cityList loaded by the last first-level
                    // click.
                    Areas selectArea = cityList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("cityName", selectArea.getCityName());
                    intent.putExtra("cityId", selectArea.getCityId());

                    //设置当前城市
                    Citys citys = new Citys();
                    // Only the id and the name from the Areas row are copied into the Citys object
                    // that becomes Global.currentArea.
                    citys.setId(selectArea.getCityId());
                    citys.setCityName(selectArea.getCityName());
                    Global.currentArea = citys;
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // On the second level, back restores the first-level list without querying again.
                // On the first level it returns RESULT_OK with an intent carrying no extras, so
                // callers must check for the cityName extra before using it.
                if (!isArea) {
                    provinceView.setText("全部地区");

                    SelectAreaAdapter adapter = new SelectAreaAdapter(SelectAreaActivity.this, areaList, true);
                    cityListView.setAdapter(adapter);
                    isArea = true;
                    titleView.setText("选择地区");
                } else {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }


}
