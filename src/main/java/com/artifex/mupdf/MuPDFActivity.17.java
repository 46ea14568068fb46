package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.Bookmarks;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.ThreadPerTaskExecutor;
import com.garvalix.utils.Utility;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit2.Call;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick,
        IPurchaseInserted {

    public BookmarkAdapter bookmarkAdapter;
    private ImageLoader imageLoader;

    private ArrayList<Bookmarks> getBookmarksList;
    private ArrayList<String> bookmarkPgnoArray;
    private ArrayList<Bookmarks> bookmarksList;

    private Dialog bookmark_dialog;

    private String screenType;

    private String value;
    private String user;
    public String path;

    public boolean isEasyMode;

    public int addPagesCount;

    public boolean isPreview;

    private String editionPdfURL;

    private ReaderView mDocView;
    private DbHelper db;
    private ArrayList<GetDetailedArticles.Articles> mDetaileArticleListNew;
    private ArrayList<GetDetailedArticles.Articles> mDetaileArticleList;

    private int lastDisplayedPage;
    public String[] previewPageNumbers;

    private boolean bookmarkDynamicDownload;

    private int currentInteractivePageCount;

	public int screenOrientation;

    private String issei; // marks whether the edition is of SEI type or not
    private String seiFilePath; // for FilePath in SEI Editions

    final Context context = this;

	public int noOfPages;

    private int bookmark_pageno;
	private int bookmark_pageno1;

    private LoadPDFAsyncTask mPDFTask;
    private dynamicDownload dDownload;


    private class BookmarkAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        private BookmarkAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
             {
                return getBookmarksList.size();
            }
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

                ViewHolder bHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(
                            R.layout.mupdfactivity_bookmark, null);
                    bHolder = new ViewHolder();
                    bHolder.bMagazineName = (TextView) convertView
                            .findViewById(R.id.bookmark_magazinename);
                    bHolder.bMagazineImage = (ImageView) convertView
                            .findViewById(R.id.bookmark_image);
                    bHolder.bMagazineImage1 = (ImageView) convertView.findViewById(R.id.bookmark_image1);
                    bHolder.bPageNo = (TextView) convertView
                            .findViewById(R.id.bookmark_page);
                    bHolder.bBookmarkedDate = (TextView) convertView
                            .findViewById(R.id.bookmark_date);
                    bHolder.bdelete = (TextView) convertView
                            .findViewById(R.id.bookmark_delete);
                    convertView.setTag(bHolder);

                } else {
                    bHolder = ((ViewHolder) convertView.getTag());
                }

                String[] pg=getBookmarksList.get(position).getPi().split("-");
                pg[0]=pg[0].trim();
            	bookmark_pageno=Integer.parseInt(pg[0]);
            	if (screenType.equals("1")) {
            		 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)Utility.convertDpToPixel(80.0F, mContext), (int)Utility.convertDpToPixel(120.0F, mContext));
    				 bHolder.bMagazineImage.setLayoutParams(layoutParams);
    				 bHolder.bMagazineImage1.setLayoutParams(layoutParams);
    			 }

                // pick the two pages of the spread that holds the bookmarked page
                if(bookmark_pageno % 2 ==0)
              	{
                	bookmark_pageno=Integer.parseInt(pg[0])-1;
                	bookmark_pageno1=Integer.parseInt(pg[0]);
              	}
                else
                {
                	bookmark_pageno=Integer.parseInt(pg[0])-2;
                	bookmark_pageno1=Integer.parseInt(pg[0])-1;
                }
                String imagepath = "file://"+EvrorexApp.ROOT_DIRECTORY+"/Evrorex/"+getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getIss_id()+"/"+ Integer.toString(bookmark_pageno)+"_1";
                String imagepath1 = "file://"+EvrorexApp.ROOT_DIRECTORY+"/Evrorex/"+getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getIss_id()+"/"+ Integer.toString(bookmark_pageno1)+"_1";

                imageLoader.displayImageFile(imagepath, bHolder.bMagazineImage);
                imageLoader.displayImageFile(imagepath1, bHolder.bMagazineImage1);
                bHolder.bdelete.setTag(position);
                bHolder.bMagazineName.setText(getBookmarksList.get(position)
                        .getTit());
                bHolder.bPageNo.setText("Page:" + (bookmark_pageno+1) +"-"+ (bookmark_pageno1+1));

				String[] getdate = null;
				try {
					if (getBookmarksList.get(position).getBd() != null) {
						getdate = getBookmarksList.get(position).getBd().split("\\.");
					}
					if (getdate != null) {
					SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");

						// values longer than ten digits are milliseconds, shorter ones seconds
						String dateString;
						if (getdate[0].length() > 10)
							dateString = formatter.format(Long.valueOf(getdate[0]));
						else
							dateString = formatter.format(Long.valueOf(Long.valueOf(getdate[0]) * 1000));

						bHolder.bBookmarkedDate.setText(dateString);
					}
				} catch(NumberFormatException e) {
					e.printStackTrace();
					bHolder.bBookmarkedDate.setText(getBookmarksList.get(position).getBd());
				}


                bHolder.bdelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String delete_bookmarkid = getBookmarksList.get(position).getId();
                        bookmarksList.clear();
                        Bookmarks bookmark = new Bookmarks();
                        bookmark = getBookmarksList.get(position);
                        bookmarksList.add(bookmark);
                        db.deleterow_BookmarkSubTable(delete_bookmarkid);
                        db.insert_BookmarkSub(bookmarksList, "2");
                        db.deleterow_BookmarkTable(delete_bookmarkid);

                        getBookmarksList.remove(position);
                        bookmarkPgnoArray.remove(bookmarkPgnoArray.indexOf(bookmarksList.get(0).getPi()));
                        bookmarkAdapter.notifyDataSetChanged();
                        checkbookmark();
                    }

                });
                bHolder.bMagazineImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
	           			 bookmark_dialog.dismiss();

                          String[] pg1=getBookmarksList.get(position).getPi().split("-");
                        pg1[0]=pg1[0].trim();
                          lastDisplayedPage = Integer.parseInt(pg1[0]) - 1;
                          if (isPreview) {
                              for (int i = 0; i < previewPageNumbers.length; i++) {
                                  if (lastDisplayedPage == (Integer.parseInt(previewPageNumbers[i]) - 1)) {
                                      lastDisplayedPage = i;
                                      break;
                                  }
                              }
                          }
                      if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
                          mDocView
                                  .setDisplayedViewIndex(lastDisplayedPage+currentInteractivePageCount);
                      } else {
                          if (lastDisplayedPage % 2 == 0) {
                              mDocView
                                      .setDisplayedViewIndex((lastDisplayedPage) / 2
                                              + currentInteractivePageCount);
                          } else {
                              mDocView
                                      .setDisplayedViewIndex((lastDisplayedPage) / 2
                                              + 1
                                              + currentInteractivePageCount);
                          }
                      }
                          checkbookmark();
	                    }

	                });
                bHolder.bMagazineImage1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
	           			 bookmark_dialog.dismiss();

                          String[] pg1=getBookmarksList.get(position).getPi().split("-");
                        pg1[0]=pg1[0].trim();
                          lastDisplayedPage = Integer.parseInt(pg1[0]) - 1;
                          if (isPreview) {
                              for (int i = 0; i < previewPageNumbers.length; i++) {
                                  if (lastDisplayedPage == (Integer.parseInt(previewPageNumbers[i]) - 1)) {
                                      lastDisplayedPage = i;
                                      break;
                                  }
                              }
                          }
                          if (screenOrientation == 1
                                  || (screenOrientation == 2 && isEasyMode)) {
                              mDocView
                                      .setDisplayedViewIndex(lastDisplayedPage+currentInteractivePageCount);
                          } else {
                              if (lastDisplayedPage % 2 == 0) {
                                  mDocView
                                          .setDisplayedViewIndex((lastDisplayedPage) / 2
                                                  + currentInteractivePageCount);
                              } else {
                                  mDocView
                                          .setDisplayedViewIndex((lastDisplayedPage) / 2
                                                  + 1
                                                  + currentInteractivePageCount);
                              }
                          }
                      checkbookmark();
	                    }

	                });
            return convertView;
        }

        private class ViewHolder {
            // article bookmark holder
            private TextView bMagazineName;
            private ImageView bMagazineImage;
            private ImageView bMagazineImage1;
            private TextView bPageNo;
            private TextView bBookmarkedDate;
            private TextView bdelete;

        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }





    private class dynamicDownload extends AsyncTask<String, Void, Void> {
        public boolean running;

        @Override
        protected Void doInBackground(String... params) {

        	try{
            if(screenOrientation == 1 || (screenOrientation == 2 && isEasyMode))
            {
                if (running)
                {
                	if(!new File(path+"/"+params[0]+".pdf").exists())
                	{
                        if(issei.equals("1")) {
                            mPDFTask.downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(params[0]) + 1)
                                    + ".pdf", params[0] + ".pdf", Integer.parseInt(params[0]),0);
                        }else {
                            mPDFTask.downloadFile(editionPdfURL + "/" + (Integer.parseInt(params[0]) + 1)
                                    + ".pdf", params[0] + ".pdf", Integer.parseInt(params[0]),1);
                        }

                    }
				}
                if (running) {
                    if(!new File(path+"/"+params[0]).exists())
                    {
                        if (new File(path + "/"+params[0]+".pdf").exists()) {

                            mPDFTask.createImageFromPDF(
                                    Integer.parseInt(params[0]), Integer.parseInt(params[1]),true,-1);
                        }
                    }
				}
            } else if (screenOrientation == 2) {
                    if(!params[0].equalsIgnoreCase("-1")) {
                        if (running) {
                            if(!new File(path+"/"+params[0]+".pdf").exists()) {
                                if (issei.equals("1")) {
                                    mPDFTask.downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(params[0]) + 1)
                                            + ".pdf", params[0] + ".pdf", Integer.parseInt(params[0]), 0);
                                }else {
                                    mPDFTask.downloadFile(editionPdfURL + "/" + (Integer.parseInt(params[0]) + 1)
                                            + ".pdf", params[0] + ".pdf", Integer.parseInt(params[0]), 1);
                                }
                            }
                            if(running && !new File(path+"/"+Integer.parseInt(params[0])).exists()) {
                                if (new File(path + "/" + params[0] + ".pdf").exists()) {
                                    mPDFTask.createImageFromPDF(
                                            Integer.parseInt(params[0]), Integer.parseInt(params[1])*2-1,true,Integer.parseInt(params[1])*2-1-getHtmlCountBetweenPageNo(Integer.parseInt(params[1])*2-1));
                                }
                            }
                        }
                    }
                    if (screenOrientation == 2
                            && Integer.parseInt(params[1])*2 != noOfPages+addPagesCount) {
                        if (running) {
                            if(!new File(path+"/"+(Integer.parseInt(params[0])+1)+".pdf").exists()) {
                                if (issei.equals("1")) {
                                    mPDFTask.downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(params[0]) + 2)
                                            + ".pdf", Integer.parseInt(params[0]) + 1 + ".pdf", Integer.parseInt(params[0]) + 1, 1);
                                }else {
                                    mPDFTask.downloadFile(editionPdfURL + "/" + (Integer.parseInt(params[0]) + 2)
                                            + ".pdf", Integer.parseInt(params[0]) + 1 + ".pdf", Integer.parseInt(params[0]) + 1, 1);
                                }
                            }
                            if(running && !new File(path+"/"+(Integer.parseInt(params[0])+1)).exists()) {
                                if (new File(path+"/"+(Integer.parseInt(params[0])+1)+".pdf").exists()) {
                                    mPDFTask.createImageFromPDF(
                                            Integer.parseInt(params[0])+1, Integer.parseInt(params[1])*2,true,Integer.parseInt(params[1])*2-getHtmlCountBetweenPageNo(Integer.parseInt(params[1])*2));
                                }
                            }
                        }
                    }

            }
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}

		return null;

        }

        @SuppressWarnings("deprecation")
        @Override
        protected Bitmap onPostExecute(Void result) {
            super.onPostExecute(result);

            running = false;
            dDownload = null;
            if (user.equalsIgnoreCase("bookmark")
                    && bookmarkDynamicDownload == true) {
                bookmarkDynamicDownload = false;

                if (mPDFTask == null) {
                    mPDFTask = new LoadPDFAsyncTask();
                }
                mPDFTask.executeOnExecutor(new ThreadPerTaskExecutor());
            }
            return null;

        }
    }



    private class EasyReader extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {

			Call<GetDetailedArticles> call;
            GetDetailedArticles respo;
            ApiServices ap =  EvrorexService.getCloudFrontServices();
            respo = new GetDetailedArticles();

					try {
						 call = ap.getEasyRead(params[0]);
						 ArrayList<GetDetailedArticles.Articles> tempArticleList = new ArrayList<>();

                        respo = call.execute().body();
						  tempArticleList.addAll(respo.getmArticlesList());
                        db.insertEasyReadDetails(params[1],params[0],tempArticleList);

						 if(mDetaileArticleListNew.size() > 0)
						 {
							 mDetaileArticleListNew.clear();
						 }

                        if(mDetaileArticleList.size() > 0)
                        {
                            mDetaileArticleList.clear();
                        }
						 mDetaileArticleListNew.addAll(tempArticleList);

                        insertEasyReadArticles(tempArticleList);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

			return null;
		}

	}

public static class ViewHolder {

		// thumbnail holder

		private LinearLayout layout_thumbnail_gallery;

		private ImageView thumb_image;
		private TextView page_no;
		private FrameLayout thumbImageFrame;

		private LinearLayout.LayoutParams layoutParams;
		private LinearLayout.LayoutParams imageLayoutParams;
    private ImageView easyRead;

}

// Rounds a number half up to the given count of decimal digits

public static class DecimalUtils {
	public static double round(double d, int decimalPlace){
	    return new BigDecimal(d).setScale(decimalPlace, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}

}
