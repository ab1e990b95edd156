/*
 * Lists the models and prices that one dealer offers. onCreate reads the "dealer" extra, shows the
 * dealer's name and asks the server for prices by vendor id. The task reports back through
 * handler, which parses the raw reply with TypeAndPriceImpl and sets a TypePriceAdapter on the
 * list. Without a dealer extra no request is made and the list stays empty.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.TypePriceAdapter;
import com.bh.cig.mazda.entity.Dealers;
import com.bh.cig.mazda.entity.TypeAndPrice;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.parserImpl.TypeAndPriceImpl;
import com.bh.framework.common.Constant;
import com.bh.framework.network.NetUpdatesTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商价格：经销商详情的第一个标签页，列出该经销商（extra "dealer"）的车型与报价。
 */
public class DealerPriceActivity extends Activity {

	public static List<Activity> activityList = new ArrayList<Activity>();

	private TextView nameView;
	private ListView listView;
	private Dealers dealer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_detail_price);

		nameView = (TextView) findViewById(R.id.name_view);
		listView = (ListView) findViewById(R.id.type_price_layout);

		dealer = getIntent().getParcelableExtra("dealer");
		if (dealer != null) {
			nameView.setText(dealer.getDealerName());
			requestPrice(dealer.getVendorId());
		}
	}

	/**
	 * 按经销商联动ID取其车型及价格
	 */
	private void requestPrice(int vendorId) {
		// 在经销商详情里运行时，对话框要挂在外层页面上
		Activity context = getParent() != null ? getParent() : this;
		NetUpdatesTask<Object> task = new NetUpdatesTask<Object>(context,
				Global.HTTP_URL + "getDealerPrice.ashx?vendorid=" + vendorId, false, true);
		task.setHandler(handler);
		task.setFlag(0);
		task.setCancel(true);
		// Automatic JSON parsing is off, so handler gets the raw reply in msg.obj and parses it
		// itself.
		task.setAutoParserJson(false);
		task.setPostType(Constant.GET);
		task.execute();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only the success message is handled; any other outcome leaves the list as it was.
			if (msg.what == Constant.DID_SUCCEED) {
				List<TypeAndPrice> list = new TypeAndPriceImpl().parseData2List(msg.obj.toString());
				// A null or empty parse still sets an empty adapter, so the list shows no rows,
				// and a toast says the dealer has no quotes.
				if (list == null || list.size() < 1) {
					list = new ArrayList<TypeAndPrice>();
					Toast.makeText(DealerPriceActivity.this, "该经销商暂无报价", Toast.LENGTH_LONG).show();
				}
				listView.setAdapter(new TypePriceAdapter(DealerPriceActivity.this, list));
			}
		}
	};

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
}
