package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talvarex.evrorex.amazon.S3;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;
import com.talvarex.evrorex.zipdownload.DecompressZip;
import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.db.DbHelper;
import com.garvalix.model.GetKinesis;
import com.garvalix.model.IsIssuePurchased;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.AsyncTask;
import com.garvalix.utils.Constants;
import com.garvalix.utils.EvrorexApp;
import com.garvalix.utils.SharedPreferenceUtility;
import com.garvalix.utils.ThreadPerTaskExecutor;
import com.garvalix.utils.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat",
		"NewApi" })
public class MuPDFActivity extends Activity implements ISubscribePriceClick,IPurchaseInserted
{

	private ReaderView mDocView;
	public boolean isCoreNull;

	private String lastDateTime;

	private boolean firstTime;
	public String eventName;
	private String value;

	public boolean isEasyMode;
	public MagFlyLinks[] magFlyLinks;
	SparseArray<MagFlyLinks[]> magfly;
	List<XmlValuesModel> myData;
	public String path;
	private ArrayList<GetKinesis> magazineEvent;
	ArrayList<String> timeIntervel;
	ArrayList<String> eventTimeIntervel;
	private boolean isSetInterval;
	private DbHelper db;
	private int count;
	public int screenOrientation;
	public ArrayList<Page> pagesList;
	private boolean isEventType;
	public String isInteractive;
	public String magazineId;
	public String editionId;
	public int pageno;
	private boolean isPublisher;
	private ArrayList<GetKinesis> kinesisArray;
	public static class DecimalUtils {
		public static double round(double d, int decimalPlace) {
			BigDecimal bd = new BigDecimal(d);
			bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
			return bd.doubleValue();
		}
	}

	private String pdfPages;

	private String dateTime;
	private String devOrientation;
	private LoadPDFAsyncTask mPDFTask;
	private int totalDownloadedPages;

	private String issthree;

	private String issei,bucketname;

	private S3 s3;

	String pdfURLEncrypted;

	private String seiFilePath;

