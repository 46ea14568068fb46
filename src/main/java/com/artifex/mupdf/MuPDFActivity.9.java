package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Bookmarks;
import com.garvalix.model.UserDetails;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.Utility;
import java.io.File;
import java.util.ArrayList;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity implements ISubscribePriceClick,IPurchaseInserted {
	public	int screenHeight, screenWidth, screenOrientation,noOfPages,pageno,addPagesCount ;
	private String magazineName,screenType,user,devOrientation,readType;
	private   ArrayList<Bookmarks> getBookmarksList, bookmarksList;
	private DisplayMetrics metrics;
	private MuPDFPageAdapter pdfAdapter;
	private ReaderView mDocView;
	public String magazineId,editionId,mFormatType;
	public ListView bookmarkListView;
	public BookmarkAdapter bookmarkAdapter;
	private DbHelper db;
	private UserDetails userDetails;
	private ToggleButton bModeSwitcher;
	/** An arraylist of <class> Page </> To maintain whole info of the Pdf */
	public  ArrayList<Page> pagesList;
	private String pdfTitle,readDateTime;
	private int downloadingPercentage,totalDownloadedPages, mCurrentDisplayingPage;
	private long currentMilliSec;
	private boolean hasToUpdate, showClipUI, isIssueScreen, isPublisher	;
	public	boolean mButtonsVisible,isPreview,isEasyMode;
	private Dialog bookmark_dialog;
	private ArrayList<String> bookmarkPgnoArray;
	private Boolean deleteBookmark;
	
	public void addBookmark() {

		if (bookmark_dialog == null || !bookmark_dialog.isShowing()) {
			
			bookmark_dialog = new Dialog(MuPDFActivity.this);
			bookmark_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			bookmark_dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			bookmark_dialog.setContentView(R.layout.addbookmark);
			bookmark_dialog.setCanceledOnTouchOutside(true);
			
			bookmarkAdapter = new BookmarkAdapter(this);
			
			LinearLayout bookmarkLay = (LinearLayout)bookmark_dialog.findViewById(R.id.layout_bookmarklist);
			bookmarkListView = (ListView) bookmark_dialog
					.findViewById(R.id.addbookmarkList);
			
			if(!(screenType.equals("1"))){
				ViewGroup.LayoutParams layoutParams = bookmarkLay.getLayoutParams();
				((ViewGroup.MarginLayoutParams) layoutParams).setMargins(30,1,30,20);
				bookmarkLay.setLayoutParams(layoutParams);
				bookmarkListView.setDividerHeight((int)Utility.convertDpToPixel(20f,MuPDFActivity.this)); 

			}
			bookmarkListView.setAdapter(bookmarkAdapter);
			final UserDetails user = db.getUserDetails();
		
			if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
				pageno = mDocView.getDisplayedViewIndex();
			}else {
				if (mDocView.getDisplayedViewIndex() == 0){
					pageno = mDocView.getDisplayedViewIndex() * 2;
				}else{
					pageno = mDocView.getDisplayedViewIndex() * 2 - 1 - adPageCount();	
				}
			}
			if(pagesList.get(pageno).getType().equals("pdf")){
				pageno =  Integer.parseInt(pagesList.get(pageno).getTitle());
			}else{
				pageno =  Integer.parseInt(pagesList.get(pageno).getAdPageNo());
			}
			final int pg_no;
			 if (pageno % 2 == 0) {
				pg_no = pageno + 1; 
			}else{
				pg_no = pageno - 1;
			}
			final String currentPg =  Integer.toString(pg_no);
			final String selectedPgNo =  Integer.toString(pageno);
			Button dialogyesbtn = (Button) bookmark_dialog.findViewById(R.id.addbookmark_yes);
			 if((!bookmarkPgnoArray.contains(selectedPgNo) && !bookmarkPgnoArray.contains(currentPg)) ){
				 ((TextView) bookmark_dialog.findViewById(R.id.bookmark_thispage)).setText(R.string.bookmark_this_page);
					dialogyesbtn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {											
									Bookmarks bookmarks = new Bookmarks();
									final long milliseconds = System.currentTimeMillis() / 1000L;
									bookmarksList.clear();
									bookmarks.setUid(user.getUuID());
									bookmarks.setBp("1");
									bookmarks.setIt("1");
									bookmarks.setId(getRandamKey());
									bookmarks.setTit(magazineName);
									bookmarks.setMid(magazineId);
									bookmarks.setFt(mFormatType);
									bookmarks.setPi(selectedPgNo);
									bookmarks.setBd(Long.toString(milliseconds));
									bookmarks.setIss_id(editionId);
									bookmarks.setBt("1");
									bookmarksList.add(bookmarks);
									db.deleterow_BookmarkSubTable(bookmarksList.get(0).getId());
									db.insert_BookmarkSub(bookmarksList, "1");
									db.insert_Bookmarks(bookmarksList);
									getBookmarksList.add(bookmarks);
									bookmarkPgnoArray.add(selectedPgNo);
									bookmarkAdapter.notifyDataSetChanged();
									checkbookmark();
									bookmark_dialog.dismiss();
								}
							});
													
				}else{
					 ((TextView) bookmark_dialog.findViewById(R.id.bookmark_thispage)).setText(R.string.delete_this_bookmark);
					dialogyesbtn
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteBookmark = false;
								int delPos = 0;
									for (int i = 0; i < getBookmarksList.size(); i++) {
										String bookmarkPgno = getBookmarksList.get(i).getPi();
										if (selectedPgNo.equals(bookmarkPgno) || currentPg.equalsIgnoreCase(bookmarkPgno)) {
											bookmarksList.clear();
											Bookmarks bookmarks = getBookmarksList.get(i);
											bookmarksList.add(bookmarks);
											delPos = i;
											deleteBookmark = true;
										}
									}
									if (deleteBookmark) {
										try{
											db.deleterow_BookmarkTable(bookmarksList.get(0).getId());
											db.deleterow_BookmarkSubTable(bookmarksList.get(0).getId());
											db.insert_BookmarkSub(
													bookmarksList, "2");
											getBookmarksList.remove(delPos);
											bookmarkPgnoArray.remove(bookmarkPgnoArray.indexOf(bookmarksList.get(0).getPi()));
										}catch(Exception e){
											e.printStackTrace();
										}
										
									}
									bookmarkAdapter.notifyDataSetChanged();
									checkbookmark();
									bookmark_dialog.dismiss();
							}
							});
				}
			LinearLayout dialogclsbtn = (LinearLayout) bookmark_dialog
					.findViewById(R.id.closebtn);
			dialogclsbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bookmark_dialog.dismiss();
				}
			});

			bookmark_dialog.show();
		}
	}
	
	/**
	 * Get bookmark List & bookmark page number array from DB.
	 */
	private void drawBookmarks() {
		getBookmarksList.clear();
		bookmarkPgnoArray.clear();
		userDetails = db.getUserDetails();
		getBookmarksList = db.getBookmarks(db.getUserDetails().getUuID(),
				magazineId, editionId);
		for( int i = 0;i<getBookmarksList.size();i++){
			bookmarkPgnoArray.add(getBookmarksList.get(i).getPi()); 
		}
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		if (mButtonsVisible) {
			hideButtons();
		} else {
			showButtons();
			
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	 /** Check Download Percentage and add necessary data into intent to open corresponding issue. */
	private Intent checkPercentage() 
	{
		Intent i = new Intent();
		int downPercentage;
		if(!isPreview){
			if (totalDownloadedPages == noOfPages-1){
				downPercentage = 100;	
			}else{
				downPercentage = (totalDownloadedPages * 100) / noOfPages;
			}
			if (downPercentage > 100){
				downloadingPercentage=100;
			}
			//Add to download list //
			if(!isPublisher) {
				db.insertOnMyDev(magazineId, editionId, "1", readDateTime, pdfTitle, magazineName, "1",  currentMilliSec+"", "", readType);
				if(downPercentage!=0){
					db.updateIsuuePercentage(magazineId, editionId,"1", downPercentage+"", "");
				}
			}
			//Add to download list //
			i.putExtra("download", ""+downPercentage);
		}else{
			i.putExtra("download", "0");
		}
		i.putExtra("editionId",editionId);
		i.putExtra("hasToUpdate", hasToUpdate);
		i.putExtra("isPreview", isPreview);
		return i;	
	}
	
	/** To perform back button event when user clicks on it */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		showClipUI = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if(user.equalsIgnoreCase("bookmark") && !isIssueScreen){
				checkPercentage();
				setResult(104, new Intent());
				finish();
			}else
			{
				Intent i = checkPercentage();
				setResult(150, i);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/** To perform on rotating screen accordingly to adjust pages in portrait and landscape mode */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDocView != null) {
			boolean	isWebView = false;
			int adcount = 0,currentpos,viewToBeDisplayed;
			isEasyMode = false;
			ReaderView.MIN_SCALE = 1.0f ;
			ReaderView.mScale = ReaderView.MIN_SCALE;
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int oldConfig = 0;
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			bModeSwitcher.setChecked(false);
			if (mDocView.getDisplayedView() instanceof WebPageView) {
				isWebView = true;
			}

			if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT) {
				oldConfig = 2; 
				screenOrientation = 1;
				bModeSwitcher.setVisibility(View.GONE);
			}else {
				oldConfig = 1;
				screenOrientation = 2;
				bModeSwitcher.setVisibility(View.VISIBLE);
				
			}
			if(screenOrientation == 1){
				//portrait
				devOrientation = "1";
			}else if (screenOrientation == 2){
				//landscape
				if(isEasyMode){
					//easy mode
					devOrientation = "3";
				}else{
					devOrientation = "2";
				}
			}
			if (addPagesCount == 0) {
				adcount = 0;
			}else {
				if(oldConfig==2){
					currentpos =  ((mDocView.getDisplayedViewIndex()*2)-1);
				}else{
					currentpos =  mDocView.getDisplayedViewIndex(); 
				}
				if(currentpos!=0){
					for (int k = 0; k <= currentpos; k++) {
						if ((pagesList!=null) && (pagesList.size() > 0) && (k < pagesList.size())){
							if (pagesList.get(k).getDevicePath().equals("")) {
								adcount++;
							}
						}
					}
				}
			}
			if (mDocView.getDisplayedViewIndex() == 0) {
				mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
				pdfAdapter.notifyDataSetChanged();
				mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
				pdfAdapter.notifyDataSetChanged();
			}else { 
				if(screenOrientation ==2){
					if(mDocView.getDisplayedViewIndex() == (noOfPages+addPagesCount)/2 ){
						mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
						pdfAdapter.notifyDataSetChanged();
						mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
						pdfAdapter.notifyDataSetChanged();
					}
				}else{
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
					pdfAdapter.notifyDataSetChanged();
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
					pdfAdapter.notifyDataSetChanged();
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
					pdfAdapter.notifyDataSetChanged();
				}
			}
			if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT) {
				if(isWebView){
					viewToBeDisplayed = mCurrentDisplayingPage * 2- adcount;
					
				}else{
					viewToBeDisplayed = (mCurrentDisplayingPage * 2 - 1) - adcount;
				}
				if(viewToBeDisplayed<0){
					viewToBeDisplayed = 0;
				}
				mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			}else{
				if((mCurrentDisplayingPage -adcount)%2 == 0){
					viewToBeDisplayed = (mCurrentDisplayingPage - adcount)/2 + adcount;
				}else{					
					viewToBeDisplayed = ((mCurrentDisplayingPage - adcount)/2) + 1 + adcount;
				}
				mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			}
		}
	}

	private void refreshViewForEasyMode() {
		ReaderView.mScale = ReaderView.MIN_SCALE;
		int adcount = 0,currentpos;
		screenOrientation = 2;
		if (addPagesCount == 0) {
			adcount = 0;
		}
		else {
			if(!isEasyMode){
				currentpos =  mDocView.getDisplayedViewIndex();
			}else{
				currentpos =  ((mDocView.getDisplayedViewIndex()*2)-1);
			}
			for (int k = 0; k < currentpos; k++){
				if ((k < pagesList.size()) && (pagesList.get(k).getDevicePath().equals("")) )
					adcount++;
			}
		}
		if (mDocView.getDisplayedViewIndex() == 0) {
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
			pdfAdapter.notifyDataSetChanged();
		}else {
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
			pdfAdapter.notifyDataSetChanged();
		}
		int viewToBeDisplayed;
		if(isEasyMode){
			viewToBeDisplayed = (mCurrentDisplayingPage * 2 - 1) - adcount;
			if(viewToBeDisplayed<0){
				viewToBeDisplayed = 0;
			}
			mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			
		}else{
			if((mCurrentDisplayingPage -adcount)%2 == 0){
				viewToBeDisplayed = (mCurrentDisplayingPage - adcount)/2 + adcount;
			}else{
				viewToBeDisplayed = ((mCurrentDisplayingPage - adcount)/2) + 1 + adcount;
			}
			mDocView.setDisplayedViewIndex(viewToBeDisplayed);
		}
	} 


	/**
	 * Method to delete old folders corresponding to folder name.
	 * @param f : folder name.
	 */
	private void confirmdelete(File f) 
	{
		File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		f.renameTo(to);
		deleteFolder(to);
	}

	/**
	 * Method to delete folder.
	 * @param f : Old folder name f to be deleted.
	 */
	private void deleteFolder(File f)  
	{      
		if (f.exists())        
		{           
			File[] files = f.listFiles();
			if(files == null)
			{
				return;
			}
			else{
				for (int i=0; i< files.length; i++)            
				{                   
					if(files[i].isDirectory())                
					{                     
						deleteFolder(files[i]);                   
					}                 
					else                 
					{                  
						files[i].delete();                 
					}              
				}           
			}
		}       
		f.delete();    
	}  
}
