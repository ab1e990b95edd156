/*
 * Shows a commercial car-insurance premium screen: it reads the car price and type from the
 * launching Intent, lets the user switch each cover on or off or pick a level from a list dialog,
 * and recomputes every premium and the total through CarCalculator after each change. All
 * selections live in the static params array, so every instance shares them and they persist while
 * the process lives. Switch and dialog handlers only write params and then call
 * calcCommerialInsurance. That method also enforces which covers depend on others by forcing them
 * off and disabling their controls. onCreate must bind the views and read the Intent before the
 * first calculation.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.CarCalculator;
import com.bh.cig.mazda.common.SelectDialog;
import com.qualano.android.uikit.OnSwitchChangedListener;
import com.qualano.android.uikit.UISwitch;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CommerialInsuranceActivity extends Activity implements View.OnClickListener {
    
    private TextView txtTitle;
    private ImageButton btnBack, btnHome;
    
    // 第三者责任险
    private TextView thirdLiabilityInsuranceView;  // 保费显示
    private Button thirdLiabilityInsuranceBtn;     // 选择按钮
    
    // 汽车损失险
    private TextView carDamageInsuranceView; // 保费显示
    private UISwitch carDamageInsuranceBtn; // 选择按钮
    
    // 车辆盗抢险
    private TextView carTheftInsuranceView; // 保费显示
    private UISwitch carTheftInsuranceBtn; // 选择按钮
    
    // 玻璃破碎险
    private TextView glassBrokenInsuranceView; // 保费显示
    private Button glassBrokenInsuranceBtn; // 选择(下拉) 
    
    // 修理期间费用补偿险
    private TextView dzView;
    private UISwitch dzBtn;
    
    // 绝对免赔特约险(车辆损失险)
    private TextView superCdwView;
    private UISwitch superCdwBtn;

    // 不计免赔特约险(第三者责任险)
    private TextView withoutLiabilityInsuranceView; // 不计免赔特约险
    private UISwitch withoutLiabilityInsuranceBtn;
    
    // 车上人员责任险(司机)
    private TextView personnelLiabilityInsuranceView; // 车上人员责任险(司机)
    private Button personnelLiabilityInsuranceBtn;
    
    // 车身刮痕险
    private TextView eView;
    private Button eSelectButton;
    
    // 商业险选择总的保费
    private TextView payTotalTextview;
    
    // 购车价格
    private long carPrice;
    // 购车类型
    private int carType;
    
    // 第三者责任险
    protected static String[] liabilityValues = { "关","5万", "10万", "20万", "50万", "100万" };
    // 玻璃碎险
    protected static String[] glassTypes = { "关","进口", "国产" };
    // 车身刮痕险
    protected static String[] scratchValues = { "关","2千", "5千", "1万", "2万" };
    // 人员责任险
    protected static String[] seatValues = { "关","1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
    
    /**
     * Selection state per cover, by index: 1 car damage, 2 theft, 4 repair-period compensation, 5
     * and 6 the two deductible covers are 0/1 switch flags. 0 third-party level, 3 glass type, 7
     * seat count and 8 scratch level are indices into liabilityValues, glassTypes, seatValues and
     * scratchValues. For those list-backed slots 0 is the "关" entry and yields no premium. The
     * defaults pick 10万 liability, 国产 glass, 1 seat and 5千 scratch with all switches on. Being
     * static, changes carry over to later instances of this activity.
     */
    protected static int[] params = { 2, 1, 1, 2, 1, 1, 1, 1, 2, };
    
    /**
     * Groups digits in threes with no fraction digits, so a premium of 1234567 shows as
     * "1,234,567".
     */
    private String formatStr = "###,###,###";
    
    /**
     * Created in onCreate and used by the dialog code to inflate both the list layout and each of
     * its rows.
     */
    private LayoutInflater inflater;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pans the window instead of resizing it when a soft keyboard appears; set before the
        // content view is installed.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commerial_insurance);
        this.inflater = LayoutInflater.from(this);
        // initViews must run before setListener and the calculation, which dereference the view
        // fields. initDatas must run before calcCommerialInsurance so that carPrice and carType
        // hold their values.
        initViews();
        initDatas();
        setListener();
        // Fills every premium view once from the current params, since the listeners only
        // recompute on later changes.
        calcCommerialInsurance();
    }
    
    private void initViews() {
        
        btnBack = (ImageButton) findViewById(R.id.back_button);
        btnHome = (ImageButton) findViewById(R.id.home_button);
        txtTitle = (TextView) findViewById(R.id.title_textview);
        txtTitle.setText("商业保险");
        
        payTotalTextview = (TextView) findViewById(R.id.pay_total_textview);
        
        thirdLiabilityInsuranceView = (TextView) findViewById(R.id.third_liability_insurance_view);
        thirdLiabilityInsuranceBtn = (Button) findViewById(R.id.third_liability_insurance_btn);
        
        carDamageInsuranceView = (TextView) findViewById(R.id.car_damage_insurance_view);
        carDamageInsuranceBtn = (UISwitch) findViewById(R.id.car_damage_insurance_button);
        
        carTheftInsuranceView = (TextView) findViewById(R.id.car_theft_insurance_view);
        carTheftInsuranceBtn = (UISwitch) findViewById(R.id.car_theft_insurance_button);
        
        glassBrokenInsuranceView = (TextView) findViewById(R.id.glass_broken_insurance_view);
        glassBrokenInsuranceBtn = (Button) findViewById(R.id.glass_broken_insurance_button);
        
        dzView = (TextView) findViewById(R.id.dz_view);
        dzBtn = (UISwitch) findViewById(R.id.dz_button);
        
        superCdwView = (TextView) findViewById(R.id.super_cdw_view);
        superCdwBtn = (UISwitch) findViewById(R.id.super_cdw_button);
        
        withoutLiabilityInsuranceView = (TextView) findViewById(R.id.without_liability_insurance_view);
        withoutLiabilityInsuranceBtn = (UISwitch) findViewById(R.id.without_liability_insurance_button);
        
        personnelLiabilityInsuranceView = (TextView) findViewById(R.id.personnel_liability_insurance_view);
        personnelLiabilityInsuranceBtn = (Button) findViewById(R.id.personnel_liability_insurance_button);
        
        eView = (TextView) findViewById(R.id.e_view);
        eSelectButton = (Button) findViewById(R.id.e_select_button);
    }
    
    private void initDatas() {
        Intent intent = getIntent();
        // Long.parseLong throws NumberFormatException when the extra is missing or not a whole
        // number, so callers must always supply carPrice as a numeric string. A price of 0 makes
        // every premium 0.
        carPrice = Long.parseLong(intent.getStringExtra("carPrice"));
        String type = intent.getStringExtra("carType");
        // carType is optional and falls back to 0, but a present non-numeric value still throws.
        if (type != null) {
            carType = Integer.parseInt(type);
        } else {
            carType = 0;
        }
    }
    
    private void setListener() {
        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        thirdLiabilityInsuranceBtn.setOnClickListener(this);
        glassBrokenInsuranceBtn.setOnClickListener(this);
        personnelLiabilityInsuranceBtn.setOnClickListener(this);
        // The four list-backed covers open a selection dialog through onClick; the five on/off
        // covers below use UISwitch controls instead.
        eSelectButton.setOnClickListener(this);
        
        // 汽车损失险
        if (params[1] == 0) {
            // Each switch is first shown in the state stored in params, then given a listener that
            // writes 1 or 0 back to the same slot and recomputes. Slots 1, 2, 4, 5 and 6 are
            // handled this way.
            carDamageInsuranceBtn.setOpen(false);
        } else {
            carDamageInsuranceBtn.setOpen(true);
        }
        carDamageInsuranceBtn.SetOnChangedListener(new OnSwitchChangedListener() {
            
            @Override
            public void OnChanged(UISwitch swicth, boolean onOroff) {
                if (onOroff) {
                    params[1] = 1;
                } else {
                    params[1] = 0;
                }
                // Recomputing may force dependent covers off; turning car damage off clears theft,
                // the absolute-deductible cover and scratch.
                calcCommerialInsurance();
            }
        });
        
        // 车辆盗抢险
        if (params[2] == 0) {
            carTheftInsuranceBtn.setOpen(false);
        } else {
            carTheftInsuranceBtn.setOpen(true);
        }
        carTheftInsuranceBtn.SetOnChangedListener(new OnSwitchChangedListener() {
            
            @Override
            public void OnChanged(UISwitch swicth, boolean onOroff) {
                if (onOroff) {
                    params[2] = 1;
                } else {
                    params[2] = 0;
                }
                calcCommerialInsurance();
            }
        });
        
        // 修理期间费用补偿险
        if (params[4] == 0) {
            dzBtn.setOpen(false);
        } else {
            dzBtn.setOpen(true);
        }
        dzBtn.SetOnChangedListener(new OnSwitchChangedListener() {
            
            @Override
            public void OnChanged(UISwitch swicth, boolean onOroff) {
                if (onOroff) {
                    params[4] = 1;
                } else {
                    params[4] = 0;
                }
                calcCommerialInsurance();
            }
        });
        
        // 绝对免赔特约险(车辆损失险)
        if (params[5] == 0) {
            superCdwBtn.setOpen(false);
        } else {
            superCdwBtn.setOpen(true);
        }
        superCdwBtn.SetOnChangedListener(new OnSwitchChangedListener() {
            
            @Override
            public void OnChanged(UISwitch swicth, boolean onOroff) {
                
                if (onOroff) {
                    params[5] = 1;
                } else {
                    params[5] = 0;
                }
                calcCommerialInsurance();
            }
        });
        
        // 不计免赔特约险(第三者责任险)
        if (params[6] == 0) {
            withoutLiabilityInsuranceBtn.setOpen(false);
        } else {
            withoutLiabilityInsuranceBtn.setOpen(true);
        }
        withoutLiabilityInsuranceBtn.SetOnChangedListener(new OnSwitchChangedListener() {
            
            @Override
            public void OnChanged(UISwitch swicth, boolean onOroff) {
                if (onOroff) {
                    params[6] = 1;
                } else {
                    params[6] = 0;
                }
                calcCommerialInsurance();
            }
        });
        
    }
    
    /**
     * Recomputes all nine premiums from params, carPrice and carType, applies the cover
     * dependencies, and writes each premium plus their sum to the screen.
     */
    private void calcCommerialInsurance() {
        
        // 第三者责任险
        long thirdParty = 0;
        // A premium is computed only when its selection and carPrice are both non-zero. List
        // indices are shifted by one to skip the off entry, so liability index 2 (10万) reaches
        // CarCalculator as level 1.
        if (params[0] != 0 && carPrice != 0) {
            thirdParty = CarCalculator.getThirdPartyLiabilityInsurance(carType, params[0] - 1);
        }
        // 车辆盗抢险保费
        long CarTheftProtection = 0;
        if (params[2] != 0 && carPrice != 0) {
            CarTheftProtection = CarCalculator.getTheftProtection(carType, carPrice);
        }
        // 车辆损失险保费
        long carDamegeProtection = 0;
        if (params[1] != 0 && carPrice != 0) {
            carDamegeProtection = CarCalculator.getDamageInsurance(carType, carPrice);
        }
        
        // 风窗玻璃险
        long GlassBreakage = 0;
        if (params[3] != 0 && carPrice != 0) {
            GlassBreakage = CarCalculator.getGlassBreakage(params[3] - 1, carPrice);
        }
        // 修理期间费用补偿险
        long AutoDamageProtection = 0;
        if (params[4] != 0 && carPrice != 0) {
            AutoDamageProtection = CarCalculator.getAutoDamageInsurance(carPrice);
        }
        // 绝对免赔特约险(车辆损失险)
        long superCdw = 0;
        if (params[5] != 0 && carPrice != 0) {
            // Must follow the car damage and third-party calculations because it is derived from
            // both of those premiums.
            superCdw = CarCalculator.getSuperCdw(carDamegeProtection, thirdParty);
        }
        
        // 不计免赔特约险(第三保费)
        long noLiabilityInsuranceThird = 0;
        if (params[6] != 0 && carPrice != 0) {
            // Derived from thirdParty, so it is 0 whenever third-party cover is off.
            noLiabilityInsuranceThird = CarCalculator.getNoLiabilityInsurance(thirdParty);
        }
        // 车上人员责任险(司机)
        long personnelLiabilityInsurance = 0;
        if (params[7] != 0 && carPrice != 0) {
            // params[7] is passed unshifted: seatValues[n] reads n for n from 1 to 10, so the
            // index equals the chosen seat count.
            personnelLiabilityInsurance = CarCalculator.getPersonnelLiabilityInsurance(params[7]);
        }
        // 车身刮痕险
        long carScratch = 0;
        if (params[8] != 0 && carPrice != 0) {
            // Shifted like the glass index, so scratch index 1 (2千) reaches CarCalculator as 0.
            carScratch = CarCalculator.getCarScratch(params[8] - 1, carPrice);
        }
        
        // The dependency rules run after the premiums are computed so they can zero locals already
        // filled. Without third-party cover, both deductible covers are cleared in params, zeroed
        // and their switches disabled.
        if (params[0] == 0) {
            params[5] = 0;
            params[6] = 0;
            superCdw = 0;
            noLiabilityInsuranceThird = 0;
            superCdwBtn.setOpen(false);
            superCdwBtn.setEnabled(false);
            withoutLiabilityInsuranceBtn.setOpen(false);
            withoutLiabilityInsuranceBtn.setEnabled(false);
        } else {
            // The absolute-deductible switch is enabled only when both third-party and car damage
            // covers are on. The car-damage block below repeats this check, so the result does not
            // depend on the order of the two blocks.
            if (params[1] != 0) {
                superCdwBtn.setEnabled(true);
            }
            withoutLiabilityInsuranceBtn.setEnabled(true);
        }
        
        // Theft, absolute-deductible and scratch covers depend on car damage cover. With it off
        // they are cleared, zeroed and their controls disabled, and the scratch selection resets
        // to its off entry.
        if (params[1] == 0) {
            params[2] = 0;
            params[5] = 0;
            params[8] = 0;
            CarTheftProtection = 0;
            superCdw = 0;
            carScratch = 0;
            carTheftInsuranceBtn.setOpen(false);
            carTheftInsuranceBtn.setEnabled(false);
            superCdwBtn.setOpen(false);
            superCdwBtn.setEnabled(false);
            eSelectButton.setEnabled(false);
        } else {
            carTheftInsuranceBtn.setEnabled(true);
            if (params[0] != 0) {
                superCdwBtn.setEnabled(true);
            }
            eSelectButton.setEnabled(true);
        }
        long totalPremium; // 总计
        totalPremium = thirdParty + CarTheftProtection + carDamegeProtection + GlassBreakage + AutoDamageProtection + superCdw + noLiabilityInsuranceThird + personnelLiabilityInsurance + carScratch;
        // With no car price every premium is already 0 from the guards above; the total is pinned
        // to 0 as well.
        if (carPrice == 0) {
            totalPremium = 0;
        }
        
        NumberFormat format = new DecimalFormat(formatStr);
        // Views are written after the dependency rules, so covers forced off display 0.
        payTotalTextview.setText(format.format(totalPremium));
        thirdLiabilityInsuranceView.setText(format.format(thirdParty));
        carDamageInsuranceView.setText(format.format(carDamegeProtection));
        carTheftInsuranceView.setText(format.format(CarTheftProtection));
        glassBrokenInsuranceView.setText(format.format(GlassBreakage));
        dzView.setText(format.format(AutoDamageProtection));
        superCdwView.setText(format.format(superCdw));
        withoutLiabilityInsuranceView.setText(format.format(noLiabilityInsuranceThird));
        personnelLiabilityInsuranceView.setText(format.format(personnelLiabilityInsurance));
        eView.setText(format.format(carScratch));
    }
    
    @Override
    public void onClick(View v) {
        // The four list buttons pass the option array, a flag naming which params slot changeViews
        // will update, and the current index to pre-check in the dialog.
        switch (v.getId()) {
        case R.id.third_liability_insurance_btn:
            createDemioDialog("", liabilityValues, 0, params[0]);
            break;
        case R.id.glass_broken_insurance_button:
            createDemioDialog("", glassTypes, 1, params[3]);
            break;
        case R.id.personnel_liability_insurance_button:
            createDemioDialog("", seatValues, 2, params[7]);
            break;
        case R.id.e_select_button:
            createDemioDialog("", scratchValues, 3, params[8]);
            break;
        case R.id.back_button:
            // Back closes without setting a result.
            finish();
            break;
        case R.id.home_button:
            // Home returns RESULT_OK before closing, so the launching activity sees RESULT_OK only
            // on this exit.
            setResult(RESULT_OK);
            finish();
            break;
        }
        
    }
    
    /**
     * Shows array as a single-choice list in a SelectDialog with the row at index id pre-checked.
     * A tap stores the tapped position through changeViews(flag, position), which recomputes the
     * premiums, and then closes the dialog.
     */
    private void createDemioDialog(String title, final String[] array, final int flag, final int id) {
        View view = inflater.inflate(R.layout.select_dialog_list, null);
        ListView listView = (ListView) view.findViewById(R.id.selectListView);
        
        BaseAdapter adapter = new BaseAdapter() {
            
            @Override
            public int getCount() {
                // A null or empty array yields an empty list instead of failing on array.length.
                if (array != null && array.length > 0) {
                    return array.length;
                }
                return 0;
            }
            
            @Override
            public Object getItem(int position) {
                return array[position];
            }
            
            @Override
            public long getItemId(int position) {
                return position;
            }
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = new ViewHolder();
                String name = array[position];
                
                // Rows are inflated once and their child views cached in a ViewHolder tag;
                // recycled rows reuse the cached views.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.select_dialog_list_item, null);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.itemTextView);
                    viewHolder.radioBtn = (RadioButton) convertView.findViewById(R.id.radioButton);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                
                viewHolder.name.setText(name);
                
                // Every row's check state is set explicitly because a recycled row may still be
                // checked from its previous position.
                if (id == position) {
                    viewHolder.radioBtn.setChecked(true);
                } else {
                    viewHolder.radioBtn.setChecked(false);
                }
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        
        final SelectDialog dialog = new SelectDialog(this, title, view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);
                // Checks the tapped row at once as visual feedback before the dialog closes.
                radioButton.setChecked(true);
                
                // position indexes the same array shown in the list, so choosing row 0 selects the
                // off entry.
                changeViews(flag, position);
                dialog.close();
            }
        });
        dialog.show();
    }
    
    /**
     * Maps the dialog flag to its params slot: 0 liability (params[0]), 1 glass (params[3]), 2
     * seats (params[7]), 3 scratch (params[8]). An unknown flag changes nothing. For example,
     * picking "20万" stores 3 in params[0], which calcCommerialInsurance passes on as level 2.
     */
    private void changeViews(int flag, int pos) {
        switch (flag) {
        case 0:
            params[0] = pos;
            calcCommerialInsurance();
            break;
        case 1:
            params[3] = pos;
            calcCommerialInsurance();
            break;
        case 2:
            params[7] = pos;
            calcCommerialInsurance();
            break;
        case 3:
            params[8] = pos;
            calcCommerialInsurance();
            break;
        
        default:
            break;
        }
    }
    
    /**
     * Holds the two child views of one dialog row so getView need not look them up again on reuse.
     */
    class ViewHolder {
        TextView name;
        RadioButton radioBtn;
    }
    
}
