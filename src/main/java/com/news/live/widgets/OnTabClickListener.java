/*
 * Callback receiving the main and child tab indexes of a tab click.
 */
package com.news.live.widgets;

public interface OnTabClickListener {
	void onTabClicked(int mainTabSelection, int childTabSelection);
}
