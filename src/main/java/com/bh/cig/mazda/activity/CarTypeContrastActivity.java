/*
 * Shows a side-by-side comparison of two cars' configuration rows in an Android activity. The left
 * car comes in the launching intent, and the right car, or a replacement left car, comes back from
 * a picker screen through onActivityResult. Each pick starts a background thread that chooses one
 * of three asset files from the two cars' type names, parses that car's sections, and posts the
 * list to the main-thread handler as message 0 (left) or 1 (right). The handler merges the latest
 * left and right lists with getContrastData, rebuilds the row views and reapplies the highlight
 * switch, which colours rows whose two trimmed values differ. The static dataSrcLeft and
 * dataSrcRight fields record which file each side was read from and decide how the two lists are
 * merged.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.entity.CarDetail;
import com.bh.cig.mazda.entity.CarDetailInfo;
import com.bh.framework.network.JsonDataParse;
import com.bh.framework.utils.DataUtils;
import com.bh.framework.utils.Log;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.qualano.android.uikit.OnSwitchChangedListener;
import com.qualano.android.uikit.UISwitch;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * 配置对比
 */
public class CarTypeContrastActivity extends Activity implements View.OnClickListener {

    private ImageView moreLeft, moreRight;
    private UISwitch highLight;
    private LinearLayout layoutDetail;
    private boolean isHighLight;
    private ImageButton back, home;
    private TextView textTopLeft, textTopRight;
    private LinearLayout layoutTopLeft, layoutTopRight;
    private ImageView imgTopLeft, imgTopRight;
    /**
     * Merged rows currently drawn in layoutDetail, in the same order; setHighLight walks it to
     * find each row's child view, so it has to be replaced together with a rebuild of
     * layoutDetail, as the handler does.
     */
    private ArrayList<CarDetailInfo> listAll = null;
    private static final String DATASRC = "contrastData.txt";
    private static final String DATASRC_ALL = "all.txt";
    private static final String DATASRC_M6 = "mazda6.txt";
    private static final String DATASRC_OLD = "contrastDataOld.txt";
    /**
     * Asset file each side was last read from. Being static, both are shared by every instance of
     * this screen and keep their values after it closes; getContrastData reads dataSrcRight to
     * choose its merge mode, and a pick on one side reloads the other side when the two differ.
     */
    private static String dataSrcLeft = DATASRC_OLD;
    private static String dataSrcRight = DATASRC_OLD;
    private static final String MAZDA6 = "Mazda6";
    /**
     * The right car stays null until the picker returns one, and the highlight switch, the right
     * menu and the right-hand '-' text all check that null to mean there is no comparison car yet.
     */
    private CarConFigDetail carConFigDetailLeft, carConFigDetailRight;
    private String carIdLeft, carIdRight;
    private ArrayList<CarDetailInfo> detailListLeft;
    /**
     * Latest parsed list for each side, replaced only by the handler on the main thread; one side
     * can still hold the previous car's list while the other side reloads.
     */
    private ArrayList<CarDetailInfo> detailListRight;
    /** 在下部拉出更多功能选择的放射框 */
    private RelativeLayout floatLeft, floatRight;
    private LinearLayout floatLeft1, floatLeft2, floatLeft3, floatLeft4, floatLeft5,
    floatRight1, floatRight2, floatRight3, floatRight4, floatRight5;
    private TextView title;
    /**
     * Request codes for the car picker on each side; onActivityResult tells the two picks apart by
     * these, while every screen opened from the float menus uses 111.
     */
    private static final int RESQUEST_CODE_CAR_LEFT = 17, RESQUEST_CODE_CAR_RIGHT = 18;
    private RelativeLayout loading, layoutImgLeft, layoutImgRight;

