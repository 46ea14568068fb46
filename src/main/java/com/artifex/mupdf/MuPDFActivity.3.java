package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Gallery;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;
import com.flurry.android.FlurryAgent;
import com.evrorex.motorcyclistmagazine.VideoPlayer;
import com.garvalix.db.DbHelper;
import com.garvalix.model.AdvertisementCampignTrack;
import com.garvalix.model.AdvertisementPage;
import com.garvalix.model.Formats;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.Interactive;
import com.garvalix.model.Issues;
import com.garvalix.model.UserDetails;
import com.garvalix.model.getMagazineData;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.ThreadPerTaskExecutor;
import com.garvalix.utils.Utility;
import java.io.File;
import java.util.ArrayList;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted {
	
	public MuPDFCore core;
	public String path;
	public String magazineId;
	private String mEditionName;
	private ReaderView mDocView;
	private Gallery mthumbnailGallery;
	public String[] previewPageNumbers;
	public boolean isPreview;
	public String editionId;
	
	public int pageno;
	final Context context;
	public boolean isMagFly;
	public boolean isEasyMode;
	private String isSubscriptionAvailable;
	
	private String mStrpreviewPages;
	public ArrayList<Page> pagesList;
	private String editionPublishedDate;
	private String pdfTitle;
	String pdfURLEncrypted;
	
	public String issueId;
	private Issues issue;
	private String[] pageNumbersL;
	private String user;
	public int screenOrientation;
	private String isSpecialIssue;
	private int pageNumberLandscape;
	private String androidID;
	private String pdfPages;
	private String checkMagfly;

	private String isRightLeft;
	private boolean bookmarkDynamicDownload;
	private String isTocAvailable;
	
	public int noOfPages;
	
	private long magazineStartTime;
	private boolean showClipUI;
	
	private String bucketname;
	public String thumbPath;
	private String issthree;
	private String issei;
	private boolean hasToCheckWithServer;

	private String adPageFrequency;
	public String mEdition_Prcie;
	public int addPagesCount;
	
	private String easyRead;

	private String cdnVersion;
	private String mDescription;
	private String editionPdfURL;
	private ArrayList<Issues> getMagIssueList_DB;
	private DbHelper db;
	private ArrayList<AdvertisementPage> list;
	public String mFormatType;
	private UserDetails userDetails;
	ArrayList<getMagazineData> mData;
	private String device;
	private String screenType;
	private AsyncTask<String, Void, Void> mDecryptURL;
	private ProgressDialog mProgressDialogSei;
	private LoadPDFAsyncTask mPDFTask;

	private String FLURRY_API_KEY;

	private ArrayList<GetDetailedArticles.Articles> mDetaileArticleListNew;

	private ArrayList<GetDetailedArticles.Articles> mDetaileArticleList;
	private int mCorrector;
	
	private void getThumbpageNumbers() { 
		addPagesCount = 0;
		pagesList.clear();
		if (isRightLeft.equalsIgnoreCase("0")) {
			for (int i = 0; i < noOfPages; i++) {
				Page Pages;
				if (isPreview) {
					Pages = new Page(
							previewPageNumbers[i],
							"pdf",
							"" + (Integer.parseInt(previewPageNumbers[i]) - 1),
							"",
							"file://"
									+ thumbPath
									+ "/"
									+ (Integer.parseInt(previewPageNumbers[i]) - 1)
									+ "_1",
							Integer.parseInt(previewPageNumbers[i]) - 1 + "_1",
							"", false, null, "");
				} else {
					Pages = new Page(""+(i+1), "pdf", "" + i,
							"", "file://" + thumbPath + "/" + i
									+ "_" + 1, i + "_" + 1, "",
							false, null,"");
				}

				pagesList.add(Pages);
			}
			int tempCount = 0;
			if (!isPreview && list != null) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < noOfPages; j++) {
						if (Integer.parseInt(list.get(i).getPage()) == j) {
							AdvertisementPage advp = list.get(i);
							Page Pages = null;
							if (advp.getPagetype().contains("2")) {
								Pages = new Page(advp.getTitle(), "zip",
										"", advp.getUrl(), "", "", list.get(i).getPage(),
										false, null, "");
							}else if (Utility.isOnline(MuPDFActivity.this)) {
								Pages = new Page(advp.getTitle(), "url",
										"", advp.getUrl(), "", "" , list.get(i).getPage() ,
										false, null, "");
							}
							if (Pages !=null) {
								pagesList.add(j + tempCount, Pages);
								addPagesCount++;
								tempCount++;
							}
							break;
						}
					}
				}
			}

			pageNumbersL = new String[noOfPages + addPagesCount];
			for (int k = 1; k < noOfPages / 2 + addPagesCount + 1; k++) {

				try {
					pageNumberLandscape = Integer.parseInt(pagesList.get(
							k * 2 - 1 - mCorrector).getTitle());
					pageNumbersL[k] = pageNumberLandscape
							+ "-" + (pageNumberLandscape + 1);

				} catch (Exception e) {
					e.printStackTrace();
					try {
						pageNumbersL[k] = ""
								+ pagesList.get(k * 2 - 1 - mCorrector)
										.getTitle();
						mCorrector++;

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

		} else {

			for (int i = noOfPages - 1; i >= 0; i--) {
				Page Pages;
				if (isPreview) {
					Pages = new Page(
							previewPageNumbers[i],
							"pdf",
							"" + (Integer.parseInt(previewPageNumbers[i]) - 1),
							"",
							"file://"
									+ thumbPath
									+ "/"
									+ (Integer.parseInt(previewPageNumbers[i]) - 1)
									+ "_1",
							Integer.parseInt(previewPageNumbers[i]) - 1 + "_1",
							"", false, null, "");
				} else {
					Pages = new Page(""+(i+1), "pdf", "" + i,
							"", "file://" + thumbPath + "/" + i
									+ "_" + 1, i + "_" + 1, "",
							false, null, "");
				}
				pagesList.add(Pages);

			}

			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < noOfPages; j++) {
						if (Integer.parseInt(list.get(i).getPage()) == j) {
							AdvertisementPage advp = list.get(i);
							Page Pages;
							if (advp.getPagetype().contains("2")) {
								Pages = new Page(advp.getTitle(), "zip",
										"", advp.getUrl(), "", "", list.get(i).getPage(),
										false, null, "");
							} else {
								Pages = new Page(advp.getTitle(), "url",
										"",
										advp.getUrl(),"", "" , list.get(i).getPage() ,
										false,  null, "");
							}
							pagesList.add(pagesList.size() - j, Pages);
							addPagesCount++;

						}
					}
				}
			}
			pageNumbersL = new String[noOfPages + addPagesCount];
			for (int k = 1; k < noOfPages / 2 + addPagesCount + 1; k++) {
				try {
					pageNumberLandscape = Integer.parseInt(pagesList.get(
							k * 2 - 1 - mCorrector).getTitle());
					pageNumbersL[k] = pageNumberLandscape + "-"
							+ (pageNumberLandscape - 1);

				} catch (Exception e) {
					e.printStackTrace();
					try {
						pageNumbersL[k] = ""
								+ pagesList.get(k * 2 - 1 - mCorrector)
										.getTitle();
						mCorrector++;

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		if (mDetaileArticleListNew  != null && mDetaileArticleListNew.size() > 0 ) {
			insertEasyReadArticles(mDetaileArticleListNew);
		}
	}

	@Override
	protected void onResume() {
		magazineStartTime = System.currentTimeMillis();
		showClipUI = true;
		FlurryAgent.onStartSession(context,FLURRY_API_KEY);
		FlurryAgent.logEvent("PageRead", true);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	protected void getDecryptedURL(String pdfURLEncrypted, final String edition_ID) {
		final String[] param = new String[] { pdfURLEncrypted, edition_ID, issthree };
		mDecryptURL = new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... param) {
				if (param[2].equals("0")) {
					editionPdfURL = Security.getD(param[0],
							param[1]);
				} else if (param[2].equals("1")) {
					editionPdfURL = Security.getD(param[0],
							param[1]);
					bucketname = Security.getD(bucketname,
							param[1]);
				}
				if (isMagFly) {
					File magflyXMLFile = new File(path + "/magflyxml");
					if (!magflyXMLFile.exists()) {
						download_Magfly_File(editionPdfURL
								+ "/XML/magflyxml.zip");
					}
					
					xmlParsingPortrait();
				}

				return null;
			}

			@Override
			protected Bitmap onPostExecute(Void result) {
				try {
					mProgressDialogSei.dismiss();
					if (user.equalsIgnoreCase("bookmark")) {
						mPDFTask = new LoadPDFAsyncTask();
						bookmarkDynamicDownload = true;
						if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
							int tempPosition = mDocView
									.getDisplayedViewIndex();
							int tempPage = mDocView
									.getDisplayedViewIndex()
									- getHtmlCountBetweenPageNo(mDocView
											.getDisplayedViewIndex());
							onThumbClicked(tempPage, tempPosition, false);
						} else {
							int tempPosition = mDocView
									.getDisplayedViewIndex();
							if(getIntent().getStringExtra("page").equals("0")){
								onThumbClicked(0, 0, false);
							} else {
								int tempPage = Integer.parseInt(getIntent().getStringExtra("page")) - 1;
								onThumbClicked(tempPage, tempPosition, false);
							}
						}
					} else {
						mPDFTask = new LoadPDFAsyncTask();
						mPDFTask.executeOnExecutor(new ThreadPerTaskExecutor());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDecryptURL = null;
				return null;
			}
		};
		mDecryptURL.executeOnExecutor(new ThreadPerTaskExecutor(), param);
	}
	
	private void adCampaignTrack(
			final AdvertisementCampignTrack advertisementCampignTrack) {
		if (advertisementCampignTrack != null) {

			new AsyncTask<AdvertisementCampignTrack, Void, Void>() {

				@Override
				protected Void doInBackground(
						AdvertisementCampignTrack... trackAdCampaign) {
					try {
						String device  ;
						if(screenType.equalsIgnoreCase("1")){
							device =  "android";
						}else {
							device =  "androidtab";
						}
						
						ArrayList<getMagazineData> getMagData = db
								.getMagMeta(magazineId);
						Interactive interactive = advertisementCampignTrack.getInteractive();

						if (getMagData != null && getMagData.size() > 0) {
							ApiServices service = EvrorexService
									.trackAdService();
							if (FlurryKey.DEBUG) {
								service.trackAdCampaignDev(
										interactive.getCampid(),
										getRandamKeyCampaign(),
										getMagData.get(0).getPubId(),
										interactive.getAid(), userDetails.getUuID(),
										device, "android",
										androidID, interactive.getInterid(),
										magazineId, "" + pageno,
										trackAdCampaign[0].getSession(), "1",
										userDetails.getCountry_Code(),
										getMagData.get(0).getOriginCode(),
										userDetails.getStoreID(),""+ advertisementCampignTrack.getCount(),  editionId,"1");
							} else {
								service.trackAdCampaign(
										interactive.getCampid(),
										getRandamKeyCampaign(),
										getMagData.get(0).getPubId(),
										interactive.getAid(),userDetails.getUuID(),
										device, "android",
										androidID, interactive.getInterid(),
										magazineId, "" + pageno,
										trackAdCampaign[0].getSession(), "0",
										userDetails.getCountry_Code(),
										getMagData.get(0).getOriginCode(),
										userDetails.getStoreID(),""+ advertisementCampignTrack.getCount(), editionId,"1");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			}.executeOnExecutor(new ThreadPerTaskExecutor(),
					advertisementCampignTrack);
		}
	}
	

	
	private void fetchDB() {
		getMagIssueList_DB.clear();
		getMagIssueList_DB = db.getMagazineIssue(magazineId, "0", editionId);
		if ((getMagIssueList_DB != null)
				&& (getMagIssueList_DB.size() > 0)) {
			pdfTitle = getMagIssueList_DB.get(0).getEditionName();
			mStrpreviewPages = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getPreview();
			editionPublishedDate = getMagIssueList_DB.get(0)
					.getEditionPublished();
			issthree = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getIssthree();
			issei = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getIs_sei();
			bucketname = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getBucketname();
			pdfURLEncrypted = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getPath();
			pdfPages = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getNumber_pages();
			mFormatType = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0)).getFormat_type();
			mEdition_Prcie = getMagIssueList_DB.get(0).getEditionPrice();
			list = getMagIssueList_DB.get(0).getAdvPages();
			isSpecialIssue = getMagIssueList_DB.get(0)
					.getIsSpecialIssue();
			isRightLeft = ((Formats) getMagIssueList_DB.get(0).getFormats().get(0))
					.getIs_rht_lft();
			mDescription = getMagIssueList_DB.get(0).getEditionDescription();
			issueId = getMagIssueList_DB.get(0).getEditionId();
			mEditionName = pdfTitle;
			if(getMagIssueList_DB.get(0).getDownloadPercentage().equals("0")){
				hasToCheckWithServer = true;
			} 
			checkMagfly = getMagIssueList_DB.get(0).getIsmagfly() + "";
			if (checkMagfly.equals("1")) {
				isMagFly  = true;
				
			}
			issue = getMagIssueList_DB.get(0);
			isTocAvailable = getMagIssueList_DB.get(0).getIs_tocAvailable();
		}
		
		mData = db.getMagMeta(magazineId);
		if (mData != null && mData.size() > 0) {
			cdnVersion = mData.get(0).getMag_cdn_ver();
			isSubscriptionAvailable = mData.get(0).getIsSubAvailable();
			adPageFrequency = mData.get(0).getPageFrequency();
			
			easyRead = mData.get(0).getIsArticleAvailable();
			if (easyRead !=null && easyRead.equals("1")) {
				ArrayList<GetDetailedArticles.Articles> tempArticleList = db.getEasyReadDetails( magazineId, editionId ) ;
				if (tempArticleList != null && tempArticleList.size() > 0) {
					if (mDetaileArticleListNew != null && mDetaileArticleListNew.size() > 0) {
						mDetaileArticleListNew.clear();
					}
					
					mDetaileArticleListNew.addAll(tempArticleList);
				}
			}
		}
		if (isRightLeft == null || isRightLeft.equals("")) {
			isRightLeft = "0";
		}
	}

	private void insertEasyReadArticles(
			ArrayList<GetDetailedArticles.Articles> tempArticleList) {
		
		for (int a = 0; a < tempArticleList.size(); a++) {
			String totalPages = tempArticleList.get(a).getTotalPages();
			int totalPagesInt;
			String pageNumber = tempArticleList.get(a).getPgno();

			totalPagesInt = Integer.valueOf(totalPages);
			ArrayList<String> tempPageNo = new ArrayList<String>();
			for (int i = 0; i <= totalPagesInt; i++) {
				tempPageNo.add("" + (Integer.parseInt(pageNumber) + i));
			}
			for (int n = 0; n < pagesList.size(); n++) {
				for (String s : tempPageNo) {
					if (pagesList.get(n).getTitle().equalsIgnoreCase(s)) {
						pagesList.get(n).setEasyRead(true);
						GetDetailedArticles getDetailedArticles = new GetDetailedArticles();
						GetDetailedArticles.Articles getDetailArticles = getDetailedArticles.new Articles();
						getDetailArticles.setPgno(s);
						getDetailArticles.setUrl(tempArticleList.get(a)
								.getUrl());
						getDetailArticles.setMagid(tempArticleList.get(a)
								.getMagid());
						getDetailArticles.setIssueid(tempArticleList
								.get(a).getIssueid());
						getDetailArticles.setIssuename(tempArticleList.get(
								a).getIssuename());
						getDetailArticles.setArtid(tempArticleList.get(a)
								.getArtid());
						getDetailArticles.setMagcat(tempArticleList.get(a)
								.getMagcat());
						getDetailArticles.setTitle(tempArticleList.get(a)
								.getTitle());
						getDetailArticles.setShort_desc(tempArticleList
								.get(a).getShort_desc());
						getDetailArticles.setThumb(tempArticleList.get(a)
								.getThumb());
						getDetailArticles.setFormat(tempArticleList.get(a)
								.getFormat());
						getDetailArticles.setDate(tempArticleList.get(a)
								.getDate());
						getDetailArticles.setMagname(tempArticleList.get(a)
								.getMagname());
						getDetailArticles.setaType(tempArticleList.get(a)
								.getaType());
						getDetailArticles.setAgerate(tempArticleList.get(a)
								.getAgerate());
						getDetailArticles.setLanguage(tempArticleList
								.get(a).getLanguage());
						getDetailArticles.setTotalPages(tempArticleList
								.get(a).getTotalPages());
						mDetaileArticleList.add(getDetailArticles);
					}
				}
			}
		}
	}

	protected void checkForAutoPlayOfVideo(
			String fileName, int pageNumber) {
		String mTempFileName = fileName.substring(fileName.indexOf(':') + 1,
				fileName.length());
		String mediaPath;
		File file = new File(path + "/" + mTempFileName);
		if (file.exists()) {
			mediaPath = path + "/" + mTempFileName;
		} else {
			mediaPath = core.writeMediaStream(mTempFileName, pageNumber);
		}

		Intent videointent = new Intent(MuPDFActivity.this,
				VideoPlayer.class);
		videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		videointent.putExtra("path", mediaPath);
		videointent.putExtra("duration", 0);
		videointent.putExtra("source", 0);
		startActivity(videointent);
		eventArrayList(fileName, mediaPath, false);
	}

	protected void setSelectedPositionThumb() {
		final int adCount = adPageCount();
		if (screenOrientation == 1
				|| (screenOrientation == 2 && isEasyMode)) {
			mthumbnailGallery.setSelection(mDocView
					.getDisplayedViewIndex());
		} else {
			if (mDocView.getDisplayedViewIndex() < noOfPages / 2) {
				mthumbnailGallery.setSelection(((mDocView
						.getDisplayedViewIndex()) * 2 - adCount));
			} else {
				try {
					mthumbnailGallery.setSelection(((mDocView
							.getDisplayedViewIndex()) * 2 - 1 - addPagesCount));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mthumbnailGallery.post(new Runnable() {
			public void run() {
				highLightGallery(adCount);
			}
		});
	}
}
