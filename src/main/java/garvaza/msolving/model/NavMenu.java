/*
 * Serializable navigation menu entry holding a display name, a class name string, an icon, a
 * checked flag and a counter. Only the name and the counter have setters, so the other values are
 * fixed at construction.
 */
package garvaza.msolving.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class NavMenu implements Serializable {
	private String menuName;
	private String className;
	private Drawable icon;
	private boolean isChecked;
	private int counter;
	private boolean isAds = false;
	
	/**
	 * The constructor does not touch isAds, so it keeps its default of false.
	 */
	public NavMenu(String menuName, String className, Drawable icon, boolean isChecked, int counter) {
		this.menuName = menuName;
		this.className = className;
		this.icon = icon;
		this.isChecked = isChecked;
		this.counter = counter;
	}
	
	public String getMenuName() {
		return menuName;
	}
	
	public String getClassName() {
		return className;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public boolean getIsChecked() {
		return isChecked;
	}
	
	public int getCounter() {
		return counter;
	}
	
	/**
	 * The setter stores any int as given, with no range check.
	 */
	public void setCounter(int counter) {
		this.counter = counter;
	}
	
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	
}
