/*
 * Two-level city picker. Provinces come from JSON stored as province.xml in the app's private
 * files directory. Tapping a province queries CityDaoImpl for cities whose province_id equals that
 * province's id and shows them in the same ListView. The isProvince flag tells the shared click
 * and back listeners which list a position indexes. Picking a city stores it in Global.currentCity
 * and returns its name and id; readFile also records in Global.isSelectCity whether any province
 * text was read.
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
import com.bh.cig.mazda.adapter.SelectCityAdapter;
import com.bh.cig.mazda.adapter.SelectProvincesAdapter;
import com.bh.cig.mazda.database.dao.impl.CityDaoImpl;
import com.bh.cig.mazda.database.vo.Citys;
import com.bh.cig.mazda.entity.Province;
import com.bh.cig.mazda.json.ProvinceJson;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.service.CityService;
import com.bh.framework.utils.JSONUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 城市选择
 */
public class SelectCityActivity extends Activity {

    private ListView cityListView;
    private ImageButton backButton;
    private TextView provinceView;
    private List<Province> provinceList;
    /**
     * Replaced on every province tap; it is only meaningful while isProvince is false.
     */
    protected List<Citys> cityList;
    private boolean isProvince;

    private TextView titleView;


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

        titleView.setText("选择省份");

        //从province.xml文件中读取省份数据（json格式）
        String json = readFile("province.xml");
        // A missing or empty file yields an empty list, so no adapter is set and the list stays
        // blank; back then finishes at once.
        if (json != null && !"".equals(json)) {
            ProvinceJson province = JSONUtils.fromJson(json, ProvinceJson.class);
            provinceList = province.getList();
        } else {
            provinceList = new ArrayList<Province>();
        }
        if (provinceList.size() > 0) {
            SelectProvincesAdapter adapter = new SelectProvincesAdapter(this, provinceList);
            cityListView.setAdapter(adapter);
        }
        isProvince = true;
    }


    /**
     * 绑定事件
     */
    public void setListener() {

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (isProvince) {
                    Province selectProvince = provinceList.get(position);

                    CityDaoImpl daoImpl = new CityDaoImpl(SelectCityActivity.this);
                    // The numeric id becomes the string selection argument, for example province
                    // id 12 becomes "12".
                    cityList = daoImpl.find(true, null, "province_id=?", new String[]{selectProvince.getid() + ""},
                            null, null, null, null);
                    if (cityList != null && cityList.size() > 0) {
                        provinceView.setText(selectProvince.getname());
                        SelectCityAdapter adapter = new SelectCityAdapter(SelectCityActivity.this, cityList, true);
                        cityListView.setAdapter(adapter);
                        isProvince = false;
                        titleView.setText("选择城市");
                    } else {
                        // When the province has no cities, CityService is started and the screen
                        // closes without a result, which the caller receives as RESULT_CANCELED.
                        startService(new Intent(SelectCityActivity.this, CityService.class)); //启动城市数据服务
                        Toast.makeText(SelectCityActivity.this, "城市数据异常", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Citys selectCity = cityList.get(position);
                    // The queried Citys object itself is stored globally, and its getId value is
                    // returned as cityId.
                    Global.currentCity = selectCity;
                    Intent intent = new Intent();
                    intent.putExtra("cityName", selectCity.getCityName());
                    intent.putExtra("cityId", selectCity.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (!isProvince) {
                    // Back from the city level sets the header to 全国 and reuses the already parsed
                    // provinceList, so the file is not read again.
                    provinceView.setText("全国");
                    SelectProvincesAdapter adapter = new SelectProvincesAdapter(SelectCityActivity.this, provinceList);
                    cityListView.setAdapter(adapter);
                    isProvince = true;
                    titleView.setText("选择省份");
                } else {
                    // At province level, back returns RESULT_OK with an intent that has no extras.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }


    /**
     * 读取文件内容
     *
     * @param fileName 文件名称
     * @return String
     */
    @SuppressWarnings("deprecation")
    private String readFile(String fileName) {

        // 获取到该文件目录的File对象
        File filesDir = getFilesDir();
        // Existence is checked in the same private files directory that openFileInput reads from,
        // so a missing file skips the stream and returns the empty string.
        File file = new File(filesDir, fileName);
        String res = "";
        if (file.exists()) {

            try {
                FileInputStream fin = openFileInput(fileName);
                // available() sizes the buffer to the stream's remaining bytes, one read call
                // fills what it can, and the bytes are decoded as UTF-8.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                fin.close();
                res = EncodingUtils.getString(buffer, "UTF-8");
                // Global.isSelectCity becomes true only when non-empty text was decoded. A missing
                // file, an exception or empty content all set it false, and in those cases the
                // caller gets "".
                if (res == null || "".equals(res)) {
                    Global.isSelectCity = false;
                } else {
                    Global.isSelectCity = true;
                }
            } catch (Exception e) {
                Global.isSelectCity = false;
            }
        } else {
            Global.isSelectCity = false;
        }
        return res;
    }

}
