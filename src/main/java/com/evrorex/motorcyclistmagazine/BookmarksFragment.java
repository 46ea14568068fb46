/*
 * Shows the signed-in user's bookmarked pages for one magazine in a grid, with two adjacent page
 * thumbnails per cell plus a date, title and delete control. onCreate opens the database and
 * restores the magazine id and screen type; onCreateView binds the views, then init sizes the grid
 * and checkLogin picks between a login prompt and loading bookmarks. The inner adapter reads
 * getBookmarksList, which it shares with the fragment, so any change to that list must be followed
 * by notifyDataSetChanged. Deletion runs its database work on a background task and drops the row
 * from the list afterward; tapping a thumbnail hands the issue id and page info to the
 * MainActivity reader.
 */
package com.evrorex.motorcyclistmagazine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvalix.db.DbHelper;
import com.garvalix.model.Bookmarks;
import com.garvalix.model.Issues;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexTextView;
import com.garvalix.view.EvrorexTextViewFlamaSemicondensedLight;
import com.garvalix.view.EvrorexTextViewSemicondensedBook;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class BookmarksFragment extends Fragment {

	private DbHelper db;
	private GridView bookmarkListView;
	private UserDetails userDetails;
	private Button bBtnLogin;
	private EvrorexTextView mLogin_Txt;

	public BookmarkAdapter bookmarkAdapter;
	/**
	 * Backing list for the adapter. drawBookmarks replaces it, checkLogin empties it on logout,
	 * and a delete removes one entry.
	 */
	public ArrayList<Bookmarks> getBookmarksList = new ArrayList<Bookmarks>();
	private EvrorexTextView noBookmarks;
	public String issueId;
	private String magazine_Id = "";
	/**
	 * Left and right page numbers of the pair for the row being bound. getView overwrites them on
	 * every call, so they only hold for the row currently being bound.
	 */
	private int bookmark_pageno;
	private int bookmark_pageno1;

	private int screenOrientation;

	/**
	 * Static, so every instance shares these values and each call to init overwrites them.
	 */
	public static int mColumns, mScreenHeight, mScreenWidth;
	private float screenInches;
	private Context ct;
	private DisplayMetrics metrics;
	public static boolean isTablet = false;
	public static int magazineWidth;
	public static int magazineHeight;
	public static int onMyDevWidth;
	public static int onMyDevHeight;
	public static int onmyDevColumn;
	private ImageLoader mImageLoader = null;
	/**
	 * Scratch list that holds the single bookmark handed to insert_BookmarkSub during a delete.
	 */
	private ArrayList<Bookmarks> bookmarksList = new ArrayList<Bookmarks>();
	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();
	/**
	 * "1" gives the fewest grid columns and 80x120 dp thumbnails, "2" gives 70x120 dp, and any
	 * other value gives 100x140 dp.
	 */
	private String screenType;

	/**
	 * Used when the system recreates the fragment; magazine_Id and screenType then come from the
	 * saved state in onCreate.
	 */
	public BookmarksFragment() {
		super();
	}

	/**
	 * The db argument is not kept, because onCreate opens its own helper through initDB.
	 */
	public BookmarksFragment(Context c, String magazineId, DbHelper db, String screenType) {
		super();
		this.ct = c;
		this.magazine_Id = magazineId;
		this.screenType = screenType;
	}

	/**
	 * Keeps the constructor values so that a fragment rebuilt through the no-argument constructor
	 * can get them back in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("magazine_id", magazine_Id);
		outState.putString("screenType", screenType);
	}

	/**
	 * Needs ct to be set first. The helper stays open until onDestroy closes it.
	 */
	public void initDB() {
		db = new DbHelper(ct);
		db.open();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity replaces any context passed to the constructor, so the casts to
		// Activity in init and to MainActivity in onItemClick rely on the host.
		ct = getActivity();
		initDB();
		// On first creation the constructor's values are kept as they are.
		if (savedInstanceState != null) {
			magazine_Id = savedInstanceState.getString("magazine_id");
            screenType = savedInstanceState.getString("screenType");
		} else
			new Bundle();
		mImageLoader = new ImageLoader(getContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bookmarks, container, false);

		// The adapter must exist before init, because init attaches it to the grid, and before
		// checkLogin, which notifies it.
		bookmarkAdapter = new BookmarkAdapter(ct);

		bBtnLogin = (Button) v.findViewById(R.id.bBtnLogin);
		mLogin_Txt = (EvrorexTextView) v.findViewById(R.id.mLogin_Txt);

		bookmarkListView = (GridView) v.findViewById(R.id.bookmarkList);

		noBookmarks = (EvrorexTextView) v.findViewById(R.id.no_bookmarks);

		init();
		checkLogin();

		return v;
	}

	private void init() {

		screenOrientation = getResources().getConfiguration().orientation;
		metrics = new DisplayMetrics();
		
		((Activity) ct).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		// Screen diagonal in inches, rounded. For example, 1080x1920 px at about 420 dpi gives
		// sqrt(2.57² + 4.57²) ≈ 5.24, which rounds to 5 and so counts as a phone in both
		// orientations.
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		screenInches = (float) Math.round((float) Math.sqrt(x + y));

		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			// The test is strictly greater than 6, so a diagonal that rounds to exactly 6 falls
			// into the phone branch.
			if (screenInches > 6) {
				mColumns = 4;
				onmyDevColumn = 2;
				isTablet = true;

			} else {
				mColumns = 3;
				onmyDevColumn = 1;
				isTablet = false;

			}
		} else {
			// Both tablet branches set the same values, so any landscape diagonal above 6 gives 6
			// columns.
			if (screenInches >= 9) {
				mColumns = 6;
				onmyDevColumn = 3;
				isTablet = true;
			} else if (screenInches > 6) {
				mColumns = 6;
				onmyDevColumn = 3;
				isTablet = true;
			} else {
				mColumns = 4;
				onmyDevColumn = 1;
				isTablet = false;
			}

		}

		// The grid's real column count depends only on screenType and orientation: "1" gives 1
		// column in portrait and 2 in landscape, and any other value gives 2 and 3.
		if(!screenType.equalsIgnoreCase("1"))
		{
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				bookmarkListView.setNumColumns(2);
			} else {
				bookmarkListView.setNumColumns(3);
			}
		}
		else{
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				bookmarkListView.setNumColumns(1);
			} else {
				bookmarkListView.setNumColumns(2);
			}
		}
		bookmarkListView.setAdapter(bookmarkAdapter);

		bBtnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Screen redirection value 4 is passed to the login screen.
				Intent intent = new Intent(ct, LoginActivity1.class).putExtra("screenRedirection", 4);
				startActivity(intent);
			}
		});
	}

	/**
	 * A null or empty user id counts as logged out. In that case the list is cleared and the login
	 * prompt is shown, and the empty-bookmarks message stays hidden so the two never show
	 * together.
	 */
	public void checkLogin() {

		userDetails = db.getUserDetails();
		if (userDetails.getUserID() == null || userDetails.getUserID().equalsIgnoreCase("")) {
			getBookmarksList.clear();
			bookmarkAdapter.notifyDataSetChanged();
			noBookmarks.setVisibility(View.GONE);
			bBtnLogin.setVisibility(View.VISIBLE);
			mLogin_Txt.setVisibility(View.VISIBLE);

		} else {

			drawBookmarks();
			bBtnLogin.setVisibility(View.GONE);
			mLogin_Txt.setVisibility(View.GONE);
			// Reads the list drawBookmarks has just loaded. An empty result shows the no-bookmarks
			// message.
			if (getBookmarksList.size() == 0) {
				noBookmarks.setVisibility(View.VISIBLE);
			} else {
				noBookmarks.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Swaps the list reference for the database result. getCount reads the field each time, so the
	 * adapter picks up the new list after the notify.
	 */
	public void drawBookmarks() {

		getBookmarksList.clear();
		if (db != null) {
			getBookmarksList = db.getBookmarks(userDetails.getUuID(), magazine_Id, "");

			bookmarkAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Runs init again to redo the columns. newConfig is not read; the orientation comes from the
	 * current resources instead.
	 */
	public void configChange(Configuration newConfig) {
		init();
	}

	class BookmarkAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		/**
		 * The inflater is built once from the context and reused for every new row.
		 */
		private BookmarkAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return getBookmarksList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// New rows are inflated and their child views cached in a ViewHolder tag. Recycled
			// rows reuse the cached views.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.bookmarkrow, null);
				holder = new ViewHolder();
				holder.bBookmarkedDate = (EvrorexTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.bookmark_issuename);
				holder.bMagazineName = (EvrorexTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.bookmark_magazinename);
				holder.bMagazineImage = (ImageView) convertView.findViewById(R.id.bookmark_image);
                holder.bMagazineImage1 = (ImageView) convertView.findViewById(R.id.bookmark_image1);
                holder.bPageNo = (EvrorexTextViewSemicondensedBook) convertView.findViewById(R.id.pageno);
				holder.bdelete = (EvrorexTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.bookmark_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both thumbnails get the same size, so the two pages of a spread line up.
			LinearLayout.LayoutParams layoutParams = null;
			if(screenType.equalsIgnoreCase("1"))
			{
				layoutParams = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(80, mContext),
	                    (int) Utility.convertDpToPixel(120, mContext));
			}
			else if(screenType.equalsIgnoreCase("2"))
			{
                layoutParams = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(70, mContext),
                        (int) Utility.convertDpToPixel(120, mContext));
			}
			else
			{
				layoutParams = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(100, mContext),
	                    (int) Utility.convertDpToPixel(140, mContext));
			}
            holder.bMagazineImage.setLayoutParams(layoutParams);
            holder.bMagazineImage1.setLayoutParams(layoutParams);

            // Only the part of the page info before "-" is used. An even page n pairs files n-1
            // and n; an odd page n pairs n-2 and n-1. For example, "6-7" starts from 6 and loads
            // files 5 and 6, and "7" also loads 5 and 6.
            String[] pg=getBookmarksList.get(position).getPi().split("-");
            pg[0] = pg[0].trim();
            bookmark_pageno=Integer.parseInt(pg[0]);
            if(bookmark_pageno % 2==0)
            {
                bookmark_pageno = Integer.parseInt(pg[0]) - 1;
                bookmark_pageno1 = Integer.parseInt(pg[0]);
            } else {
                bookmark_pageno = Integer.parseInt(pg[0]) - 2;
                bookmark_pageno1 = Integer.parseInt(pg[0]) - 1;
            }

            // Page images are read from ROOT_DIRECTORY/Evrorex/<mid>/<mid>/<issue id>/<page>_1 as
            // local file URIs.
            String imagepath="file://"+ EvrorexApp.ROOT_DIRECTORY +"/Evrorex/"
                    +getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getMid()
                    +"/"+getBookmarksList.get(position).getIss_id()+"/"+Integer.toString(bookmark_pageno)+"_1";

            String imagepath1="file://"+ EvrorexApp.ROOT_DIRECTORY +"/Evrorex/"
                    +getBookmarksList.get(position).getMid()+"/"+getBookmarksList.get(position).getMid()
                    +"/"+getBookmarksList.get(position).getIss_id()+"/"+Integer.toString(bookmark_pageno1)+"_1";


			mImageLoader.displayImageFile(imagepath, holder.bMagazineImage);
            mImageLoader.displayImageFile(imagepath1, holder.bMagazineImage1);
                    // The label adds 1 to each file number, so files 5 and 6 show as "6-7".
                    holder.bPageNo.setText((bookmark_pageno+1)+"-"+(bookmark_pageno1+1));
                    holder.bdelete.setTag(position);

			holder.bMagazineName.setText(getBookmarksList.get(position).getTit());

			String[] getdate = null;

			// The first part of the bookmark date before a "." is taken as epoch time. More than
			// 10 digits means milliseconds, and up to 10 means seconds, which are multiplied by
			// 1000. If it cannot be parsed as a number, the raw text is shown instead.
			try {
				if (getBookmarksList.get(position).getBd() != null) {
					getdate = getBookmarksList.get(position).getBd().split("\\.");
				}
				if (getdate != null) {
					String dateString;
					SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");

					if (getdate[0].length() > 10) {

						dateString = formatter.format(Long.valueOf(getdate[0]));
					} else {
						dateString = formatter.format(Long.valueOf(Long.valueOf(getdate[0]) * (long) 1000));
					}
					holder.bBookmarkedDate.setText(dateString);
				}
			} catch (NumberFormatException e) {

				e.printStackTrace();
				holder.bBookmarkedDate.setText(getBookmarksList.get(position).getBd());
			}

			// Opens a confirmation dialog. The close and No buttons just dismiss it, and only Yes
			// deletes the bookmark.
			holder.bdelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(ct);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.bookmark_delete);
					LinearLayout dialogclsbtn = (LinearLayout) dialog.findViewById(R.id.delete_closebtn);
					dialogclsbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					TextView dialogyesbtn = (TextView) dialog.findViewById(R.id.delete_yes);
					dialogyesbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected void onPreExecute() {
									super.onPreExecute();
									// The dialog is dismissed on the main thread before the
									// database work starts.
									dialog.dismiss();
								}

								@Override
								protected Void doInBackground(Void... params) {
									// The bookmark is first removed from the sub table and then
									// inserted again with flag "2" from the copy in memory. Only
									// after that is its row deleted from the main bookmark table.
									String rowId = getBookmarksList.get(position).getId();
									bookmarksList.clear();
									Bookmarks b1 = new Bookmarks();
									b1 = getBookmarksList.get(position);

									bookmarksList.add(b1);
									db.deleterow_BookmarkSubTable(rowId);
									db.insert_BookmarkSub(bookmarksList, "2");
									db.deleterow_BookmarkTable(rowId);
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									// The in-memory removal and view updates run in onPostExecute,
									// which is on the main thread and comes after the database
									// steps finish.
									getBookmarksList.remove(position);
									if (getBookmarksList.size() == 0) {
										noBookmarks.setVisibility(View.VISIBLE);
									}
									bookmarkAdapter.notifyDataSetChanged();
								}
							}.execute();

						}
					});
					TextView dialognobtn = (TextView) dialog.findViewById(R.id.delete_no);
					dialognobtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			// Both thumbnails open the same bookmark.
			holder.bMagazineImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClick(position);
				}
			});
			holder.bMagazineImage1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClick(position);
				}
			});
			return convertView;
		}

		/**
		 * Looks up issues for the bookmark's magazine id. If none are returned, the tap does
		 * nothing. The free check uses the first returned issue's edition price, matching "free",
		 * "Free" or "FREE" as substrings, and passes the result to the reader along with the page
		 * info.
		 */
		protected void onItemClick(final int position) {
			getMagIssueList_DB.clear();
			getMagIssueList_DB = db.getMagazineIssue(getBookmarksList.get(position).getMid(), "1", "0", "");
			// check for not empty
			if (getMagIssueList_DB.size() != 0) {
				// check for issue is FREE or paid
				if (getMagIssueList_DB.get(0).getEditionPrice().contains("free")
						|| getMagIssueList_DB.get(0).getEditionPrice().contains("Free")
						|| getMagIssueList_DB.get(0).getEditionPrice().contains("FREE")) {
					((MainActivity) ct).gotoReaderScreen(getBookmarksList.get(position).getIss_id(), true,
							getBookmarksList.get(position).getPi());
				} else {
					((MainActivity) ct).gotoReaderScreen(getBookmarksList.get(position).getIss_id(), false,
							getBookmarksList.get(position).getPi());
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Caches a row's child views so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			private ImageView bMagazineImage;
            private ImageView bMagazineImage1;
            private EvrorexTextViewFlamaSemicondensedLight bBookmarkedDate;
			private EvrorexTextViewFlamaSemicondensedLight bMagazineName;
			private EvrorexTextViewFlamaSemicondensedLight bdelete;
			private EvrorexTextViewSemicondensedBook bPageNo;
		}

		/**
		 * Returns the position itself rather than a Bookmarks entry.
		 */
		@Override
		public Object getItem(int pos) {
			return pos;
		}
	}

}