    /**
     * Created by a field initializer on the main thread, so with no looper argument it runs
     * handleMessage there; worker threads only hand it parsed lists, and all view changes happen
     * here. A null list is ignored entirely, hideLoading included, so the loading overlay stays
     * shown when the first load's parse threw and posted null.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            ArrayList<CarDetailInfo> list = (ArrayList<CarDetailInfo>) msg.obj;
            if (list != null) {
                switch (msg.what) {
                    case 0:
                        hideLoading();
                        detailListLeft = list;
                        break;
                    case 1:
                        hideLoading();
                        detailListRight = list;
                        break;
                    default:
                        break;
                }
                // Each message re-merges with whatever the other side currently holds, so one
                // side's reload alone is enough to redraw the whole table.
                listAll = getContrastData(detailListLeft, detailListRight);
                // null: the left list is missing and getContrastData has closed the screen.
                if (listAll == null) {
                    return;
                }
                // Children are built as one title view per section followed by one item view per
                // key; setHighLight computes child indexes from exactly this layout, so adding any
                // other child here would shift them.
                layoutDetail.removeAllViews();
                for (CarDetailInfo info : listAll) {
                    layoutDetail.addView(titleView(info.getSectionTitle()));
                    // i counts rows within a section only, so striping restarts after each title:
                    // rows 0, 2 and 4 stay plain, and rows 1 and 3 get the light gray background.
                    int i = 0;
                    for (CarDetail detail : info.getSectionValue()) {
                        boolean isColor = false;
                        if (i % 2 != 0) {
                            isColor = true;
                        }
                        layoutDetail.addView(itemView(detail, isColor));
                        i++;
                    }
                }
                // Reapplies the current switch state to the freshly built rows, which would
                // otherwise show only the stripes.
                setHighLight(isHighLight);
            }
        };
    };

    /**
     * Order matters: initView looks up the views that initData and setListener then use, and
     * initData may already finish the screen when the intent carries no car.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_car_type_constrast);
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Only looks up views and registers the switch listener; no data is touched here.
        back = (ImageButton) findViewById(R.id.back_button);
        home = (ImageButton) findViewById(R.id.home_button);
        title = (TextView) findViewById(R.id.title_textview);
        moreLeft = (ImageView) findViewById(R.id.imageview_more_left);
        moreRight = (ImageView) findViewById(R.id.imageview_more_right);
        highLight = (UISwitch) findViewById(R.id.imageview_high_light);
        layoutDetail = (LinearLayout) findViewById(R.id.linearlayout_constrast_detail);
        layoutTopLeft = (LinearLayout) findViewById(R.id.linearlayout_car_left);
        layoutTopRight = (LinearLayout) findViewById(R.id.linearlayout_car_right);
        // 左边浮动框
        floatLeft1 = (LinearLayout) findViewById(R.id.layout_float_left_1);
        floatLeft2 = (LinearLayout) findViewById(R.id.layout_float_left_2);
        floatLeft3 = (LinearLayout) findViewById(R.id.layout_float_left_3);
        floatLeft4 = (LinearLayout) findViewById(R.id.layout_float_left_4);
        floatLeft5 = (LinearLayout) findViewById(R.id.layout_float_left_5);
        // 右边浮动框
        floatRight1 = (LinearLayout) findViewById(R.id.layout_float_right_1);
        floatRight2 = (LinearLayout) findViewById(R.id.layout_float_right_2);
        floatRight3 = (LinearLayout) findViewById(R.id.layout_float_right_3);
        floatRight4 = (LinearLayout) findViewById(R.id.layout_float_right_4);
        floatRight5 = (LinearLayout) findViewById(R.id.layout_float_right_5);
        textTopLeft = (TextView) findViewById(R.id.textview_top_constrast_left);
        textTopRight = (TextView) findViewById(R.id.textview_top_constrast_right);
        layoutImgLeft = (RelativeLayout) findViewById(R.id.relativelayout_constrast_left);
        layoutImgRight = (RelativeLayout) findViewById(R.id.relativelayout_constrast_right);
        floatLeft = (RelativeLayout) findViewById(R.id.relativelayout_float_left);
        floatRight = (RelativeLayout) findViewById(R.id.relativelayout_float_right);
        imgTopLeft = (ImageView) findViewById(R.id.imageview_constrast_left);
        imgTopRight = (ImageView) findViewById(R.id.imageview_constrast_right);
        loading = (RelativeLayout) findViewById(R.id.layout_progressbar);
        // The switch's own on/off argument is not used: the state lives in isHighLight, is flipped
        // here and is pushed back to the switch with setOpen. With no right car the switch is
        // forced back off and a toast asks for a comparison car.
        highLight.SetOnChangedListener(new OnSwitchChangedListener() {
            @Override
            public void OnChanged(UISwitch swicth, boolean onOroff) {
                if (carConFigDetailRight == null) {
                    isHighLight = false;
                    highLight.setOpen(false);
                    Toast.makeText(CarTypeContrastActivity.this, "请选择对比车型！", Toast.LENGTH_LONG).show();
                } else {
                    if (isHighLight) {
                        isHighLight = false;
                        highLight.setOpen(false);
                    } else {
                        isHighLight = true;
                        highLight.setOpen(true);
                    }
                    setHighLight(isHighLight);
                }
            }
        });
    }
    
    /**
     * Shown before each background load and hidden by the handler on the first non-null list for
     * either side.
     */
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }
    
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }
    
    /**
     * 分组标题view
     * @param title title
     * @return view
     */
    public View titleView(String title) {
        // Inflated without a parent; the handler adds it to layoutDetail.
        View view = LayoutInflater.from(this).inflate(R.layout.item_car_type_constrast_title, null);
        TextView text = (TextView) view.findViewById(R.id.textview_item_consrast_title);
        text.setText(title);
        return view;
    }
    
    /**
     * 构造 View
     * @param detail 单个项的数据
     * @param isClolor 是否要设置背景颜色
     * @return View
     */
    public View itemView(CarDetail detail, boolean isClolor) {
        // Builds one comparison row: the key name in the middle column, the trimmed left and right
        // values beside it, and an optional marker image for each side.
        View view = LayoutInflater.from(this).inflate(R.layout.item_car_type_constrast, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearlayout_item_constrast);
        TextView src = (TextView) view.findViewById(R.id.textview_item_consrast_src);
        TextView left = (TextView) view.findViewById(R.id.textview_item_consrast_left);
        TextView right = (TextView) view.findViewById(R.id.textview_item_consrast_right);
        ImageView imgLeft = (ImageView) view.findViewById(R.id.constrast_left);
        ImageView imgRight = (ImageView) view.findViewById(R.id.constrast_right);
        
        src.setText(detail.getKeyName());
        Log.e("Left=" + detail.getKeyValueLeft() + "  right=" + detail.getKeyValueRight());
        // A null, empty or whitespace-only left value shows '-'; for example '  ' trims to length
        // 0 and becomes '-'.
        if (TextUtils.isEmpty(detail.getKeyValueLeft()) || detail.getKeyValueLeft().trim().length() <= 0) {
            left.setText("-");
        } else {
            left.setText(detail.getKeyValueLeft().trim());
        }
        if (TextUtils.isEmpty(detail.getKeyValueRight()) || detail.getKeyValueRight().trim().length() <= 0) {
            // An empty right value shows '-' only once a right car is chosen; before that the
            // right column keeps the layout's text, so a single-car view has no dashes on the
            // right.
            if (carConFigDetailRight != null) {
                right.setText("-");
            }
        } else {
            right.setText(detail.getKeyValueRight().trim());
        }
        
        // An empty marker hides the image. Otherwise every check runs in turn and a later match
        // overrides an earlier one; because each later name contains 'contrast', a marker
        // 'contrast3' first sets img_contrast and then img_contrast3, which is what remains. A
        // marker with none of these substrings leaves the image the layout set.
        if (!TextUtils.isEmpty(detail.getKeyImageLeft())) {
            android.util.Log.e("CCGM", "detail.getKeyImageLeft()=" + detail.getKeyImageLeft());
            if (detail.getKeyImageLeft().contains("contrast")) {
                imgLeft.setImageResource(R.drawable.img_contrast);
            }
            if (detail.getKeyImageLeft().contains("contrast1")) {
                imgLeft.setImageResource(R.drawable.img_contrast1);
            }
            if (detail.getKeyImageLeft().contains("contrast2")) {
                imgLeft.setImageResource(R.drawable.img_contrast2);
            }
            if (detail.getKeyImageLeft().contains("contrast3")) {
                imgLeft.setImageResource(R.drawable.img_contrast3);
            }
            if (detail.getKeyImageLeft().contains("contrast4")) {
                imgLeft.setImageResource(R.drawable.img_contrast4);
            }
        } else {
            imgLeft.setVisibility(View.GONE);
        }
        
        // Same marker rules as the left side, applied to the right image.
        if (!TextUtils.isEmpty(detail.getKeyImageRight())) {
            if (detail.getKeyImageRight().contains("contrast")) {
                imgRight.setImageResource(R.drawable.img_contrast);
            }
            if (detail.getKeyImageRight().contains("contrast1")) {
                imgRight.setImageResource(R.drawable.img_contrast1);
            }
            if (detail.getKeyImageRight().contains("contrast2")) {
                imgRight.setImageResource(R.drawable.img_contrast2);
            }
            if (detail.getKeyImageRight().contains("contrast3")) {
                imgRight.setImageResource(R.drawable.img_contrast3);
            }
            if (detail.getKeyImageRight().contains("contrast4")) {
                imgRight.setImageResource(R.drawable.img_contrast4);
            }
        } else {
            imgRight.setVisibility(View.GONE);
        }
        // The stripe colour is later overwritten or restored by setHighLight.
        if (isClolor) {
            layout.setBackgroundColor(getResources().getColor(R.color.lightgray));
        }
        return view;
    }
    
    /**
     * 设置高亮
     * @param isHighLight 是否高亮
     */
    public void setHighLight(boolean isHighLight) {
        // Relies on layoutDetail still holding the views the handler built from listAll, one title
        // and then that section's rows, in the same order.
        if (isHighLight) {
            // j is the one title view before each section's rows, and k counts the children of all
            // earlier sections. With sections of 3 and 2 rows, the first section's rows are
            // children 1 to 3; k then becomes 0 + 3 + 1 = 4, so row i = 0 of the second section is
            // child 0 + 4 + 1 = 5, right after its title at child 4.
            int j = 1, k = 0;
            for (CarDetailInfo info : listAll) {
                int i = 0;
                for (CarDetail detail : info.getSectionValue()) {
                    // Empty values are written back into the shared CarDetail objects as '-', so
                    // '-' against a real value counts as different and two empty values count as
                    // equal. This changes the model data, not the text already shown.
                    if (TextUtils.isEmpty(detail.getKeyValueLeft())) {
                        detail.setKeyValueLeft("-");
                    }
                    if (TextUtils.isEmpty(detail.getKeyValueRight())) {
                        detail.setKeyValueRight("-");
                    }
                    // Values are compared after trimming both sides, so 'abc ' equals 'abc';
                    // matching rows keep their stripe background.
                    if (!detail.getKeyValueLeft().trim().equals(detail.getKeyValueRight().trim())) {
                        View view = layoutDetail.getChildAt(i + k + j);
                        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearlayout_item_constrast);
                        if (layout != null) {
                            layout.setBackgroundColor(getResources().getColor(R.color.highlight));
                        }
                    }
                    i++;
                }
                k += i + j;
            }
        } else {
            // Turning the switch off repaints every row, differing or not, with the handler's
            // striping; the index arithmetic is that of the on branch with the title count fixed
            // at 1.
            int k = 0;
            for (CarDetailInfo info : listAll) {
                int i = 0;
                for (CarDetail detail : info.getSectionValue()) {
                    View view = layoutDetail.getChildAt(i + k + 1);
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearlayout_item_constrast);
                    if (layout != null) {
                        // (i + 1) odd means i is even. Even rows become transparent and
                        // odd rows get lightgray, which restores the striping the handler drew
                        // (rows 0, 1, 2 become plain, gray, plain).
                        if ((i + 1) % 2 != 0) {
                            layout.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            layout.setBackgroundColor(getResources().getColor(R.color.lightgray));
                        }
                    }
                    i++;
                }
                k += i + 1;
            }
        }
    }

    /**
     * Reads the left car from the launching intent under 'carconfigdetail'; with no extras or no
     * such entry it shows a toast and finishes. Otherwise it starts the left load in the
     * background and fills the left header in the meantime.
     */
    private void initData() {
        title.setText("配置对比");
        isHighLight = false;
        highLight.setOpen(false);
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carConFigDetailLeft = (CarConFigDetail) bundle.get("carconfigdetail");
            if (carConFigDetailLeft == null) {
                Toast.makeText(CarTypeContrastActivity.this, "没有相关车型！", Toast.LENGTH_LONG).show();
                finish();
            } else {
                carIdLeft = carConFigDetailLeft.getCarID();
                showLoading();
                // 加载左车型
                new Thread(new Runnable() {
                    // Runs off the main thread: the asset read and parse happen here, and only the
                    // resulting list is posted to the handler as message 0.
                    public void run() {
                        ArrayList<CarDetailInfo> list = null;
                        try {
                            // File rule: a car whose type name equals MAZDA6 alone gives
                            // DATASRC_M6, and any other car alone gives DATASRC_OLD. With a right
                            // car, two MAZDA6 cars keep DATASRC_M6, two other cars keep
                            // DATASRC_OLD, and a mixed pair uses DATASRC_ALL. Example: a MAZDA6
                            // left car with another type on the right first gets DATASRC_M6 and
                            // then DATASRC_ALL.
                            if (MAZDA6.equals(carConFigDetailLeft.getTypeName())) {// 如果左上是M6，则使用M6数据
                                dataSrcLeft = DATASRC_M6;
                                Log.e(MAZDA6);
                            } else {// 如果左上不是M6，则使用旧数据
                                dataSrcLeft = DATASRC_OLD;
                                Log.e("other");
                            }
                            
                            // This block applies only if a right car is already set when the
                            // thread runs.
                            if (carConFigDetailRight != null) {
                                if (MAZDA6.equals(carConFigDetailRight.getTypeName())) { // 右上是M6
                                    if (DATASRC_M6.equals(dataSrcLeft)) {// 如果左上是M6，则不用切换数据源
                                        dataSrcLeft = DATASRC_M6;
                                    } else {
                                        dataSrcLeft = DATASRC_ALL;
                                    }
                                } else {
                                    if (DATASRC_M6.equals(dataSrcLeft)) {// 如果左上是M6，则需要改变数据(含M6数据,和其它数据)
                                        dataSrcLeft = DATASRC_ALL;
                                    } else {
                                        dataSrcLeft = DATASRC_OLD;
                                    }
                                }
                            }
                            Log.e("dataSrcLeft========" + dataSrcLeft);
                            // Parses the chosen asset's text for this car id. A JSONException
                            // leaves list null, and that null is still posted.
                            list = JsonDataParse.parseCarDetailInfoList(DataUtils.getAssetsText(
                                    dataSrcLeft, CarTypeContrastActivity.this), carIdLeft);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    };
                }).start();
                
                // The header is filled on the main thread at once while the list loads in the
                // background.
                textTopLeft.setText(carConFigDetailLeft.getTypeName() + "\n" + carConFigDetailLeft.getCarName());
                // Image codes '0' to '4' each select one drawable; any other code leaves the
                // layout's default image.
                if ("0".equals(carConFigDetailLeft.getCarImage())) {
                    imgTopLeft.setImageResource(R.drawable.tu5_03);
                }
                if ("1".equals(carConFigDetailLeft.getCarImage())) {
                    imgTopLeft.setImageResource(R.drawable.tu1_03);
                }
                if ("2".equals(carConFigDetailLeft.getCarImage())) {
                    imgTopLeft.setImageResource(R.drawable.tu2_03);
                }
                if ("3".equals(carConFigDetailLeft.getCarImage())) {
                    imgTopLeft.setImageResource(R.drawable.tu3_03);
                }
                if ("4".equals(carConFigDetailLeft.getCarImage())) {
                    imgTopLeft.setImageResource(R.drawable.tu4_03);
                }
            }
        } else {
            Toast.makeText(CarTypeContrastActivity.this, "没有相关车型！", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    
    
    /**
     * Reads an asset as a property list instead of through JsonDataParse. The root dictionary maps
     * a car id to an array of sections; each section has a 'sectionTitle' string and a
     * 'sectionValue' array of dictionaries whose 'keyImage', 'keyName' and 'keyValue' strings
     * become one CarDetail each.
     */
    private ArrayList<CarDetailInfo> parseCarDetailInfoList(String path, String carID) {
        ArrayList<CarDetailInfo> list = new ArrayList<CarDetailInfo>();
        CarDetail detail;
        CarDetailInfo detailInfo;
        ArrayList<CarDetail> arraySecKey;
        try {
            // A single read call fills a 65535-byte buffer, and exactly the bytes that read
            // returned are copied for the parser. An empty asset makes read return -1, the array
            // allocation then throws, and the catch returns an empty list.
            byte[] bt = new byte[65535];
            InputStream inStream = getAssets().open(path);
            int len = inStream.read(bt);
            byte[] copys = new byte[len];
            System.arraycopy(bt, 0, copys, 0, len);
            //获取根节点  
            NSDictionary dictionary = (NSDictionary) PropertyListParser.parse(copys);
            Log.e("parseCarDetailInfoList_CARID" + carID + " dictionary="
                    + dictionary.allKeys()[0]);
            
            // An unknown car id gives a null array, so count() throws; as with any failure in this
            // block, the exception is printed and the sections parsed so far are returned.
            NSArray arraySec = (NSArray) dictionary.objectForKey(carID);
            final int countSec = arraySec.count();
            
            for (int i = 0; i < countSec; i++) {
                NSDictionary secDic = (NSDictionary) arraySec.objectAtIndex(i);
                detailInfo = new CarDetailInfo();
                String secTitle = ((NSString) secDic.objectForKey("sectionTitle")).getContent();
                detailInfo.setSectionTitle(secTitle);
                Log.e("infogetSectionTitle==" + detailInfo.getSectionTitle());
                NSArray arrayKey = (NSArray) secDic.objectForKey("sectionValue");
                arraySecKey = new ArrayList<CarDetail>();
                for (int j = 0; j < arrayKey.count(); j++) {
                    NSDictionary keyDic = (NSDictionary) arrayKey.objectAtIndex(j);
                    detail = new CarDetail();
                    detail.setKeyImage(((NSString) keyDic.objectForKey("keyImage")).getContent());
                    detail.setKeyName(((NSString) keyDic.objectForKey("keyName")).getContent());
                    detail.setKeyValue(((NSString) keyDic.objectForKey("keyValue")).getContent());
                    arraySecKey.add(detail);
                }
                detailInfo.setSectionValue(arraySecKey);
                list.add(detailInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return list;
    }

    /**
     * Merges the two sides into one list of rows keyed by section title and key name. One side is
     * the skeleton: its sections and keys, in its order, become the rows, and the other side's
     * values are filled in only where both the title and the key name match. Keys found only on
     * the other side are dropped, and skeleton keys without a match keep a null value for that
     * side. The parameters and the local listAll shadow the fields of the same names.
     */
    public ArrayList<CarDetailInfo> getContrastData(ArrayList<CarDetailInfo> detailListLeft, ArrayList<CarDetailInfo> detailListRight) {
        CarDetailInfo info1;
        ArrayList<CarDetail> datas;
        CarDetail detail1;
        int i, j, sectionIndex = 0, keyIndex;
        ArrayList<CarDetailInfo> listAll = new ArrayList<CarDetailInfo>();
        
        // When the left list is null the method shows an error toast, finishes the screen and
        // returns null, which the handler checks for.
        if (detailListLeft != null) {// 左边有数据
            if (detailListRight != null) { // 若右边有数据并且是全集数据
                // The right list is the skeleton only when it exists and dataSrcRight is
                // DATASRC_ALL; every other case falls through to the left-skeleton merge below.
                // Example: a left car of another type with a MAZDA6 right car leaves dataSrcRight
                // at DATASRC_ALL after the right pick, so the right car's keys decide the rows.
                if (DATASRC_ALL.equals(dataSrcRight)) {
                    // Copies each right section into fresh CarDetail objects, so the fill below
                    // never writes into detailListRight.
                    for (CarDetailInfo info2 : detailListRight) {
                        info1 = new CarDetailInfo();
                        info1.setSectionTitle(info2.getSectionTitle());
                        datas = new ArrayList<CarDetail>();
                        for (CarDetail detail2 : info2.getSectionValue()) {
                            detail1 = new CarDetail();
                            detail1.setKeyName(detail2.getKeyName());
                            detail1.setKeyValueRight(detail2.getKeyValue());
                            detail1.setKeyImageRight(detail2.getKeyImage());
                            datas.add(detail1);
                        }
                        info1.setSectionValue(datas);
                        listAll.add(info1);
                    }
                    
                    // sectionIndex is the position of info2 in listAll, because listAll is walked in
                    // order, so listAll.get(sectionIndex) is info2. Likewise keyIndex is the position
                    // of detail2 in its section.
                    for (CarDetailInfo info2 : listAll) {
                        j = 0;
                        // Every left section with the same title is scanned, and every key-name
                        // match writes its value, so with duplicate titles or key names the last
                        // match in detailListLeft wins. Example: right section 'A' with keys x and
                        // y, and left 'A' with y and z, give rows x (right value only) and y (both
                        // values); z is dropped.
                        for (CarDetailInfo info3 : detailListLeft) {
                            if (info2.getSectionTitle().equals(info3.getSectionTitle())) {
                                keyIndex = 0;
                                for (CarDetail detail2 : info2.getSectionValue()) {
                                    i = 0;
                                    for (CarDetail detail3 : info3.getSectionValue()) {
                                        if (detail2.getKeyName().equals(detail3.getKeyName())) {
                                            listAll.get(sectionIndex).getSectionValue().get(keyIndex).setKeyValueLeft(detail3.getKeyValue());
                                            listAll.get(sectionIndex).getSectionValue().get(keyIndex).setKeyImageLeft(detail3.getKeyImage());
                                        }
                                        i++;
                                    }
                                    keyIndex++;
                                }
                            }
                            j++;
                        }
                        sectionIndex++;
                    }
                    return listAll;
                }
            }
            
            // Left-skeleton mode copies the left sections into fresh objects; these are the rows
            // shown when no right car is chosen or when dataSrcRight is not DATASRC_ALL.
            for (CarDetailInfo info2 : detailListLeft) {
                info1 = new CarDetailInfo();
                info1.setSectionTitle(info2.getSectionTitle());
                datas = new ArrayList<CarDetail>();
                for (CarDetail detail2 : info2.getSectionValue()) {
                    detail1 = new CarDetail();
                    detail1.setKeyName(detail2.getKeyName());
                    detail1.setKeyValueLeft(detail2.getKeyValue());
                    detail1.setKeyImageLeft(detail2.getKeyImage());
                    datas.add(detail1);
                }
                info1.setSectionValue(datas);
                listAll.add(info1);
            }
            
            // Fills in the right values by the same title and key-name matching, with the sides
            // swapped; sectionIndex is still 0 here because the right-skeleton branch returns
            // before reaching this point.
            if (detailListRight != null) { // 若右边有数据，组合数据
                for (CarDetailInfo info2 : listAll) {
                    j = 0;
                    for (CarDetailInfo info3 : detailListRight) {
                        if (info2.getSectionTitle().equals(info3.getSectionTitle())) {
                            keyIndex = 0;
                            for (CarDetail detail2 : info2.getSectionValue()) {
                                i = 0;
                                for (CarDetail detail3 : info3.getSectionValue()) {
                                    if (detail2.getKeyName().equals(detail3.getKeyName())) {
                                        listAll.get(sectionIndex).getSectionValue().get(keyIndex).setKeyValueRight(detail3.getKeyValue());
                                        listAll.get(sectionIndex).getSectionValue().get(keyIndex).setKeyImageRight(detail3.getKeyImage());
                                    }
                                    i++;
                                }
                                keyIndex++;
                            }
                        }
                        j++;
                    }
                    sectionIndex++;
                }
            }
            
            return listAll;
        } else {// 左边空数据直接显示错误
            Toast.makeText(CarTypeContrastActivity.this, "数据加载出错", Toast.LENGTH_LONG).show();
            finish();
        }
        return null;
    }
    
    /**
     * Handles three results: 111 from any screen opened from the float menus, and the car picker
     * for each side. Each car pick updates that side's header at once and reloads in the
     * background, reloading the other side too when needed so that both lists come from one asset
     * file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from a menu screen is passed up and this screen closes, the same result the
        // home button gives. The checks below still run, but their request codes cannot equal 111.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            finish();
        }
        
        // The picker returns the car under 'config'; data is read without a null check, so a
        // RESULT_OK here has to carry that extra.
        if (requestCode == RESQUEST_CODE_CAR_LEFT && resultCode == Activity.RESULT_OK) {
            carConFigDetailLeft = (CarConFigDetail) data.getExtras().get("config");
            textTopLeft.setText(carConFigDetailLeft.getTypeName() + "\n" + carConFigDetailLeft.getCarName());
            carIdLeft = carConFigDetailLeft.getCarID();
            if ("0".equals(carConFigDetailLeft.getCarImage())) {
                imgTopLeft.setImageResource(R.drawable.tu5_03);
            }
            if ("1".equals(carConFigDetailLeft.getCarImage())) {
                imgTopLeft.setImageResource(R.drawable.tu1_03);
            }
            if ("2".equals(carConFigDetailLeft.getCarImage())) {
                imgTopLeft.setImageResource(R.drawable.tu2_03);
            }
            if ("3".equals(carConFigDetailLeft.getCarImage())) {
                imgTopLeft.setImageResource(R.drawable.tu3_03);
            }
            if ("4".equals(carConFigDetailLeft.getCarImage())) {
                imgTopLeft.setImageResource(R.drawable.tu4_03);
            }
            // The loading overlay covers the table until the handler receives a non-null list.
            showLoading();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Re-picks the left file against the current right car, using the same
                        // rules as the first load. When that changes the file, the right list is
                        // read again from it so that both sides come from one file.
                        if (MAZDA6.equals(carConFigDetailLeft.getTypeName())) {// 如果左上是M6，则使用M6数据
                            dataSrcLeft = DATASRC_M6;
                        } else {// 如果左上不是M6，则使用旧数据
                            dataSrcLeft = DATASRC_OLD;
                        }
                        
                        if (carConFigDetailRight != null) {
                            if (MAZDA6.equals(carConFigDetailRight.getTypeName())) { // 右上是M6
                                if (DATASRC_M6.equals(dataSrcLeft)) {// 如果左上是M6，则不用切换数据源
                                    dataSrcLeft = DATASRC_M6;
                                } else {
                                    dataSrcLeft = DATASRC_ALL;
                                }
                            } else {
                                if (DATASRC_M6.equals(dataSrcLeft)) {// 如果左上是M6，则需要改变数据(含M6数据,和其它数据)
                                    dataSrcLeft = DATASRC_ALL;
                                } else {
                                    dataSrcLeft = DATASRC_OLD;
                                }
                            }
                        }
                        Log.e("dataSrcLeft========" + dataSrcLeft);
                        // A JSONException from this or the right parse skips every send that has
                        // not happened yet, so the handler may not run and the loading overlay
                        // stays shown.
                        ArrayList<CarDetailInfo> list = JsonDataParse.parseCarDetailInfoList(
                                DataUtils.getAssetsText(dataSrcLeft, CarTypeContrastActivity.this), carIdLeft);
                        // The right side is reloaded only if a right car exists and its file
                        // differs from the new left file. dataSrcRight is updated first so that
                        // getContrastData's mode check sees the new file. Its message goes out
                        // before the left one, so the handler first merges the new right list with
                        // the old left list, and the left message then produces the final table.
                        if (carConFigDetailRight != null && !dataSrcLeft.equals(dataSrcRight)) {
                            dataSrcRight = dataSrcLeft;
                            Message msgRight = new Message();
                            msgRight.what = 1;
                            msgRight.obj = JsonDataParse.parseCarDetailInfoList(
                                    DataUtils.getAssetsText(dataSrcRight, CarTypeContrastActivity.this), carIdRight);
                            handler.sendMessage(msgRight);
                        }
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                };
            }).start();
        }
        // Right pick: same header update as the left side, then a background load posted as
        // message 1.
        if (requestCode == RESQUEST_CODE_CAR_RIGHT && resultCode == Activity.RESULT_OK) {
            carConFigDetailRight = (CarConFigDetail) data.getExtras().get("config");
            textTopRight.setText(carConFigDetailRight.getTypeName() + "\n" + carConFigDetailRight.getCarName());
            carIdRight = carConFigDetailRight.getCarID();
            if ("0".equals(carConFigDetailRight.getCarImage())) {
                imgTopRight.setImageResource(R.drawable.tu5_03);
            }
            if ("1".equals(carConFigDetailRight.getCarImage())) {
                imgTopRight.setImageResource(R.drawable.tu1_03);
            }
            if ("2".equals(carConFigDetailRight.getCarImage())) {
                imgTopRight.setImageResource(R.drawable.tu2_03);
            }
            if ("3".equals(carConFigDetailRight.getCarImage())) {
                imgTopRight.setImageResource(R.drawable.tu3_03);
            }
            if ("4".equals(carConFigDetailRight.getCarImage())) {
                imgTopRight.setImageResource(R.drawable.tu4_03);
            }
            
            showLoading();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Same file rules as the left side with the roles swapped, judged here
                        // against the left car without a null check. Example: a left car of
                        // another type with a MAZDA6 right car gives DATASRC_M6 first and then
                        // DATASRC_ALL.
                        if (MAZDA6.equals(carConFigDetailRight.getTypeName())) {// 如果右上是M6，则使用M6数据
                            dataSrcRight = DATASRC_M6;
                        } else { // 如果右上不是M6，则使用旧数据
                            dataSrcRight = DATASRC_OLD;
                        }
                        if (MAZDA6.equals(carConFigDetailLeft.getTypeName())) {// 左上是M6
                            if (DATASRC_M6.equals(dataSrcRight)) {// 如果右上是M6，则不用切换数据源
                                dataSrcRight = DATASRC_M6;
                            } else {
                                dataSrcRight = DATASRC_ALL;
                            }
                        } else {
                            if (DATASRC_M6.equals(dataSrcRight)) {// 如果右上是M6，则需要改变数据(含M6数据,和其它数据)
                                dataSrcRight = DATASRC_ALL;
                            } else {
                                dataSrcRight = DATASRC_OLD;
                            }
                        }
                        Log.e("dataSrcRight========" + dataSrcRight);
                        // Like the left reload, a JSONException here skips the remaining sends.
                        ArrayList<CarDetailInfo> list = JsonDataParse.parseCarDetailInfoList(
                                DataUtils.getAssetsText(dataSrcRight, CarTypeContrastActivity.this), carIdRight);
                        // The left list is read again when this pick changes the pair's file.
                        if (!dataSrcRight.equals(dataSrcLeft)) {
                            dataSrcLeft = dataSrcRight;
                            Message msgLeft = new Message();
                            msgLeft.what = 0;
                            msgLeft.obj = JsonDataParse.parseCarDetailInfoList(
                                    DataUtils.getAssetsText(dataSrcLeft, CarTypeContrastActivity.this), carIdLeft);
                            handler.sendMessage(msgLeft);
                        }
                        // The left list (message 0) is posted before the right list (message 1),
                        // so the handler's final merge uses both new lists.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                };
            }).start();
        }
        
        // Reached after all three checks, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Back first closes an open float panel, checking left before right, and consumes the key;
     * only when both panels are hidden does it reach the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (floatLeft.getVisibility() == View.VISIBLE) {
                floatLeft.setVisibility(View.GONE);
                return true;
            }
            if (floatRight.getVisibility() == View.VISIBLE) {
                floatRight.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // Every view here shares the single onClick dispatcher, which switches on the view id.
        back.setOnClickListener(this);
        home.setOnClickListener(this);
        moreLeft.setOnClickListener(this);
        moreRight.setOnClickListener(this);
        // onClick has no case for the switch's id, so this registration does nothing there;
        // toggling goes through the switch's change listener set in initView.
        highLight.setOnClickListener(this);
        layoutImgLeft.setOnClickListener(this);
        layoutImgRight.setOnClickListener(this);
        floatLeft1.setOnClickListener(this);
        floatLeft2.setOnClickListener(this);
        floatLeft3.setOnClickListener(this);
        floatLeft4.setOnClickListener(this);
        floatLeft5.setOnClickListener(this);
        floatRight1.setOnClickListener(this);
        floatRight2.setOnClickListener(this);
        floatRight3.setOnClickListener(this);
        floatRight4.setOnClickListener(this);
        floatRight5.setOnClickListener(this);
        // With these, a tap on a panel's background outside its buttons hides the panel (see
        // onClick).
        floatLeft.setOnClickListener(this);
        floatRight.setOnClickListener(this);
    }

    /**
     * Back only finishes the screen, while home also sets RESULT_OK before finishing.
     */
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            
            case R.id.home_button:
                setResult(Activity.RESULT_OK);
                finish();
                break;
                
            case R.id.imageview_more_left:
                floatLeft.setVisibility(View.VISIBLE);
                break;
            case R.id.imageview_more_right:
                // The right panel opens only once a right car exists, so the right-panel items
                // below are reached only after a right car has been picked.
                if (carConFigDetailRight != null) {
                    floatRight.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "请选择车型！", Toast.LENGTH_LONG).show();
                }
                break;
                
            case R.id.relativelayout_constrast_left:
                // Both header areas open the same picker; only the request code tells
                // onActivityResult which side to update.
                Intent intent2 = new Intent(this, CarTypeConciseAcitvity.class);
                startActivityForResult(intent2, RESQUEST_CODE_CAR_LEFT);
                break;
                
            case R.id.relativelayout_constrast_right:
                Intent intent3 = new Intent(this, CarTypeConciseAcitvity.class);
                startActivityForResult(intent3, RESQUEST_CODE_CAR_RIGHT);
                break;
                
            case R.id.relativelayout_float_left:
                floatLeft.setVisibility(View.GONE);
                break;
                
            /** 左边浮动框点击事件 */
            case R.id.layout_float_left_1:// 预约试乘
                // Each menu item opens its screen with request code 111 and hides the panel. The
                // extra key for the car depends on the target: 'config' for Booking and
                // OffersInfoActivity, 'carconfigdetail' for ComprehensiveActivity and
                // CarTypeQuotedPriceActivity, and for CalcActivity only the car id and the numeric
                // price.
                Intent intent = new Intent();
                intent.setClass(CarTypeContrastActivity.this, Booking.class);
                intent.putExtra("config", carConFigDetailLeft);
                startActivityForResult(intent, 111);
                floatLeft.setVisibility(View.GONE);
                break;
                
            case R.id.layout_float_left_2:
                
                Intent intentleft2 = new Intent();
                intentleft2.setClass(CarTypeContrastActivity.this, ComprehensiveActivity.class);
                intentleft2.putExtra("carconfigdetail", carConFigDetailLeft);
                startActivityForResult(intentleft2, 111);
                floatLeft.setVisibility(View.GONE);
                break;
                
            case R.id.layout_float_left_3:// 车辆计算
                // getPriceAsNum is passed as 'carPrice' together with the id under 'carId', in
                // place of the whole car object.
                Intent intentl3 = new Intent(this, CalcActivity.class);
                intentl3.putExtra("carId", carConFigDetailLeft.getCarID());
                intentl3.putExtra("carPrice", carConFigDetailLeft.getPriceAsNum());
                startActivityForResult(intentl3, 111);
                floatLeft.setVisibility(View.GONE);
                break;
                
            case R.id.layout_float_left_4:// 车型报价
                Intent intentleft4 = new Intent();
                intentleft4.setClass(CarTypeContrastActivity.this, CarTypeQuotedPriceActivity.class);
                intentleft4.putExtra("carconfigdetail", carConFigDetailLeft);
                startActivityForResult(intentleft4, 111);
                floatLeft.setVisibility(View.GONE);
                break;
                
            case R.id.layout_float_left_5:// 优惠信息
                Intent intentleft5 = new Intent();
                intentleft5.setClass(CarTypeContrastActivity.this, OffersInfoActivity.class);
                intentleft5.putExtra("config", carConFigDetailLeft);
                startActivityForResult(intentleft5, 111);
                floatLeft.setVisibility(View.GONE);
                break;
                
            case R.id.relativelayout_float_right:
                floatRight.setVisibility(View.GONE);
                break;
                
            /** 右边浮动框点击事件 */
            case R.id.layout_float_right_1:// 预约试乘
                // Right-panel items mirror the left ones, passing carConFigDetailRight under the
                // same keys.
                Intent intentr1 = new Intent();
                intentr1.setClass(CarTypeContrastActivity.this, Booking.class);
                intentr1.putExtra("config", carConFigDetailRight);
                startActivityForResult(intentr1, 111);
                floatRight.setVisibility(View.GONE);
                break;
                
            case R.id.layout_float_right_2:
                Intent intentRight2 = new Intent();
                intentRight2.setClass(CarTypeContrastActivity.this, ComprehensiveActivity.class);
                intentRight2.putExtra("carconfigdetail", carConFigDetailRight);
                startActivityForResult(intentRight2, 111);
                floatRight.setVisibility(View.GONE);
                break;
                
            case R.id.layout_float_right_3:// 车辆计算
                Intent intentr3 = new Intent(this, CalcActivity.class);
                intentr3.putExtra("carId", carConFigDetailRight.getCarID());
                intentr3.putExtra("carPrice", carConFigDetailRight.getPriceAsNum());
                startActivityForResult(intentr3, 111);
                floatRight.setVisibility(View.GONE);
                break;
                
            case R.id.layout_float_right_4:// 车型报价
                Intent intentRight4 = new Intent();
                intentRight4.setClass(CarTypeContrastActivity.this, CarTypeQuotedPriceActivity.class);
                intentRight4.putExtra("carconfigdetail", carConFigDetailRight);
                startActivityForResult(intentRight4, 111);
                floatRight.setVisibility(View.GONE);
                break;
                
            case R.id.layout_float_right_5:// 优惠信息
                Intent intentRight5 = new Intent();
                intentRight5.setClass(CarTypeContrastActivity.this, OffersInfoActivity.class);
                intentRight5.putExtra("config", carConFigDetailRight);
                startActivityForResult(intentRight5, 111);
                floatRight.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
