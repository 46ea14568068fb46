package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import java.util.ArrayList;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted
{

	public int addPagesCount;

	public ArrayList<Page> pagesList;

	public boolean isEasyMode, mButtonsVisible;
	public float deviceInch;
	public int noOfPages,screenOrientation;

	private ReaderView mDocView;

	private Gallery mthumbnailGallery;

	private int count;
	private String isRightLeft;

	protected int adPageCount()
	{
		int addPageCount=0;
		if(addPagesCount==0)
		{
			addPageCount=0;
		}else {
			if (screenOrientation==Configuration.ORIENTATION_PORTRAIT || screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode) {
				for (int k = 0; k < mDocView.getDisplayedViewIndex(); k++)
				{
					if (pagesList.get(k).getDevicePath().equals("")) {
						addPageCount++;
					}
				}
			}else
			{
				for (int k = 0; k < mDocView.getDisplayedViewIndex() * 2 - 1 - addPageCount; k++) {
					if (k < pagesList.size()) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							addPageCount++;
						}
					}
				}
			}

		}
		return addPageCount;
	}

	protected int getHtmlCountBetweenPageNo(int pageccNo)
	{
		int addedPageCount=0;
		if (addPagesCount==0)
		{
			addedPageCount=0;
		}
		else
		{

			int tempPageCount=pageccNo;
			if(isRightLeft.equals("0"))
			{
				for (int k = 0; k < pageccNo; k++)
				{
					if(k<pagesList.size()) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							addedPageCount++;

						}
					}
				}
			}else
			{
				for (int k = tempPageCount; k>=0; k--)
				{
					if(pagesList.get(k).getDevicePath().equals("")){
						addedPageCount++;
					}
				}
			}

		}
		return addedPageCount;
	}

	protected int getHtmlCountBetweenPageNoBookmark(int pageccNo)
	{
		int addedPageCount=0;
		if (addPagesCount==0)
		{
			addedPageCount=0;
		}
		else
		{

			int tempPageCount=pageccNo;
			if(isRightLeft.equals("0"))
			{
				for (int k = 0; k <= pageccNo; k++)
				{
					if(k<pagesList.size()) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							addedPageCount++;
							pageccNo++;
						}
					}

				}
			}else
			{
				for (int k = tempPageCount; k>=0; k--)
				{
					if(pagesList.get(k).getDevicePath().equals("")){
						addedPageCount++;
					}
				}
			}

		}
		return addedPageCount;
	}

	protected void highLightGallery(int adCount) {
		if(mButtonsVisible&&!(mDocView.getDisplayedView()instanceof WebPageView))
		{
			int pagePos, pageCount = 0, mTemp;
			int pagenumber=0;
			if (screenOrientation==Configuration.ORIENTATION_PORTRAIT || screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode)
			{
				mTemp=mDocView.getDisplayedViewIndex();
				pagePos=mDocView.getDisplayedViewIndex();
				try {
					pageCount=pagesList.size();
					pagenumber=Integer.parseInt(pagesList.get(mTemp).getTitle())-1;
				}catch (NumberFormatException n){
					n.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}

			}else
			{
				int x=adCount;
				mTemp=(mDocView.getDisplayedViewIndex()*2)-x;
				pagePos=mDocView.getDisplayedViewIndex();
				try
				{
					pageCount=(noOfPages/2)+addPagesCount+1;
					pagenumber=Integer.parseInt(pagesList.get(mTemp).getTitle())-1;
				}catch (NumberFormatException n){
					n.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			int pos2,pos3,pos4,pos5,pos6,pos7;
			if(pagenumber%2==0)
			{
				pos2 = mTemp - 1;
				pos3 = mTemp;
				pos4 = mTemp - 2;
				pos5 = mTemp - 3;
				pos6 = mTemp + 1;
				pos7 = mTemp + 2;
			}else
			{
				pos2 = mTemp;
				pos3=mTemp+1;
				pos4=mTemp-1;
				pos5=mTemp-2;
				pos6=mTemp+2;
				pos7=mTemp+3;
			}

			// first thumbnail: highlight it and clear the following ones
			if(mTemp==0)
			{
				View child1=mthumbnailGallery.getChildAt(pos3 - mthumbnailGallery.getFirstVisiblePosition());
				if(child1 !=null)
				{
					ImageView borderImg1 = (ImageView) child1.findViewById(R.id.thumb_image);
					borderImg1.setBackgroundColor(ContextCompat.getColor(this, R.color.magazineColor));
				}

				View child2=mthumbnailGallery.getChildAt(pos6-mthumbnailGallery.getFirstVisiblePosition());
				if(child2 !=null)
				{
					ImageView borderImg2=(ImageView)child2.findViewById(R.id.thumb_image);
					borderImg2.setBackgroundColor(Color.WHITE);
				}
				View child3=mthumbnailGallery.getChildAt(pos7 - mthumbnailGallery.getFirstVisiblePosition());
				if(child3 !=null)
				{
					ImageView borderImg3=(ImageView)child3.findViewById(R.id.thumb_image);
					borderImg3.setBackgroundColor(Color.WHITE);
				}

			}
			else if(pagePos==pageCount)
			{
				// last view: highlight the thumbnail before pos2 and clear the two before it
				View child1=mthumbnailGallery.getChildAt(pos2-1 - mthumbnailGallery.getFirstVisiblePosition());
				if(child1 !=null)
				{
					ImageView borderImg1 = (ImageView) child1.findViewById(R.id.thumb_image);
					if(deviceInch <=6)
					{
						borderImg1.setPadding(4,4,4,4);
					}else
					{
						borderImg1.setPadding(2,2,2,2);
					}
					borderImg1.setBackgroundColor(ContextCompat.getColor(this, R.color.magazineColor));
				}

				View child2=mthumbnailGallery.getChildAt(pos2-2-mthumbnailGallery.getFirstVisiblePosition());
				if(child2 !=null)
				{
					ImageView borderImg2=(ImageView)child2.findViewById(R.id.thumb_image);
					borderImg2.setBackgroundColor(Color.WHITE);
				}
				View child3=mthumbnailGallery.getChildAt(pos2-3 - mthumbnailGallery.getFirstVisiblePosition());
				if(child3 !=null)
				{
					ImageView borderImg3=(ImageView)child3.findViewById(R.id.thumb_image);
					borderImg3.setBackgroundColor(Color.WHITE);
				}

			}
			else
			{
				View child1=mthumbnailGallery.getChildAt(pos2 - mthumbnailGallery.getFirstVisiblePosition());
				if(child1 !=null)
				{
					ImageView borderImg1 = (ImageView) child1.findViewById(R.id.thumb_image);
					borderImg1.setBackgroundColor(ContextCompat.getColor(this, R.color.magazineColor));
				}

				View child2=mthumbnailGallery.getChildAt(pos3 - mthumbnailGallery.getFirstVisiblePosition());
				if(child2 !=null)
				{
					ImageView borderImg2 = (ImageView) child2.findViewById(R.id.thumb_image);
					borderImg2.setBackgroundColor(ContextCompat.getColor(this, R.color.magazineColor));
				}

				View child3=mthumbnailGallery.getChildAt(pos4 - mthumbnailGallery.getFirstVisiblePosition());
				if(child3 !=null)
				{
					ImageView borderImg3 = (ImageView) child3.findViewById(R.id.thumb_image);
					borderImg3.setBackgroundColor(Color.WHITE);
				}

				View child4=mthumbnailGallery.getChildAt(pos5 - mthumbnailGallery.getFirstVisiblePosition());
				if(child4 !=null)
				{
					ImageView borderImg4 = (ImageView) child4.findViewById(R.id.thumb_image);
					borderImg4.setBackgroundColor(Color.WHITE);
				}

				View child5=mthumbnailGallery.getChildAt(pos5-1 - mthumbnailGallery.getFirstVisiblePosition());
				if(child5 !=null)
				{
					ImageView borderImg5 = (ImageView) child5.findViewById(R.id.thumb_image);
					borderImg5.setBackgroundColor(Color.WHITE);
				}
				View child6=mthumbnailGallery.getChildAt(pos5-2 - mthumbnailGallery.getFirstVisiblePosition());
				if(child6 !=null)
				{
					ImageView borderImg6 = (ImageView) child6.findViewById(R.id.thumb_image);
					borderImg6.setBackgroundColor(Color.WHITE);
				}
				View child7=mthumbnailGallery.getChildAt(pos6 - mthumbnailGallery.getFirstVisiblePosition());
				if(child7 !=null)
				{
					ImageView borderImg7 = (ImageView) child7.findViewById(R.id.thumb_image);
					borderImg7.setBackgroundColor(Color.WHITE);
				}
				View child8=mthumbnailGallery.getChildAt(pos7 - mthumbnailGallery.getFirstVisiblePosition());
				if(child8 !=null)
				{
					ImageView borderImg8 = (ImageView) child8.findViewById(R.id.thumb_image);
					borderImg8.setBackgroundColor(Color.WHITE);
				}
				View child9=mthumbnailGallery.getChildAt(pos7+1 - mthumbnailGallery.getFirstVisiblePosition());
				if(child9 !=null)
				{
					ImageView borderImg9 = (ImageView) child9.findViewById(R.id.thumb_image);
					borderImg9.setBackgroundColor(Color.WHITE);
				}
				View child10=mthumbnailGallery.getChildAt(pos7+2 - mthumbnailGallery.getFirstVisiblePosition());
				if(child10 !=null)
				{
					ImageView borderImg10 = (ImageView) child10.findViewById(R.id.thumb_image);
					borderImg10.setBackgroundColor(Color.WHITE);
				}
			}
		}
	}


}
