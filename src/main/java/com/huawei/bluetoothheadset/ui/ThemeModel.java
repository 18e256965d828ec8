/*
 * Plain data holder for one theme: resource ids for its images, its display name, its style id and
 * whether it is currently in use. The fields are package-private, so classes in this package can
 * set them directly. SwitchButton finds a theme by themeStyleId to load its switch images.
 * ThemeAdapter reads the name, icon and state and rewrites themeState when the user picks a theme.
 */
package com.huawei.bluetoothheadset.ui;

/**
 * theme style Model class
 */
public class ThemeModel {
	int timeId;
	int backgroundId;
	int flowBackId;
	/**
	 * This key is matched by SwitchButton.initBitmap and saved to preferences by ThemeAdapter when
	 * the theme is chosen.
	 */
	int themeStyleId;
	int themeIndex;//判断应该使用的是哪种颜色的图片
	/**
	 * Shown as the row title in the theme list.
	 */
	String themeName;
	int themeState;//0:not use 1:using
	/**
	 * Set as the row image's background by ThemeAdapter, not as its image source.
	 */
	int themeIconId;
	int rotateNoteId;//music movie icon
	int rotatePlaneId;//sun moon icon
	int rotateLightDarkId;//sun light and moon dark
	int rotateLightBrightId;//sun bright and moon dark back
	/**
	 * SwitchButton.initBitmap decodes this as the switch background and sizes the view from it;
	 * the two ids below are decoded as the on and off knob images.
	 */
	int switchButtonId;//switch button
	int switchBackOnId;//switch back On
	int switchBackOffId;//switch back Off
	public int getTimeId() {
		return timeId;
	}
	public void setTimeId(int timeId) {
		this.timeId = timeId;
	}
	public int getRotateLightBrightId() {
		return rotateLightBrightId;
	}
	public void setRotateLightBrightId(int rotateLightBrightId) {
		this.rotateLightBrightId = rotateLightBrightId;
	}
	public int getBackgroundId() {
		return backgroundId;
	}
	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}
	
	public int getFlowBackId() {
		return flowBackId;
	}
	public void setFlowBackId(int flowBackId) {
		this.flowBackId = flowBackId;
	}
	public int getThemeStyleId() {
		return themeStyleId;
	}
	public void setThemeStyleId(int themeStyleId) {
		this.themeStyleId = themeStyleId;
	}
	public int getThemeIndex() {
		return themeIndex;
	}
	public void setThemeIndex(int themeIndex) {
		this.themeIndex = themeIndex;
	}
	public String getThemeName() {
		return themeName;
	}
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
	public int getThemeState() {
		return themeState;
	}
	public void setThemeState(int themeState) {
		this.themeState = themeState;
	}
	public int getThemeIconId() {
		return themeIconId;
	}
	public void setThemeIconId(int themeIconId) {
		this.themeIconId = themeIconId;
	}
	public int getRotateNoteId() {
		return rotateNoteId;
	}
	public void setRotateNoteId(int rotateNoteId) {
		this.rotateNoteId = rotateNoteId;
	}
	public int getRotatePlaneId() {
		return rotatePlaneId;
	}
	public void setRotatePlaneId(int rotatePlaneId) {
		this.rotatePlaneId = rotatePlaneId;
	}
	public int getRotateLightDarkId() {
		return rotateLightDarkId;
	}
	public void setRotateLightDarkId(int rotateLightDarkId) {
		this.rotateLightDarkId = rotateLightDarkId;
	}
	public int getSwitchButtonId() {
		return switchButtonId;
	}
	public void setSwitchButtonId(int switchButtonId) {
		this.switchButtonId = switchButtonId;
	}
	public int getSwitchBackOnId() {
		return switchBackOnId;
	}
	public void setSwitchBackOnId(int switchBackOnId) {
		this.switchBackOnId = switchBackOnId;
	}
	public int getSwitchBackOffId() {
		return switchBackOffId;
	}
	public void setSwitchBackOffId(int switchBackOffId) {
		this.switchBackOffId = switchBackOffId;
	}
}
