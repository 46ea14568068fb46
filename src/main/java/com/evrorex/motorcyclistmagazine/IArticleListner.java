package com.evrorex.motorcyclistmagazine;

/**
 * Callbacks from an article screen to its host: payment, progress, menu and child selection.
 */
public interface IArticleListner {
	public void onPaymentClicked();
	public void onShowProgress(boolean isShowProgress);
	public void onMenuClicked();

	void childPoition(int groupPostion, int childPosition);
}
