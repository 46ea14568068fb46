package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.AdvertisementPage;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.Utility;
import java.io.File;
import java.util.ArrayList;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick,
        IPurchaseInserted {
    public MuPDFCore core;
    public String path;
    public String thumbPath;

    public String uid;
    public boolean isPreview;
    public String magazineId;
    public String editionId;

    public int noOfPages;

    private MuPDFPageAdapter pdfAdapter;
    private float currentProgressLength;
    public boolean isCoreNull;

    public int screenOrientation;

    private boolean hasToCheckWithServer;
    private MuPDFActivity myActivity;


    // "0" walks the pages from first to last, anything else from last to first
    private String isRightLeft;
    private String androidID;

    private String issei;
    private String seiFilePath;
    private String editionPdfURL;

    private ArrayList<AdvertisementPage> list;

    private String readType;
    public boolean isEasyMode;

    private ReaderView mDocView;
    private boolean isToastDisplayed;
    private View mButtonsView;
    private Gallery mthumbnailGallery;

    private TextView mPageNumberView;

    private LinearLayout mDownloadPercentageLayout;
    private TextView mDownloadedPercentage;
    public boolean mButtonsVisible;

    public ArrayList<Page> pagesList;

    private int downloadingPercentage;

    private int totalDownloadedPages;
    private dynamicDownload dDownload;


    @SuppressLint("NewApi")
    public class LoadPDFAsyncTask extends AsyncTask<Void, String, Void> {
        boolean running = true;

        @Override
        protected Void doInBackground(Void... params) {


            if (isRightLeft.equals("0")) {
                for (int i = 0; i < pagesList.size(); i++) {

                    if (running) {

                        //if this is a page and not an advertisement
                        if (!pagesList.get(i).getDevicePath().equals("")) {
                            File file = new File(path, pagesList.get(i).getDevicePath() + ".pdf");

                            if (!file.exists()) {

                                if (isPreview) {
                                    downloadFile(editionPdfURL + "/"
                                                    + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf",
                                            pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                } else {
                                    if (i == 0 && hasToCheckWithServer) {
                                        hasToCheckWithServer = false;
                                        publishProgress(new String[]{"-3"});
                                    }
                                    if (issei.equals("1"))
                                        downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                    else
                                        downloadFile(editionPdfURL + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                }
                            }
                            if (file.exists()) {

                                totalDownloadedPages++;

                                try {
                                    File f = new File(
                                            thumbPath + "/" + pagesList.get(i).getDevicePath());

                                    if (!f.exists() && !isCoreNull) {//if the image file is not present.

                                        if (!path.equalsIgnoreCase(thumbPath)) {//if both of the paths are not same
                                            if (new File(path + "/" + pagesList.get(i).getDevicePath()).exists())//then check if the image already exists in the normal path
                                            {
                                                copyFile(new File(path + "/" + pagesList.get(i).getDevicePath()), new File(thumbPath + "/" + pagesList.get(i).getDevicePath()));
                                            } else
                                                createImageFromPDF(Integer.parseInt(pagesList.get(i)
                                                        .getDevicePath()), i, false, -1);
                                        } else
                                            createImageFromPDF(Integer.parseInt(pagesList.get(i)
                                                    .getDevicePath()), i, false, -1);
                                    } else if (!isCoreNull) {
                                        if (f.length() == 0) {
                                            f.delete();
                                            createImageFromPDF(Integer.parseInt(pagesList
                                                    .get(i).getDevicePath()), i, false, -1);
                                        } else {
                                            core.getPageSize(Integer.parseInt(pagesList.get(i)
                                                    .getDevicePath()), 0);
                                            core.getPageLinks(Integer.parseInt(pagesList
                                                    .get(i).getDevicePath()), 0);
                                            File f1 = new File(thumbPath + "/" + pagesList.get(i).getDevicePath() + "_1");

                                            if (!f1.exists() && !isCoreNull) {
                                                if (path.equalsIgnoreCase(thumbPath))
                                                    storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
                                                else {
                                                    if (new File(path + "/" + pagesList.get(i).getDevicePath() + "_1").exists())
                                                        copyFile(new File(path + "/" + pagesList.get(i).getDevicePath() + "_1"), new File(thumbPath + "/" + pagesList.get(i).getDevicePath() + "_1"));
                                                    else
                                                        storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            if (pagesList.get(i).getType().equals("zip")) {
                                if (pagesList.get(i).isDirectDownload()) {

                                    boolean fileHasToDownload = true;
                                    File hFile = new File(EvrorexApp.ROOT_DIRECTORY + "/Evrorex/ads/" + pagesList.get(i).getCampaignId() + "/" + pagesList.get(i).getTitle());


                                    if (hFile != null && hFile.exists() && hFile.isDirectory() && hFile.list() != null) {

                                        if (!new File(hFile + "/index.html").exists()) {
                                            for (int z = 0; z < hFile.list().length; z++) {
                                                if (new File(hFile + "/" + hFile.list()[z] + "/index.html").exists()) {
                                                    fileHasToDownload = false;
                                                    break;
                                                }
                                            }
                                        } else
                                            fileHasToDownload = false;
                                    }

                                    if (fileHasToDownload) {
                                        download_Evrorex_Ad(pagesList.get(i).getUrl(), pagesList.get(i).getTitle(), i, pagesList.get(i).getCampaignId());
                                    }
                                } else {
                                    boolean fileHasToDownload = true;
                                    File hFile = new File(path + "/ads/" + pagesList.get(i).getAdPageNo());

                                    if (hFile != null && hFile.exists() && hFile.isDirectory()) {

                                        if (!new File(hFile + "/index.html").exists()) {
                                            for (int z = 0; z < hFile.list().length; z++) {
                                                if (new File(hFile + "/" + hFile.list()[z] + "/index.html").exists()) {
                                                    fileHasToDownload = false;
                                                    break;
                                                }
                                            }
                                        } else
                                            fileHasToDownload = false;

                                        if (fileHasToDownload) {
                                            String HTML_download_url;
                                            if (issei.equalsIgnoreCase("1")) {
                                                HTML_download_url = editionPdfURL + "/" + seiFilePath + "/" + pagesList.get(i).getAdPageNo() + ".zip";
                                                download_HTML_File(HTML_download_url, i);
                                            } else {
                                                HTML_download_url = editionPdfURL + "/" + pagesList.get(i).getAdPageNo() + ".zip";
                                                download_HTML_File(HTML_download_url, i);
                                            }
                                        }
                                    } else {
                                        String HTML_download_url;
                                        if (issei.equalsIgnoreCase("1")) {
                                            HTML_download_url = editionPdfURL + "/" + seiFilePath + "/" + pagesList.get(i).getAdPageNo() + ".zip";
                                            download_HTML_File(HTML_download_url, i);
                                        } else {
                                            HTML_download_url = editionPdfURL + "/" + pagesList.get(i).getAdPageNo() + ".zip";
                                            download_HTML_File(HTML_download_url, i);
                                        }
                                    }
                                }
                            }

                        }

                    } else
                        break;
                }
            } else {

                for (int i = pagesList.size() - 1; i >= 0; i--) {

                    if (running) {

                        //if this is a page and not an advertisement.
                        if (!pagesList.get(i).getDevicePath().equals("")) {
                            File file = new File(path, pagesList.get(i).getDevicePath()
                                    + ".pdf");

                            if (!file.exists()) {

                                if (isPreview) {
                                    downloadFile(editionPdfURL + "/"
                                                    + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf",
                                            pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                } else {

                                    if (i == pagesList.size() - 1 && hasToCheckWithServer) {
                                        hasToCheckWithServer = false;
                                        publishProgress(new String[]{"-3"});
                                    }
                                    if (issei.equals("1"))
                                        downloadFile(editionPdfURL + "/" + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                    else
                                        downloadFile(editionPdfURL + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
                                }
                            }

                            if (file.exists()) {

                                totalDownloadedPages++;

                                try {
                                    File f = new File(
                                            thumbPath + "/" + pagesList.get(i).getDevicePath());
                                    if (!f.exists() && !isCoreNull) {
                                        createImageFromPDF(Integer.parseInt(pagesList.get(i)
                                                .getDevicePath()), i, false, -1);
                                    } else if (!isCoreNull) {
                                        if (f.length() == 0) {
                                            f.delete();
                                            createImageFromPDF(Integer.parseInt(pagesList
                                                    .get(i).getDevicePath()), i, false, -1);
                                        } else {
                                            core.getPageSize(Integer.parseInt(pagesList.get(i)
                                                    .getDevicePath()), 0);
                                            core.getPageLinks(Integer.parseInt(pagesList
                                                    .get(i).getDevicePath()), 0);
                                            File f1 = new File(thumbPath + "/" + Integer.parseInt(pagesList.get(i).getDevicePath()) + "_1");

                                            if (!f1.exists() && !isCoreNull)
                                                storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    } else
                        break;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            if (values != null && values.length > 1) {
                if (dDownload != null && dDownload.running) {
                    setIndividualPageProgress(values[0], values[1], values[2]);
                } else {

                    setIndividualPageProgress(values[0], values[1], values[2]);

                    currentProgressLength = Float.parseFloat(values[0]) * (100f / noOfPages);

                    float mPercentage = (float) Integer.parseInt(values[1]) / Integer.parseInt(values[2]);
                    float currentPercentage = mPercentage * (100f / noOfPages);

                    if ((int) (currentPercentage + currentProgressLength) > downloadingPercentage) {

                        if (values[values.length - 1].equalsIgnoreCase("0") ) {
                            downloadingPercentage = (int) (currentPercentage + currentProgressLength);
                            mDownloadedPercentage.setText(String.valueOf(downloadingPercentage) + " %");
                        }
                    }
                }
            }
            else if (values != null && values[0].startsWith("-1")) {
                int refreshViewNo = Integer.parseInt(values[0].split(",")[1]);
                int thumbViewPosition = Integer.parseInt(values[0].split(",")[2]);

                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
                    if (refreshViewNo == mDocView.getDisplayedViewIndex() || refreshViewNo == mDocView.getDisplayedViewIndex() - 1 || refreshViewNo == mDocView.getDisplayedViewIndex() + 1)
                        mDocView.refreshView(pdfAdapter, refreshViewNo);
                } else {
                    if (refreshViewNo == (pagesList.size() - 1))
                        mDocView.refreshView(pdfAdapter, (pagesList.size() / 2) + 1);
                    else if (refreshViewNo % 2 == 0)
                        mDocView.refreshView(pdfAdapter, refreshViewNo / 2);
                }


                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
                    if (refreshViewNo == mDocView.getDisplayedViewIndex() && !(mDocView.getDisplayedView() instanceof WebPageView)) {
                        ((MuPDFPageView) mDocView.getDisplayedView()).update();
                    }
                } else {
                    if (refreshViewNo == (mDocView.getDisplayedViewIndex() * 2) && !(mDocView.getDisplayedView() instanceof WebPageView))
                        ((MuPDFPageView) mDocView.getDisplayedView()).update();
                    else if (refreshViewNo == (pagesList.size() - 1) && !(mDocView.getDisplayedView() instanceof WebPageView))
                        ((MuPDFPageView) mDocView.getDisplayedView()).update();
                }

                if (mButtonsVisible) {

                    try {
                        if (thumbViewPosition == -1) {
                            View v = mthumbnailGallery.getChildAt(refreshViewNo - mthumbnailGallery.getFirstVisiblePosition());

                            ImageView iv = (ImageView) v.findViewById(R.id.thumb_image);

                            iv.setImageURI(Uri.parse(pagesList.get(refreshViewNo).getThumbNailURL()));
                        } else {
                            View v = mthumbnailGallery.getChildAt(thumbViewPosition - mthumbnailGallery.getFirstVisiblePosition());

                            ImageView iv = (ImageView) v.findViewById(R.id.thumb_image);

                            iv.setImageURI(Uri.parse(pagesList.get(thumbViewPosition).getThumbNailURL()));
                        }


                        mthumbnailGallery.post(new Runnable() {
                            @Override
                            public void run() {
                                highLightGallery(adPageCount());
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (values != null && values[0].startsWith("-4")) {
                int refreshViewNo = Integer.parseInt(values[0].split(",")[1]);

                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && refreshViewNo == mDocView.getDisplayedViewIndex() && (mDocView.getDisplayedView() instanceof WebPageView)) {
                    mDocView.refreshView(pdfAdapter, refreshViewNo);
                    pdfAdapter.notifyDataSetChanged();
                    mDocView.setDisplayedViewIndex(refreshViewNo);

                }
            } else if (values[0].equals("-3")) {
                soapParseDownloadStarted("1", uid, editionId, "0", androidID, "android", "android", readType, magazineId, "");
            } else if (values[0].equals("-5")) {
                if (!isToastDisplayed && !Utility.isOnline(myActivity)) {
                    isToastDisplayed = true;
                    updateToast(getResources()
                            .getString(R.string.please_check_your_internet), mButtonsView);
                    // keep the offline toast from being shown again for 20 seconds
                    new CountDownTimer(20000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            isToastDisplayed = false;

                        }
                    }.start();
                }
            }
        }

        @Override
        protected Bitmap onPostExecute(Void result) {
            super.onPostExecute(result);
            mDownloadPercentageLayout.setVisibility(View.GONE);
            mPageNumberView.setVisibility(View.VISIBLE);
            pdfAdapter.notifyDataSetChanged();
            return null;
        }
    }
}