	private String seiPassword;
	private boolean hasToCheckWithServer;
	public void soapParseDownloadStarted(final String item_id, final String user_id,
			final String issue_id, final String is_publisher,
			final String udid, final String device_name, final String dev, final String downloadType
			,final String magazineId,final String library_id) {


		new AsyncTask<Void, Void, IsIssuePurchased>() {

			protected IsIssuePurchased doInBackground(Void... params) {
				ApiServices ap = EvrorexService.getNormalServicess();
				Call<IsIssuePurchased> ca = null;
				IsIssuePurchased isIssuePurchased = null;
				try {
					ca=ap.getIsUserPurchased(item_id, user_id,magazineId,issue_id,library_id,is_publisher,udid,device_name,dev,downloadType,SharedPreferenceUtility.getInstance(MuPDFActivity.this).getString(Constants.registrationId,""));
					Response<IsIssuePurchased>  a = ca.execute();
					isIssuePurchased = a.body();


				} catch (Exception e) {
					e.printStackTrace();

				}
				return isIssuePurchased;
			}

			@SuppressLint("NewApi")
			@Override
			protected Bitmap onPostExecute(IsIssuePurchased arg0) {
				super.onPostExecute(arg0);


				if (arg0 != null) {
					hasToCheckWithServer=false;
					if (arg0.getResult().equals("0")
							|| arg0.getResult().equals("-1"))  {

						new AsyncTask<Void, Void, Void>() {

							@Override
							protected void onPreExecute() {
								isCoreNull=true;
								if(mPDFTask!=null)
								{
									mPDFTask.running=false;
									mPDFTask.cancel(true);
									mPDFTask=null;
								}


							}

							@Override
							protected Void doInBackground(Void... params) {
								confirmdelete(new File(path));
								totalDownloadedPages=0;


								db.updateIsuuePercentage(magazineId, editionId, "1", "0", "0");
								return null;
							}

							@Override
							protected Bitmap onPostExecute(Void result) {
								Toast.makeText(
										MuPDFActivity.this,
										""
												+ getResources().getString(
														R.string.buy_to_read_full_page),
														Toast.LENGTH_LONG).show();
								new CountDownTimer(2500, 2500) {
									public void onTick(long millisUntilFinished) {
									}

									public void onFinish() {

										finish();
									}
								}.start();
								return null;
							}

						}.executeOnExecutor(new ThreadPerTaskExecutor());



					} else if (arg0.getResult().equals("1")){
						if(issei.equals("1"))
						{
							if(seiFilePath.equalsIgnoreCase("")||seiPassword.equalsIgnoreCase(""))
							{

								seiFilePath=Security.getE(arg0.getFp(), editionId, "<SEI_PATH_KEY>");
								seiPassword=Security.getE(arg0.getPw(), editionId, "<SEI_PASSWORD_KEY>");
								if(!isCoreNull)
								{
									db.insertMagazineSei(magazineId, editionId, arg0.getFp(), arg0.getPw());
									createUI(null);

									getDecryptedURL(pdfURLEncrypted, editionId);

								}


							}
						}
					}
				} else {

					// No response: show a network error screen with a back header
					LinearLayout layout=new LinearLayout(MuPDFActivity.this);
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(layoutParams);
					layout.setOrientation(LinearLayout.VERTICAL);

					TextView mErrorTextView=new TextView(MuPDFActivity.this);
					LinearLayout.LayoutParams mErrorTextViewParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					mErrorTextViewParams.weight=1f;
					mErrorTextViewParams.gravity=Gravity.CENTER;
					mErrorTextView.setLayoutParams(mErrorTextViewParams);
					mErrorTextView.setGravity(Gravity.CENTER);
					mErrorTextView.setText(getResources().getString(R.string.network_toast));
					mErrorTextView.setTextSize(16);

					LayoutInflater inflater=(LayoutInflater) MuPDFActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
					View childLayout=inflater.inflate(R.layout.home_titlebar, (ViewGroup) findViewById(R.id.header));
					childLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)Utility.convertDpToPixel((float) 60.0, MuPDFActivity.this)));
					ImageView backImageView=(ImageView) childLayout.findViewById(R.id.backArrow);
					backImageView.setVisibility(View.VISIBLE);
					backImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					childLayout.findViewById(R.id.EvrorexLogo).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
					childLayout.findViewById(R.id.searchLinear).setVisibility(View.GONE);
					childLayout.findViewById(R.id.btnSearchButton).setVisibility(View.GONE);
					childLayout.findViewById(R.id.btnLogin).setVisibility(View.GONE);
					childLayout.findViewById(R.id.menuButton).setVisibility(View.GONE);
					layout.addView(childLayout);
					layout.addView(mErrorTextView);
					setContentView(layout);
				}
				return null;
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor());

	}

	public void setInterval(String one) {
		Date d1 = null;
		Date d2 = null;
		String date = "";
		String secondDate;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-d  HH:mm:ss.SSS");
		secondDate = sdf.format(new Date());
		date = one;
		try {
			d1 = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			d2 = sdf.parse(secondDate);
		} catch (ParseException e) {
			e.printStackTrace();

		}

		float diff = (d2.getTime() - d1.getTime()) / 1000F;
		if (diff < 0 || diff > 100) {
			diff = 100;
		}
		timeIntervel.add(DecimalUtils.round(diff, 2) + "");
	}

	public void writeKinesis() {
		if(mDocView.getDisplayedView() instanceof WebPageView)
		{
			isInteractive = "1";
			if((screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)))
			{
				pageno=mDocView.getDisplayedViewIndex();
			}
			else
			{
				if(mDocView.getDisplayedViewIndex() == 0)
				{
					pageno = mDocView.getDisplayedViewIndex() * 2;
				}
				else
				{
					pageno = (mDocView.getDisplayedViewIndex() * 2) - 1-adPageCount();
				}
			}
			try {
				pageno=Integer.parseInt(pagesList.get(pageno).getAdPageNo());
			} catch (Exception e) {
				e.printStackTrace();
				pageno=pagesList.size();
			}
		}
		else
		{
			isInteractive = "0";
			if((screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)))
			{
				pageno=mDocView.getDisplayedViewIndex();
			}
			else
			{
				if(mDocView.getDisplayedViewIndex() == 0)
				{
					pageno = mDocView.getDisplayedViewIndex() * 2;
				}
				else
				{
					pageno = (mDocView.getDisplayedViewIndex() * 2) - 1-adPageCount();
				}
			}
			try {
				pageno=Integer.parseInt(pagesList.get(pageno).getTitle());
			} catch (Exception e) {
				e.printStackTrace();
				pageno=pagesList.size();
			}
		}

		dateTime = String.valueOf(System.currentTimeMillis() / 1000);

		GetKinesis getKinesisArray=new GetKinesis();
		getKinesisArray.setOrientation(devOrientation);
		getKinesisArray.setIsInteractive(isInteractive);
		getKinesisArray.setPageNo(pageno+"");
		getKinesisArray.setDateTime(dateTime);
		kinesisArray.add(getKinesisArray);

	}

	public void xmlPageNo() {

		SimpleDateFormat sdf1 = new SimpleDateFormat(
				"yyyy-MM-d  HH:mm:ss.SSS");

		if (isPublisher == false) {



			if (firstTime == false) {

				setInterval(lastDateTime);
				lastDateTime = sdf1.format(new Date());


			} else {
				firstTime = false;
				lastDateTime = sdf1.format(new Date());
				isSetInterval = true;
			}
			lastDateTime = sdf1.format(new Date());

			writeKinesis();

		}

	}

	public void eventArrayList(String event, String value,boolean isFromShare) {
		if (event == null || value == null) {
			isEventType = true;
			if (isFromShare) {
				eventName = event;
				this.value = "0";
				eventTimeIntervel.add("0");
			} else {
				if (event.startsWith("MEDIA:")) {
					if (event.contains("mp3")) {
						eventName = "AudioTapped";
					} else {
						eventName = "VideoTapped";
					}
					this.value = new File(value).getName();
				} else  {
					if (event.startsWith("pageto")) {
						eventName = "PageLink";
						this.value = value;
					} else if (event.startsWith("mailto")) {
						eventName = "Mail";
						this.value = "" + event;
					} else {
						eventName = "WebLink";
						this.value = "" + event;
					}
					eventTimeIntervel.add("0");
				}
			}

			if(mDocView.getDisplayedView() instanceof WebPageView) {
				isInteractive = "1";
			} else {
				isInteractive = "0";
			}
			GetKinesis magEvent = new GetKinesis();

			magEvent.setOrientation(devOrientation);
			magEvent.setIsInteractive(isInteractive);
			magEvent.setPageNo(pageno + "");
			magEvent.setDateTime(System.currentTimeMillis() / 1000 + "");

			if (!this.value.equals("")) {
				if (!this.value.equals(null)) {
					magEvent.setValue(this.value);
				} else {
					magEvent.setValue("0");
				}
			} else {
				magEvent.setValue("0");
			}
			magEvent.setEventName(eventName);
			magazineEvent.add(magEvent);

		}

	}

	private String getSessionTime() {
		float calculatedTime = 0;
		for (int i = 0; i < timeIntervel.size(); i++) {

			float f = Float.parseFloat(timeIntervel.get(i));
			calculatedTime += f;

		}
		if (calculatedTime > 7200.0f) {
			calculatedTime = 7200.0f;
		}
		return String.valueOf(DecimalUtils.round(calculatedTime, 2));
	}


	private void download_Magfly_File(String url) {
		String Magfly_Path = EvrorexApp.ROOT_DIRECTORY+"/"+magazineId+"/"+magazineId+"/"+editionId;
		File mainFolder = new File(Magfly_Path);
		if (!mainFolder.exists()) {
			mainFolder.mkdirs();
		}
		File filename=new File(mainFolder.getPath()+"/"+getFileNameFromUrl(url));

		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection con = null;
		long lenghtOfFile = 0;

		try {
			if(issthree.equals("1")) {

				try {
					input=s3.getDataForObject(bucketname, url);
					lenghtOfFile=s3.getContentLength();
				} catch (Exception e) {
					e.printStackTrace();
				}



			} else {
			URL murl = new URL(url);
			murl = new URI(murl.getProtocol(), murl.getUserInfo(),
					murl.getHost(), murl.getPort(), murl.getPath(),
					murl.getQuery(), murl.getRef()).toURL();
			con = (HttpURLConnection) murl.openConnection();
			con.setInstanceFollowRedirects(false);
			con.connect();

			// Follow a single permanent redirect manually
			if (con.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
				String tempUrl = con.getHeaderField("Location");
				con.disconnect();

				murl = new URL(tempUrl);
				con = (HttpURLConnection) murl.openConnection();
				con.setInstanceFollowRedirects(false);
				con.connect();
			}
			input = new BufferedInputStream(murl.openStream());
			lenghtOfFile = con.getContentLength();
			}

			filename.createNewFile();
			output = new FileOutputStream(filename);

			byte data[] = new byte[8192];
			int count;
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}

			// Discard a file whose size does not match the reported length
				if (filename.length()!=lenghtOfFile) {
					filename.delete();
				}
			unzipFile(filename);
		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			filename.delete();
			try {
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private String getFileNameFromUrl(String aURL) {

		String filename;
		int index = aURL.lastIndexOf('?');
		if (index > 1) {
			filename = aURL.substring(aURL.lastIndexOf('/') + 1, index);
		} else
			filename = aURL.substring(aURL.lastIndexOf('/') + 1);

		return filename;

	}

	public void unzipFile(File zipFile) {
		String zipPath = zipFile.getPath();
		DecompressZip decomp = new DecompressZip(zipPath);
		decomp.unzip();

	}


	public void xmlParsingPortrait()
	{

		int noPg = Integer.parseInt(pdfPages);

		for (int j = 1; j <= noPg; j++) {

			String openpg = "page" + j + ".xml";
			parser(openpg, j);

		}

	}

	public void parser(String openpg, int j) {

		try {
			File xmlFile = new File(path + "/magflyxml/" + openpg);
			FileInputStream xmlFileInputStream = new FileInputStream(xmlFile);

			InputSource inputSource = new InputSource(xmlFileInputStream);

			// Create a new instance of our handler, then instantiate a
			// SAXParserFactory and use
			// it to create a SAXParser. Finally, setup an XMLReader and
			// pass the reader our handler, and read our input stream

			XMLParser parser = new XMLParser();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setContentHandler(parser);
			reader.parse(inputSource);
			myData = parser.list;
		} catch (Exception e) {
			e.printStackTrace();

		}

		if (myData != null)
		{
			magFlyLinks = new MagFlyLinks[myData.size()];
			for(int i=0;i<myData.size();i++)
			{

				XmlValuesModel xmlRowData=myData.get(i);
				if(xmlRowData!=null){
					float linkx1=Float.parseFloat(xmlRowData.getLinkx1());
					float linky1=Float.parseFloat(xmlRowData.getLinky1());
					float width=Float.parseFloat(xmlRowData.getWidth());
					float height=Float.parseFloat(xmlRowData.getHeight());
					float pdfWidth=Float.parseFloat(xmlRowData.getPdfWidth());
					float pdfHeight=Float.parseFloat(xmlRowData.getPdfHeight());

					magFlyLinks[i]=new MagFlyLinks(linkx1,linky1,linkx1 + width,linky1 + height,xmlRowData);
				}

			}
			myData.clear();
			setMagFlyLinks(magFlyLinks);
			magfly.put(j, magFlyLinks);
		}
	}

	public MagFlyLinks[] getMagFlyLinks() {
		return magFlyLinks;
	}

	public void setMagFlyLinks(MagFlyLinks[] magFlyLinks) {
		this.magFlyLinks = magFlyLinks;
	}

}
