/*
 * Base Activity for every screen. onCreate hides the title bar, then runs onBeforeCreate, the
 * framework onCreate, onCreateContent (which loads a layout found by reflection from the class
 * name) and onAfterCreate, which calls addViewAction for event binding. onCreateContent also
 * stores the package name in a static field that FormsFactory later reads to look up view IDs, so
 * a controller must have been created before any form is built. A table of option menu rows drives
 * default menu creation and icon swapping on selection. Helpers forward a Form to another screen,
 * show or hide a progress dialog and show toasts.
 */
package com.bh.framework.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bh.framework.utils.Log;

public class BaseController extends Activity {

	private static final int DIALOG_ID_PROGRESS_DEFAULT = 1526144;

	/**
	 * Static and rewritten by each onCreateContent; FormsFactory.getValueFromXML builds the R.id
	 * class name from it, so it is null until some controller has loaded its content.
	 */
	public static String packageName;

	/**
	 * Process-wide slot shared by all controllers, set and cleared only through SetTag and
	 * RemoveTag.
	 */
	public static Object Tag = null;

	private MenuItem selectedItem = null;
	/**
	 * Starts as the lowercased fully qualified class name; onCreateContent trims it down to the
	 * layout field name.
	 */
	private String XMLName = this.getClass().getName().toLowerCase();

	/**
	 * Each row is {title resource, normal icon, selected icon}, and the row index doubles as the
	 * menu item ID. It is empty by default, so the default menu adds no items.
	 */
	private int[][] optionMenuIds = {};
	private int mainView;

	public static void SetTag(Object Target) {
		Tag = Target;
	}
	public static void RemoveTag()
	{
		Tag = null;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and onCreateContent.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		onBeforeCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
		onCreateContent(savedInstanceState);
		onAfterCreate(savedInstanceState);
	}

	protected void onBeforeCreate(Bundle savedInstanceState) {
	}

	protected void onAfterCreate(Bundle savedInstanceState) {
		this.addViewAction();
	}

	// 所有的事件绑定应该在这里处理
	public void addViewAction() {
	}

	// 控制向连接的下个界面环境中传递数据
	public void dropToNextController(BaseController controller, Form form) {
		// The passed controller instance only names the target class; the form travels as the
		// serializable "param" extra.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// 把form放进去
		bundle.putSerializable("param", form);
		intent.putExtras(bundle);
		intent.setClass(BaseController.this, controller.getClass());
		this.startActivity(intent);
	}

	protected void onCreateContent(Bundle savedInstanceState) {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			packageName = info.packageName;

			// Loads the app's generated R.layout class by name, using the package read just above.
			Class<?> c = Class.forName(packageName + ".R$layout");
			// Example: com.x.LoginController lowercases to com.x.logincontroller, is cut after the
			// last dot to logincontroller, and loses "controller", leaving login, so
			// R.layout.login becomes the content view.
			XMLName = XMLName.substring(XMLName.lastIndexOf(".") + 1).replace("controller", "");

			mainView = c.getDeclaredField(XMLName).getInt(null);
			setContentView(mainView);
		} catch (Exception e) {
			// Any lookup failure, such as no layout field with the derived name, is only logged,
			// and the activity is left without a content view.
			Log.i("onCreateContent error : " + e.getMessage());
		}
	}

	protected int getContentViewID() {
		return -1;
	}

	// /////////////// OptionMenu ///////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Subclasses opt into their own menu by overriding both hasCustomOptionsMenu and
		// createCustomOptionsMenu; otherwise the rows of optionMenuIds are added.
		return this.hasCustomOptionsMenu() ? createCustomOptionsMenu(menu) : createDefaultOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		System.out.println("Context Item Selected... " + item.getTitle());

		// The subclass hook decides whether the item counts as selected; icons are swapped only
		// when it returns true and the ID indexes a row of optionMenuIds.
		boolean status = onOptionsItemSelected(id);
		if (status && id < this.optionMenuIds.length) {
			// The previous selection goes back to its normal icon (column 1) before the new item
			// shows its selected icon (column 2).
			if (this.selectedItem != null)
				this.selectedItem.setIcon(this.optionMenuIds[this.selectedItem.getItemId()][1]);
			item.setIcon(this.optionMenuIds[id][2]);
			this.selectedItem = item;
		}

		// Always reports the event as handled, whatever the hook returned.
		return true;
	}

	/**
	 * Restores the remembered item's normal icon and forgets it; does nothing if no item is
	 * selected.
	 */
	protected final void deselectAllOptionMenuItems() {
		if (this.selectedItem != null) {
			this.selectedItem.setIcon(this.optionMenuIds[this.selectedItem.getItemId()][1]);
			this.selectedItem = null;
		}
	}

	protected boolean onOptionsItemSelected(int id) {

		return true;
	}

	private boolean createDefaultOptionsMenu(Menu menu) {

		for (int i = 0; i < this.optionMenuIds.length; i++) {

			// Item ID and order both equal the row index, which onOptionsItemSelected relies on to
			// find the row's icons.
			MenuItem item = menu.add(Menu.NONE, i, i, this.optionMenuIds[i][0]);
			item.setIcon(this.optionMenuIds[i][1]);
		}

		return true;
	}

	protected boolean hasCustomOptionsMenu() {
		return false;
	}

	protected boolean createCustomOptionsMenu(Menu menu) {
		return false;
	}

	// /////////////////////////////////////////////////////////

	public void onError(Form response)
	{
		
	}
	public void onSuccess(Form response)
	{
		
	}
	
	/**
	 * Default hooks only log the form's fields; a null response throws NullPointerException.
	 */
	public void preProcessData(Form response) {
		Log.i("LoginActivity//preProcessData");
		Log.i("Response: " + response);
		Log.i("Activity ID: " + response.getTargetActivityID());
		Log.i("Tag: " + response.getTag());
	}

	/**
	 * Manipulate the response here and set all the variables of the activity as
	 * per the data attached to response
	 * 
	 * @param response
	 *            the response form
	 */
	public void processData(Form response) {
		Log.i("LoginActivity//processData");
		Log.i("Response: " + response);
		Log.i("Activity ID: " + response.getTargetActivityID());
		Log.i("Tag: " + response.getTag());
	}

	protected void showProgress() {
		// Uses the managed-dialog API; onCreateDialog builds the dialog for this ID the first time
		// it is shown.
		this.showDialog(DIALOG_ID_PROGRESS_DEFAULT);
	}

	protected void hideProgress() {
		try {
			// Any IllegalArgumentException from removeDialog is swallowed, so hideProgress can be
			// called whatever the dialog's state.
			this.removeDialog(DIALOG_ID_PROGRESS_DEFAULT);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DIALOG_ID_PROGRESS_DEFAULT:
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("Working...");
			// Cancelable, so the user can dismiss it with Back.
			dialog.setCancelable(true);
			return dialog;
		default:
			// All other IDs fall through to Activity's default handling.
			return super.onCreateDialog(id);
		}

	}

	public View FindControl(int ResID) {
		return findViewById(ResID);
	}

	public void Toast(String Message) {
		Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
	}

}
