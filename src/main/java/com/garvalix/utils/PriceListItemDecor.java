/*
 * RecyclerView decoration that spaces price list rows using two dp sizes, converted to pixels once
 * in the constructor. Rows after the first get the horizontal inset on both sides and the small
 * inset top and bottom. The first row is special: with an offer on screen type "1" it gets only
 * vertical padding; otherwise its top uses the larger inset.
 */
package com.garvalix.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PriceListItemDecor extends RecyclerView.ItemDecoration {

	private int leftRightBoreder, topBottomBorder;
	private boolean isOfferAvailable;
	private String screenType;
	
	public PriceListItemDecor (Context c,boolean isOfferAvailable,String screenTypes) {
		this.isOfferAvailable = isOfferAvailable;
		this.screenType = screenTypes;
	 	leftRightBoreder = (int) Utility.convertDpToPixel(14.0F, c);
		topBottomBorder = (int) Utility.convertDpToPixel(7.0F, c);
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view,	RecyclerView parent, RecyclerView.State state) {
		
		// NO_POSITION (-1) for a view being removed falls into the last branch.
		int itemPosition = parent.getChildAdapterPosition(view);

		// RecyclerView zeroes outRect before this call, so this offer row keeps left and right at
		// 0 and spans the full width.
		if(isOfferAvailable && itemPosition == 0 && screenType.equals("1")) {
			outRect.top = topBottomBorder;
			outRect.bottom = topBottomBorder;
		}else if(itemPosition == 0){
			outRect.top = leftRightBoreder;
			outRect.left = leftRightBoreder;
			outRect.right = leftRightBoreder;
			outRect.bottom = topBottomBorder;
		}else {
			outRect.top = topBottomBorder;
			outRect.left = leftRightBoreder;
			outRect.right = leftRightBoreder;
			outRect.bottom = topBottomBorder;
		}
	}

}
