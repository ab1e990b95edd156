/*
 * Callback for UISwitch state changes, receiving the switch and its new state.
 */
package com.qualano.android.uikit;

/**
 * 移动开关事件接口
 */
public interface OnSwitchChangedListener {
    public void OnChanged(UISwitch obj, boolean state);
}
