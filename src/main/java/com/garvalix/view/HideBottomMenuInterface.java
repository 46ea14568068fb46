/*
 * Callback contract to hide and show a bottom menu.
 */
package com.garvalix.view;

public interface HideBottomMenuInterface {
	public void hideMenu();
	public void showMenu();
}
