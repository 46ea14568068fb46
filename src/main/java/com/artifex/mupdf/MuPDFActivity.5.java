package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.AdvertisementPage;
import com.garvalix.model.Interactive;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.EvrorexApp;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick, IPurchaseInserted {
	/* The core rendering instance */
	public MuPDFCore core;
	private String pdfTitle;
	private int lastDisplayedPage;
	private ReaderView mDocView;
	private View mButtonsView;
	public boolean mButtonsVisible;
	private TextView mFilenameView;
	private Gallery mthumbnailGallery;
	private ToggleButton bModeSwitcher;
	private RelativeLayout buttonextra;
	private ImageView mClippingIcon;
	private LinearLayout bookmarklay;
	private LinearLayout innerShareLAyout;
	public Button mInteractiveButton;
	private int mCurrentDisplayingPage;
	private String isRightLeft;
	private String screenType;

	private String urlfromnative;
	private String user;
	private DbHelper db;
	MuPDFPageView pageView;

	public String path;
	public String thumbPath;
	public boolean isPreview;
	public String[] previewPageNumbers;
	public String magazineId, editionId;
	public boolean isThumbClicked, isEasyMode;
	private int currentInteractivePageCount;
	public int screenOrientation;
	private String magazineName;
    private String seiPassword;
    private String issei;
    private MuPDFPageAdapter pdfAdapter;
	public int addPagesCount;

	public ArrayList<Page> pagesList;
	public boolean isMagFly;

	private int count, magPage;
	private String adPageFrequency;
	private String isSpecialIssue;
	private ArrayList<AdvertisementPage> list;
	public int pageno;
	SparseArray<MagFlyLinks[]> magfly;
	public int noOfPages;
	private MagFlyLinks[] magflyLinksLeft, magflyLinks;
	private boolean hasToShowSubscription;


    @SuppressLint("DefaultLocale")
    public void createUI(Bundle savedInstanceState) {

        if (issei.equals("1")) {
            if (core == null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    core = openFile(path + "/", seiPassword, screenType, isRightLeft, addPagesCount);
                }
            }
        }

        if (core == null) {
            return;
        }

		mDocView = new ReaderView(this) {
			private int pgno,htmlCount;
			private float pdfWidth, pdfHeight;
			private float x, y, xa, ya;

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mButtonsVisible) {
					hideButtons();
				} else if (mDocView.getDisplayedView() instanceof PageView) {
					String[] link = null;
					pageView =(MuPDFPageView)  mDocView.getDisplayedView();
					if(screenOrientation==Configuration.ORIENTATION_PORTRAIT||(screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode)){
						pgno=mDocView.getDisplayedViewIndex();
					} else if (mDocView.getDisplayedViewIndex() == 0) {
						pgno = (mDocView.getDisplayedViewIndex() * 2);
					} else {
						pgno = (mDocView.getDisplayedViewIndex() * 2) - 1 -adPageCount();
					}
					if(pgno>=pagesList.size()){
						pgno=pagesList.size()-1;
					}

				if(pagesList.get(pgno).getType().equals("pdf")){
					pageno = Integer.parseInt(pagesList.get(pgno).getTitle());
				}

				if (isMagFly) {
					if(screenOrientation==Configuration.ORIENTATION_PORTRAIT||(screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode)){
						if (magfly.size() > 0) {
							magflyLinks = magfly.get(pageno);
							if (magflyLinks != null && magflyLinks.length > 0) {
								pdfWidth = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfWidth());
								pdfHeight = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfHeight());
							}
						}
						if (mScale == 1.0F) {
							x = (e.getRawX() / ReaderView.mScale);
							y = ((e.getRawY() - pageView.getTop()) / ReaderView.mScale);
							xa = (pdfWidth / pageView.mSize.x) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						} else {
							x = ((e.getX() - pageView.getLeft()) / pageView.getScaleX() / ReaderView.mScale);
							y = ((e.getY() - pageView.getTop()) / pageView.getScaleY() / ReaderView.mScale);
							xa = (pdfWidth / pageView.mSize.x) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						}
						if (magflyLinks != null)
							magflyOnSingleTap(magflyLinks, xa, ya);
					} else {
						// Two-page spread: the left page is hit-tested first, then the right page
						magPage = pageno;
						if (magfly.size() > 0) {
							magflyLinksLeft = magfly.get(magPage);
							magflyLinks = magfly.get(magPage + 1);
							if (magflyLinksLeft != null && magflyLinksLeft.length > 0) {
								pdfWidth = Float.parseFloat(magflyLinksLeft[0].getxmlValues().getPdfWidth());
								pdfHeight = Float.parseFloat(magflyLinksLeft[0].getxmlValues().getPdfHeight());
							}
						}
						if (mScale == 1.0F) {
							x = ((e.getRawX() - pageView.getLeft()) / ReaderView.mScale);
							y = ((e.getRawY() - pageView.getTop()) / ReaderView.mScale);
							xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						} else {
							x = ((e.getX() - pageView.getLeft()) / pageView.getScaleX() / ReaderView.mScale);
							y = ((e.getY() - pageView.getTop()) / pageView.getScaleY() / ReaderView.mScale);
							xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						}
						if (magflyLinksLeft != null)
							magflyOnSingleTap(magflyLinksLeft, xa, ya);
						if (magflyLinks != null && magflyLinks.length > 0) {
							pdfWidth = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfWidth());
							pdfHeight = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfHeight());
						}
						int devHalfWidth = pageView.mSize.x / 2;
						if (mScale == 1.0F) {
							x = (e.getRawX() / ReaderView.mScale) - (pageView.getLeft() + devHalfWidth);
							y = ((e.getRawY() - pageView.getTop()) / ReaderView.mScale);
							xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						} else {
							x = ((e.getRawX() - (pageView.getLeft() + pageView.getWidth() / 2)) / ReaderView.mScale);
							y = ((e.getRawY() - pageView.getTop()) / ReaderView.mScale);
							xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
							ya = (pdfHeight / pageView.mSize.y) * y;
						}
						if (magflyLinks != null)
							magflyOnSingleTap(magflyLinks, xa, ya);
					}

				}

				if (pageView != null) {
					urlfromnative = "";
					link = pageView.hitLinkPage(e.getX(), e.getY());
					if (link != null && link.length > 0) {
						urlfromnative = link[0];
					}
				}
				if (!urlfromnative.equalsIgnoreCase("")) {
					if (urlfromnative.startsWith("MEDIA:")) {
						String videopath = null;
						String mTempFileName = urlfromnative.substring(
								urlfromnative.indexOf(':') + 1,
								urlfromnative.length());
						if (new File(path + "/" + mTempFileName).exists()) {
                            videopath = path + "/" + mTempFileName;
						} else {
                            videopath = core.writeMediaStream(
                                    mTempFileName,
                                    Integer.parseInt(link[1]));

						}
						eventArrayList(mTempFileName, videopath, false);

						Intent videointent = new Intent(
								MuPDFActivity.this,
								com.evrorex.motorcyclistmagazine.VideoPlayer.class);
						videointent
								.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						videointent.putExtra("path", videopath);
						videointent.putExtra("duration", 0);
						videointent.putExtra("source", 0);
						startActivityForResult(videointent,
								160);
					} else if (!urlfromnative.startsWith("https://")
							&& !urlfromnative.startsWith("http://")
							&& !urlfromnative.startsWith("www")
							&& !urlfromnative.startsWith("Http://")
							&& !urlfromnative.startsWith("Https://")) {
						if (urlfromnative.startsWith("pageto")
								|| urlfromnative.startsWith("mailto")
								|| isMailId(urlfromnative)) {
							String MailId = "";
							String[] interLinkStrings = urlfromnative.split(":");
							MailId = interLinkStrings[1];
							if (isMailId(MailId)) {
								eventArrayList(
										urlfromnative,
										link[1],
										false);
								initShareItent(MailId);
							} else { // pageno analytics
								try {
									isThumbClicked = true;
									htmlCount=0;
									int mSetPageNumber = Integer
											.parseInt(interLinkStrings[1]);

									if (addPagesCount != 0) {
										int htmlPage;
										for (htmlPage = 0; htmlPage < pagesList.size(); htmlPage++) {
											try {
												if (Integer.parseInt(pagesList.get(htmlPage).getTitle()) == mSetPageNumber) {
													break;
												}
											} catch (NumberFormatException e1) {
											}
										}
										for (int j = 0; j <= htmlPage; j++) {
											if (j < pagesList.size()) {
												if (pagesList.get(j).getDevicePath().equals(""))
													htmlCount++;
											}
										}
									} else
                                        htmlCount=0;
										if((screenOrientation==Configuration.ORIENTATION_PORTRAIT||(screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode))){
											mSetPageNumber=mSetPageNumber-1;
										} else {
										mSetPageNumber = mSetPageNumber / 2;
									}
									eventArrayList(urlfromnative,(htmlCount + mSetPageNumber)+"",false);
									mDocView.setDisplayedViewIndex((htmlCount + mSetPageNumber));
									mthumbnailGallery.setSelection(mDocView.getDisplayedViewIndex() + htmlCount);
								} catch (Exception exp) {
									exp.printStackTrace();
								}
							}

						}
					} else {
						if (urlfromnative.startsWith("www")) {
							urlfromnative = "http://" + urlfromnative;
						} else if (urlfromnative.startsWith("Http://")
								|| urlfromnative.startsWith("Https://")) {
							urlfromnative = urlfromnative.replace("Http",
									"http");
						}
						if (urlfromnative.endsWith(".pdf")) {
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW, Uri
											.parse(urlfromnative));
							startActivity(browserIntent);

						} else {
							eventArrayList(urlfromnative, link[1], false);
							Intent webIntent = new Intent(
									MuPDFActivity.this,
									WebPageActivity.class);
							webIntent.putExtra("url", urlfromnative);
							startActivity(webIntent);
							overridePendingTransition(
									R.anim.bottom_totop,
									R.anim.bottom_totop);
						}
					}
				} else {
					if (!mButtonsVisible) {
						showButtons();
					} else {
						hideButtons();
					}
				}

			}
			return super.onSingleTapConfirmed(e);
	}
		
	
	private boolean isMailId(String str) {
	    Boolean b = false;
	    String email = str;
	    String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

	    b = email.matches(EMAIL_REGEX);

	    return b;
	}
	
	
	
	@SuppressLint("DefaultLocale")
    private void initShareItent(String MailId) {
        boolean installed = false;

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("plain/text");

        final PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()){
             for (ResolveInfo info : resInfo) {
                 if (info.activityInfo.packageName.toLowerCase().contains("mail") ||
                         info.activityInfo.name.toLowerCase().contains("mail")) {
                     share.putExtra(Intent.EXTRA_EMAIL, new String[]{ MailId});
                     share.setPackage(info.activityInfo.packageName);
                     installed = true;
                     break;
                 }
             }
        }
        if (!installed)
            return;
        
        startActivity(Intent.createChooser(share, "Select"));
    }

	// While the buttons are shown, scrolling the pages is suppressed
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (mButtonsVisible)
			return super.onScroll(null, null, 0.0f, 0.0f);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		return super.onScaleBegin(d);
	}

	@Override
	protected void onChildSetup(int i, View v) {
	}

	@Override
	@SuppressLint("NewApi")
	protected void onMoveToChild(int i) {
		if (core == null)
			return;
		mDocView.resetupChildren();
		updatePageNumView(i);
		mCurrentDisplayingPage = i;
		if (mDocView.getDisplayedView() instanceof SubscribeViewLayout) {
			hideButtons();
		}

		try {
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE&&isEasyMode&& Build.VERSION.SDK_INT >= 11)
				mDocView.getDisplayedView().setTop(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSettle(View v) {
		if(isPreview&&v instanceof FrameLayout){
			v=((FrameLayout)v).getChildAt(0);
		}
		if (v instanceof PageView) {
			if(isMagFly&&screenOrientation!=Configuration.ORIENTATION_PORTRAIT&&screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode){
			}
			if( screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode&&mScale==1.0f)
				mScale=MIN_SCALE;
			if (mScale == MIN_SCALE||(screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode&&ReaderView.mScale<(MIN_SCALE+0.05))) {
				((PageView) v).update();
				if( screenOrientation==Configuration.ORIENTATION_LANDSCAPE&&isEasyMode)
					((PageView) v).addHq(false);
				checkbookmark();
				mInteractiveButton.setVisibility(View.GONE);
				if (mButtonsVisible) {
					innerShareLAyout.setVisibility(View.VISIBLE);
					mClippingIcon.setVisibility(View.VISIBLE);
					bookmarklay.setVisibility(View.VISIBLE);
					
					if( screenOrientation==Configuration.ORIENTATION_LANDSCAPE)
							bModeSwitcher.setVisibility(View.VISIBLE);
					else
						bModeSwitcher.setVisibility(View.GONE);
				}
			} else {
				((PageView) v).addHq(false);
				return;
			}
		} else if (v instanceof WebPageView) {
			mScale = 1.0f;
			if (v instanceof WebPageView)
				((WebPageView) v).settled();
			if (!mButtonsVisible)
				mInteractiveButton.setBackgroundResource(R.drawable.show);
			else {
				mInteractiveButton.setBackgroundResource(R.drawable.hide);
				innerShareLAyout.setVisibility(View.GONE);
				mClippingIcon.setVisibility(View.GONE);
				bookmarklay.setVisibility(View.GONE);
				bModeSwitcher.setVisibility(View.GONE);
			}
			buttonextra.setVisibility(View.GONE);
			mInteractiveButton.setVisibility(View.VISIBLE);
		}
		if (mButtonsVisible)
			setSelectedPositionThumb();
	}

	@Override
	protected void onUnsettle(View v) {
		if (v instanceof PageView) {
            ((PageView) v).removeHq();


        }
	}

	@Override
	protected void onNotInUse(View v) {
		if (v instanceof PageView)
			((PageView) v).releaseResources();
		else if (v instanceof WebPageView) {
			adCampaignTrack(((WebPageView) v).updateToServer());
			((WebPageView) v).setPage("0", null);

		}
	}

	
	};

    if (isSpecialIssue.equalsIgnoreCase("1"))
        pdfAdapter = new MuPDFPageAdapter(this, core, path, pagesList,addPagesCount,screenType,isRightLeft,thumbPath,magazineId,editionId,hasToShowSubscription);
    else
        pdfAdapter = new MuPDFPageAdapter(this, core, path, pagesList,addPagesCount,screenType,isRightLeft,thumbPath,magazineId,editionId,hasToShowSubscription);


    mDocView.setAdapter(pdfAdapter);

    ReaderView.MIN_SCALE = 1.0f;
    ReaderView.mScale = 1.0f;

    makeButtonsView();
    if(editionId!=null&&magazineId!=null){
        if(!magazineId.equals(editionId)&&!magazineName.isEmpty())
            mFilenameView.setText(magazineName + ", " + pdfTitle);
        else
            mFilenameView.setText(pdfTitle);
    }else {
        mFilenameView.setText(pdfTitle);
    }


    if (user.equalsIgnoreCase("bookmark")) {
        try {
            lastDisplayedPage = Integer.parseInt(getIntent().getStringExtra("page")) - 1;
        } catch (Exception e) {
            lastDisplayedPage = 0;
        }
        if (isPreview) {
            boolean isAvailable = false;
            for (int i = 0; i < previewPageNumbers.length; i++) {
                if (lastDisplayedPage == (Integer.parseInt(previewPageNumbers[i])-1)) {
                    lastDisplayedPage = i;
                    isAvailable = true;
                    break;
                }
            }
            if (!isAvailable)
                lastDisplayedPage = 0;
        }
        currentInteractivePageCount = getHtmlCountBetweenPageNoBookmark(lastDisplayedPage);
        if(screenOrientation==Configuration.ORIENTATION_PORTRAIT)
            mDocView.setDisplayedViewIndex(lastDisplayedPage+currentInteractivePageCount);
        else if (lastDisplayedPage % 2 == 0) {
            mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + currentInteractivePageCount);
        } else {
            mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + 1 + currentInteractivePageCount);
        }
    } else {

        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);


        int currentOrientation=sharedPref.getInt("currentOrientation" + magazineId + editionId, screenOrientation);
        if(addPagesCount==0)
            currentInteractivePageCount = 0;
        else {
            int currentAddPageCount=sharedPref.getInt("currentAddPageCount", 0);
            int currentPage=0;
            if(currentOrientation==Configuration.ORIENTATION_PORTRAIT){
                currentPage = sharedPref.getInt("page" + magazineId + editionId, 0);
            } else {
                currentPage=sharedPref.getInt("page" + magazineId + editionId, 0);
                currentPage=currentPage*2-1;
            }
            for (int i = 0; i < currentPage + currentAddPageCount; i++) {
                if (i < pagesList.size()) {
                    if (pagesList.get(i).getDevicePath().equals(""))
                        currentInteractivePageCount++;
                }
            }

        }

        if(isRightLeft.equals("0")){
            if (new File(EvrorexApp.ROOT_DIRECTORY + "/" + magazineId + "/"
                    + magazineId + "/" + editionId + "/0.pdf").exists()&&new File(EvrorexApp.ROOT_DIRECTORY + "/" + magazineId + "/"
                    + magazineId + "/" + editionId + "/0").exists()) {

                int pageNo = sharedPref.getInt("page" + magazineId + editionId,0);
                lastDisplayedPage = pageNo;
                Boolean isConfigChanged = sharedPref.getBoolean("isConfigChanged", false);
                if(!isConfigChanged&&currentOrientation==screenOrientation) {
                    if(isPreview)
                        mDocView.setDisplayedViewIndex(0);
                    else
                        mDocView.setDisplayedViewIndex(pageNo+currentInteractivePageCount);
                }else {
                    if(!isConfigChanged&&isPreview){
                        mDocView.setDisplayedViewIndex(0);
                    } else if(screenOrientation==Configuration.ORIENTATION_PORTRAIT){
                        mDocView.setDisplayedViewIndex((pageNo*2)-1+currentInteractivePageCount);
                    } else if (pageNo % 2 == 0) {
                        mDocView.setDisplayedViewIndex((pageNo / 2) + currentInteractivePageCount);
                    } else {
                        mDocView.setDisplayedViewIndex((pageNo / 2) + 1 + currentInteractivePageCount);
                    }
                }
            } else {
                lastDisplayedPage = 0;
                mDocView.setDisplayedViewIndex(0);
            }

        } else {
            if(screenOrientation==Configuration.ORIENTATION_PORTRAIT){
                mDocView.setDisplayedViewIndex(pagesList.size()-1);
            } else {
                mDocView.setDisplayedViewIndex((pagesList.size()/2) + 1);
            }
        }

    }
				if (!isPreview) {
					ArrayList<Interactive> interactiveArrayList = db.getAdCampaigns(magazineId);
					if (interactiveArrayList != null && interactiveArrayList.size() > 0) {
						int pageFrequency = 5;
					ArrayList<String> nos=new ArrayList<String>();
						int fromLast=0;
						for (int j = 0; j < interactiveArrayList.size(); j++) {
							boolean hasToIncrement=true;
                            Interactive interactive = interactiveArrayList
                                    .get(j);
                            if (interactive.getAdafter() != null && !interactive.getAdafter().isEmpty()&&!interactive.getAdafter().equals("0")) {
                                pageFrequency = Integer.parseInt(interactive.getAdafter());
                            } else if (adPageFrequency != null && !adPageFrequency.isEmpty()&&!adPageFrequency.equals("0")) {
                                pageFrequency = Integer.parseInt(adPageFrequency);
                            }
                            int count = pageFrequency;

                            int displayedPageNo;
                            int pageNo;
							if(screenOrientation==Configuration.ORIENTATION_PORTRAIT)
								displayedPageNo=mDocView.getDisplayedViewIndex();
                            else {
								displayedPageNo = (mDocView.getDisplayedViewIndex() * 2) - 1;
                            }
                            if (interactive.getPread() != null && !interactive.getPread().isEmpty()&&interactive.getPread().equals("1")) {
								if( mDocView.getDisplayedViewIndex()==0)
									pageNo=0;
								else
                                pageNo = displayedPageNo;
                                hasToIncrement =false;
							} else if (interactive.getPage() != null && !interactive.getPage().isEmpty()&&!interactive.getPage().equals("0")) {
								pageNo = Integer.parseInt(interactive.getPage());
								if (pageNo < displayedPageNo){
									if(screenOrientation!=Configuration.ORIENTATION_PORTRAIT&&!isEasyMode)
										mDocView.setDisplayedViewIndex(mDocView.getDisplayedViewIndex()+2);
									else
										mDocView.setDisplayedViewIndex(mDocView.getDisplayedViewIndex()+1);
								}
								hasToIncrement =false;
						} else {
							if (displayedPageNo % 2 == 0) {
								pageNo = displayedPageNo + count+fromLast + getHtmlCountBetweenPageNo(displayedPageNo);
							} else {
								pageNo = displayedPageNo + count+fromLast + 1+ getHtmlCountBetweenPageNo(displayedPageNo);
							}
						}


                            if(list!=null&&list.size()!=0)
                            for (int i = 0; i < list.size(); i++) {
                                if (Integer.parseInt(list.get(i).getPage()) == pageNo||(Integer.parseInt(list.get(i).getPage())+1 == pageNo)||nos.contains(pageNo+"")) {
                                    pageNo = pageNo + pageFrequency;
								count = count + pageFrequency;
							}
								if(pageNo>=(noOfPages+addPagesCount)){
									i=0;
	                                pageNo = pageFrequency;
									count = pageFrequency;
	                                fromLast=fromLast+pageFrequency;
								}
                            } else if(pageNo>=(noOfPages+addPagesCount)){
                            	pageNo = pageFrequency;
								count = pageFrequency;
								fromLast=fromLast+pageFrequency;
								while(nos.contains(pageNo+"")){
									pageNo = pageNo + pageFrequency;
	                            	count = count + pageFrequency;
								}
							}

						nos.add(pageNo + "");
							
						Page p = new Page(interactive.getTitle(), "zip",
								"", interactive.getPath(),
								interactive.getThumb(), "", (pageNo - 1)+"",true,interactive,interactive.getCampid());
							
							addPagesCount++;
							
							try {
								String pgNo = pagesList.get(pageNo).getDevicePath();
								if (pgNo != null && !pgNo.isEmpty()) {
									int tempPgNo = Integer.parseInt(pgNo);
	                                    if (interactive.getPread() != null && !interactive.getPread().isEmpty() && interactive.getPread().equals("1") &&
	                                            mDocView.getDisplayedViewIndex() == 0) {
	                                        pagesList.add(0, p);
	                                    } else if (tempPgNo % 2 == 1) {
										pagesList.add(pageNo, p);
									} else {
										pagesList.add(pageNo + 1, p);
									}
								}
							}catch (Exception e){
								e.printStackTrace();
							}
							
							if(hasToIncrement)
								count=count+pageFrequency;
						}
					}
				}
    if(core!=null)
        core.setAddPageCount(addPagesCount);
    if(pdfAdapter!=null){
        pdfAdapter.setAddPagesCount(addPagesCount);
    }

    RelativeLayout layout = new RelativeLayout(this);
    layout.setBackgroundResource(R.drawable.tiled_background);
    layout.addView(mDocView);

    layout.addView(mButtonsView);
    setContentView(layout);
}

}
