package com.artifex.mupdf;

import adapters.PriceListAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.appsflyer.AppsFlyerLib;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;
import com.flurry.android.FlurryAgent;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.IabResult;
import com.googleinappbilling.util.Purchase;
import com.evrorex.motorcyclistmagazine.R;
import com.evrorex.motorcyclistmagazine.WebViewActivity;
import com.garvalix.db.DbHelper;
import com.garvalix.model.AutoLogin;
import com.garvalix.model.Forex;
import com.garvalix.model.Issues;
import com.garvalix.model.SubscriptionDetails;
import com.garvalix.model.UserDetails;
import com.garvalix.model.getMagazineData;
import com.garvalix.tasks.GetIdentifier;
import com.garvalix.tasks.IPurchaseInserted;
import com.garvalix.tasks.ISubscribePriceClick;
import com.garvalix.utils.Constants;
import com.garvalix.utils.FlurryKey;
import com.garvalix.utils.FlurryLogEvent;
import com.garvalix.utils.PriceListItemDecor;
import com.garvalix.utils.SharedPreferenceUtility;
import com.garvalix.utils.Utility;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity implements ISubscribePriceClick,IPurchaseInserted {


	private Dialog subscribeDialog,paymentDialog;
	private ArrayList<String> subPriceList;
	private ArrayList<String> identifierList;

	private Issues issue;
	private String FLURRY_API_KEY;
	private double []arrDouble;
	private Dialog dialogSub;
	private boolean singleIssuePaymentThroughGoogle;
	private String edition_name;
	private UserDetails userDetails;
	public String magazineId;
	private String magazineName;
	private Purchase purchase;
	private DbHelper db;
	private String currencyCodesDB;
	private String androidID;
	private String forexPriceDB;
	private String forexDcrDB;
	private String currencySymbolDB;
	private IabHelper mHelper;
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	private View mButtonsView;
	public String issueId=null;
	public String uid=null;
	private String priceinUSD;
	private String skuPriceinUSD;
	private String SKU;
	private String mPriceinUSD;
	private String mSubscriptionType;
	private String EDITION_PRICE;
	private String subscriprionDuration;
	private String mPriceUSD;
	private String ITEM_SKU;
	private String localPrice;
	private boolean isFlurryPaymentStarted;

	ArrayList<getMagazineData> mData;


	private void showSubscriptionPrice(boolean isFreeTrailAvailable, ArrayList<SubscriptionDetails> defaultPriceArrayList) {

		if (getResources().getString(R.string.screen_type).equals("1"))
			subscribeDialog=new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		else
			subscribeDialog=new Dialog(this);
		subscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		subscribeDialog.setContentView(R.layout.subscribe_dialog_layout);

		if (!getResources().getString(R.string.screen_type).equals("1")) {
			int witdth,height;
			LinearLayout parentLayout=(LinearLayout)subscribeDialog.findViewById(R.id.subscribe_layout_parent);

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			if(displaymetrics.heightPixels>displaymetrics.widthPixels){
				height=displaymetrics.heightPixels;
				witdth=displaymetrics.widthPixels;
			}else {
				height=displaymetrics.widthPixels;
				witdth=displaymetrics.heightPixels;
			}
			if (getResources().getString(R.string.screen_type).equals("3")) {
				witdth=(int)(witdth*.7);
				height=(int)(height*.5);
			}else {
				witdth=(int)(witdth*.8);
				height=(int)(height*.7);
			}

			FrameLayout.LayoutParams parentLayoutParams = new FrameLayout.LayoutParams(witdth, height);
			parentLayout.setLayoutParams(parentLayoutParams);
		}
		TextView subscribeMagName=(TextView)subscribeDialog.findViewById(R.id.subscribe_view_mag_name);
		LinearLayout closeButtonLayout=(LinearLayout)subscribeDialog.findViewById(R.id.subscribe_view_close);
		RecyclerView priceListView=(RecyclerView)subscribeDialog.findViewById(R.id.subscribe_price_list);

		subscribeMagName.setText(mData.get(0).getMag_Name());

		closeButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				subscribeDialog.dismiss();
			}
		});

		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		priceListView.setLayoutManager(linearLayoutManager);
		priceListView.addItemDecoration(new PriceListItemDecor(this,isFreeTrailAvailable,getResources().getString(R.string.screen_type)));

		priceListView.setAdapter(new PriceListAdapter(this,isFreeTrailAvailable,defaultPriceArrayList,this));

		subscribeDialog.show();

	}
	private void forexPrice() {
		String[] identifierArray = getResources().getStringArray(R.array.identifier);
		String[] priceArray = getResources().getStringArray(R.array.price);
		String[] currCodeArray = getResources().getStringArray(R.array.currencycode);
		String[] currSignArray = getResources().getStringArray(R.array.currencysign);

		ArrayList<String> currCode = new ArrayList<>();
		ArrayList<String> currSign=new ArrayList<>();

		for (String x : identifierArray)
		{
			String[] spl = x.split(",");

			for(String results:spl)
			{
				identifierList.add(results);
			}
		}

		for (String x : priceArray)
		{
			String[] spl = x.split(",");

			for(String results:spl)
			{
				subPriceList.add(results);
			}
		}

		for (String x : currCodeArray)
		{
			String[] spl = x.split(",");

			for(String results:spl)
			{
				currCode.add(results);
			}
		}

		for (String x : currSignArray)
		{
			String[] spl = x.split(",");

			for(String results:spl)
			{
				currSign.add(results);
			}
		}
		arrDouble = new double[subPriceList.size()];
		for(int i = 0; i < subPriceList.size(); i++)
		{
			arrDouble[i] = Double.parseDouble(subPriceList.get(i));
		}
		Arrays.sort(arrDouble);

		ArrayList<Forex> forex= db.getForex(userDetails.getCountry_Code());
		if(forex==null || forex.size()==0){

			currencyCodesDB="USD";
			forexPriceDB="1";
			forexDcrDB="1";
		}
		else {
			try {
				if (forex.size()>0) {
					currencyCodesDB=forex.get(0).getCurrencyCode();
					forexPriceDB=forex.get(0).getRate();
					if (currencyCodesDB.equalsIgnoreCase("VND")) {
						forexDcrDB="0.000044";
					}else {
						forexDcrDB=forex.get(0).getDcr();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				currencyCodesDB="USD";
				forexPriceDB="1";
				forexDcrDB="1";
			}
		}
		int appSubscripListPosition = currCode.indexOf(currencyCodesDB);

		if (appSubscripListPosition < 0) {
			currencyCodesDB="USD";
			forexPriceDB="1";
			forexDcrDB="1";
		}
		appSubscripListPosition = currCode.indexOf(currencyCodesDB);
		currencySymbolDB = currSign.get(appSubscripListPosition);
	}

	private void gotoPayment(String usdPrice, String subPrice, String subDuration, String subPriceRident, boolean isPaymentThroughGoogle) {
		if (FlurryKey.getStore().equals("Google")) {
			priceinUSD = usdPrice;
			paymentDialog(null, subPrice, userDetails, "1", subDuration, subPriceRident, "", usdPrice, isPaymentThroughGoogle);
		}
		else{
			priceinUSD = usdPrice;
			purchasePrice(usdPrice);
			SKU = "com.talvarex.evrorex." + skuPriceinUSD;
			mPriceinUSD = priceinUSD;
			mSubscriptionType = "1";
			EDITION_PRICE = subPrice;
			edition_name =magazineId;

			if (subDuration.equals(""+getResources().getString(R.string.one_year)))
				subscriprionDuration = "6";
			else if (subDuration.equals(""+getResources().getString(R.string.six_months)))
				subscriprionDuration = "5";
			else if (subDuration.equals(""+getResources().getString(R.string.three_months)))
				subscriprionDuration = "4";
			else if (subDuration.equals(""+getResources().getString(R.string.one_month)))
				subscriprionDuration = "2";
			mPriceUSD = skuPriceinUSD;

			if (Float.parseFloat(usdPrice) < 99.99){

				SharedPreferenceUtility.getInstance(this).putString("PAYMENT_MODE", "Amazon InApp");

			}else
				paymentDialog(null, subPrice, userDetails, "1", subDuration, subPriceRident, "","",isPaymentThroughGoogle);
		}

		if(dialogSub!=null){
			dialogSub.dismiss();
		}
	}


	private void purchasePrice(String usdPrice) {

		for (int i = 0; i < arrDouble.length; i++) {
			if (arrDouble[i] >= Double.parseDouble(usdPrice)) {
				skuPriceinUSD = "" + arrDouble[i];
				break;
			}
		}

	}
	private void paymentDialog(Issues issue, String localPrice,UserDetails userDetails, String subscription, String subDuration, String subPriceRident, String tierPrice, String subUsdPrice,boolean isPaymentThroughGoogle){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int orientation = getResources().getConfiguration().orientation;

		String currencyCode = currencyCodesDB;

		if (subDuration.equals("0"))
			subscriprionDuration = "0";
		else if (subDuration.equals(""+getResources().getString(R.string.one_year)))
			subscriprionDuration = "6";
		else if (subDuration.equals(""+getResources().getString(R.string.six_months)))
			subscriprionDuration = "5";
		else if (subDuration.equals(""+getResources().getString(R.string.three_months)))
			subscriprionDuration = "4";
		else if (subDuration.equals(""+getResources().getString(R.string.one_month)))
			subscriprionDuration = "2";

		//-------Brain Tree----------------//
		// subscription purchases pass no issue, so fall back to the given price
		checkOutBrainTreePayment(subscription, issue, issue != null ? issue.getEditionPrice() : localPrice,subPriceRident,userDetails.getUserID(),userDetails.getUsrEmail(),"",subUsdPrice,isPaymentThroughGoogle);
	}

	private void checkOutBrainTreePayment(String subscription, Issues issue, String localPrice,String subPriceRident,String uid,String email, String identifier,String subUsdPrice,boolean isPaymentThroughGoogle) {

		if (subscription == "0") {
			subscriprionDuration = "0";
			ITEM_SKU = "";
			if (mHelper != null) {
				SharedPreferenceUtility.getInstance(this).putString("PAYMENT_MODE", "GoogleInapp");
				String usdPrice = issue.getEditionPrice();
				String editionPriceIdentifier;
				if(singleIssuePaymentThroughGoogle)
					editionPriceIdentifier=issue.getEditionPriceIdentifier();
				else
					editionPriceIdentifier = new GetIdentifier().getIdentifier(usdPrice, subPriceList, identifierList);
				String developerPayload = userDetails.getUserID()+"###"+issue.getEditionId();
				try {
					mHelper.launchPurchaseFlow(this, editionPriceIdentifier, 10001, "inapp",mPurchaseFinishedListener, developerPayload);

				} catch (Exception e) {
					e.printStackTrace();
					mHelper.flagEndAsync();
					try {
						mHelper.launchPurchaseFlow(this, editionPriceIdentifier, 10001, "inapp",mPurchaseFinishedListener, developerPayload);

					} catch (Exception e1) {
						updateToast(getResources().getString(R.string.plz_try_few_seconds),mButtonsView);
						mHelper.flagEndAsync();
						e1.printStackTrace();
					}
				}
			} else {
				SharedPreferenceUtility.getInstance(this).putString("PAYMENT_MODE", "Brain Tree");
				mSubscriptionType = subscription;
				EDITION_PRICE = issue.getEditionPrice();
				edition_name = issue.getEditionName();

				mPriceinUSD = localPrice;
				float rate=(Float.parseFloat(localPrice)*Float.parseFloat(forexPriceDB));
				String clientTokenS = String.valueOf(Math.round(rate * 100.0) / 100.0);
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("userId", userDetails.getUserID());
				intent.putExtra("magId",""+magazineId);
				intent.putExtra("issueId", ""+issue.getEditionId());
				intent.putExtra("subscDuration", "");
				intent.putExtra("editionPrice", "USD "+localPrice);
				intent.putExtra("subscription", "0");
				intent.putExtra("itemId", "1");
				intent.putExtra("isGarvalix", "1");
				intent.putExtra("priceIdentifier", "");
				intent.putExtra("countryCode", ""+userDetails.getCountry_Code());
				intent.putExtra("local_cur", ""+currencyCodesDB);
				intent.putExtra("local_price", ""+clientTokenS);
				this.startActivityForResult(intent, 120);
			}
		}
	}
	private void googleInApp()
	{
		String base64EncodedPublicKey = getResources().getString(R.string.edit_text_name);
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				}

				calculateLocalPrice();
			}
		});




		// google in app billing
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase1) {

				if (result.isFailure()) {
					flurryPurchaseCancelled(result.getMessage(),""); //cancelled
					if(purchase1!=null)
						mHelper.consumeAsync(purchase1, null);
				} else {
					if(subscriprionDuration.equals("0"))
					{
						purchase = purchase1;
					}
					else
					{
						mHelper.consumeAsync(purchase1, null);
					}
				}
			}
		};
	}
	private void AppFlyerPurchaseTrack(String mUsdPrice, String single_issue, String paymentMode)
	{
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_revenue", mUsdPrice);
		eventValue.put("af_content_type", single_issue);
		eventValue.put("af_payment_info_available",paymentMode);
		eventValue.put("af_content_id", magazineId);
		eventValue.put("af_description", magazineName);
		eventValue.put("af_currency", "USD");
		AppsFlyerLib.getInstance().trackEvent(this, "af_purchase", eventValue);
	}

	private void refreshPurchaseForReader(boolean hasToCheckPurchase) {

		Intent refreshReader = new Intent();
		refreshReader.putExtra("issueId", issueId);
		refreshReader.putExtra("hasToCheckPurchase",hasToCheckPurchase);
		setResult(160,refreshReader);
		finish();
	}


	private void flurryPaymentLog(String purchaseType, String paymentData, String paymentMode) {
		String FLURRY_API_KEY = FlurryKey.getFlurryKey();
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		FlurryAgent.onEndSession(this);
	}
	private void setSharedPreferenceString(String purchaseType) {
		SharedPreferenceUtility.getInstance(this).putString("purchase_type", purchaseType);
	}
	private void flurryPurchaseStarted() {
		isFlurryPaymentStarted = true;
		String purchaseType = SharedPreferenceUtility.getInstance(this).getString("purchase_type", "");
		if(purchaseType!=null && !purchaseType.isEmpty()){
			try {
				String FLURRY_API_KEY = FlurryKey.getFlurryKey();
				FlurryAgent.onStartSession(this, FLURRY_API_KEY);
				FlurryAgent.onEndSession(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void flurryPurchaseSuccess(String paymentData) {
		String purchaseType = SharedPreferenceUtility.getInstance(this).getString("purchase_type", "");
		if(purchaseType!=null && !purchaseType.isEmpty()){
			try {
				String FLURRY_API_KEY = FlurryKey.getFlurryKey();
				FlurryAgent.onStartSession(this, FLURRY_API_KEY);
				new FlurryLogEvent(this).flurryPurchasingSuccessfull(purchaseType, paymentData);
				FlurryAgent.onEndSession(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void flurryPurchaseCancelled(String message, String paymentData) {
		if(isFlurryPaymentStarted) {
			isFlurryPaymentStarted = false;
			SharedPreferenceUtility prefrence = SharedPreferenceUtility.getInstance(this);
			userDetails.getUserID();
			String purchaseType = prefrence.getString("purchase_type", "");
			if(purchaseType!=null && !purchaseType.isEmpty()){
				try {
					String FLURRY_API_KEY = FlurryKey.getFlurryKey();
					FlurryAgent.onStartSession(this, FLURRY_API_KEY);
					FlurryAgent.onEndSession(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void calculateLocalPrice(){

		if (!issue.getEditionPrice().contains("FREE") && !issue.getEditionPrice().contains("Free") && !issue.getEditionPrice().contains("free")) {
			float tp=Float.parseFloat(forexPriceDB)*Float.parseFloat(issue.getEditionPrice());
			String clientTokenS= String.valueOf(Math.round(tp*100.0)/100.0);
			localPrice=currencySymbolDB + " " + clientTokenS;

		} else
			localPrice = "";
	}

	public String getLocalPrice(){
		return localPrice;
	}


	private void autoLogin(final String identifier, final String subDuration, final String usdPrice,final boolean isPaymentThroughGoogle){
		Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility.getInstance(this);
		String udid = androidID;
		String token = sharePref.getString(Constants.registrationId, "");
		String language = "en";
		String country_code = userDetails.getCountry_Code();
		String dev = "android";
		String app_version = "" + Utility.getAppVersion(this);
		String mid = magazineId;
		ApiServices ap = EvrorexService.getNormalServicess();
		Call<AutoLogin> autoLoginCall = ap.guestLogin(udid, token, language, country_code, dev, app_version, mid);
		autoLoginCall.enqueue(new retrofit2.Callback<AutoLogin>() {
			@Override
			public void onResponse(Call<AutoLogin> call, Response<AutoLogin> response) {
				String uid = Security.getD(response.body().getUserId(),"");
				String uuid = Security.getD(response.body().getUuid(),"");

				if (uid != null && !uid.isEmpty() && !uid.equals("0") && !uid.equals("-1") && !uid.equals("-2") && !uid.equals("-3")){
					sharePref.putString("uid", uid);
					sharePref.putString("uuid", uuid);
					sharePref.putString("email", "");
					sharePref.putString(Constants.isNewUser, "1");
					ContentValues initialValues = new ContentValues();
					initialValues.put("user_id", uid);
					initialValues.put("uuid", uuid);
					db.insert_UserDetails(initialValues);
					userDetails = db.getUserDetails();
					onPriceClick( identifier,  subDuration,  usdPrice, isPaymentThroughGoogle);
				}
				else{
					Toast.makeText(MuPDFActivity.this, "Oops something went wrong.", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Call<AutoLogin> call, Throwable t) {
				Toast.makeText(MuPDFActivity.this, getResources().getString(R.string.please_check_your_internet),Toast.LENGTH_LONG).show();
			}
		});

	}

}
