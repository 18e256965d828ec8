/*
 * Callback a SwitchButton fires only when a released touch changes its state.
 */
package com.huawei.bluetoothheadset.ui;

/**
 * switch state listener
 */
public interface OnToggleStateChangedListener {
	void onToggleStateChanged(boolean state,SwitchButton switchButton);
}
