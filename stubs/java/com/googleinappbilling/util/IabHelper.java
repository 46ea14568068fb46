// Stand-in for com.googleinappbilling.util.IabHelper (the app's copy of Google's in-app billing helper, with its
// own getSKUDetails and querySubscriptions). There is no Google Play here, so it answers unpaid: setup succeeds,
// Play knows none of the app's products, no subscription is owned, and a purchase flow comes back to the activity
// as cancelled. Only a test's own call to setPurchase makes Play hold a purchase; that sku's flow then succeeds.
// Only a test's own call to setSkuPrice makes Play list a product (getSKUDetails) at a price.
package com.googleinappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class IabHelper {

    public static final String ITEM_TYPE_SUBS = "subs";
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_USER_CANCELLED = -1005;

    // what Google Play holds for this user: sku -> item type ("subs" or "inapp")
    private static final Map<String, String> owned = new LinkedHashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String packageName;
    private int requestCode;
    private String purchasingItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** For tests: Google Play now holds a purchase of sku as itemType; null itemType takes it away. */
    public static void setPurchase(String sku, String itemType) {
        if (itemType == null) {
            owned.remove(sku);
        } else {
            owned.put(sku, itemType);
        }
    }

    // what Google Play lists: sku -> its price as Play shows it
    private static final Map<String, String> listed = new HashMap<>();

    /** For tests: Google Play now lists sku at price; a null price takes it off the list. */
    public static void setSkuPrice(String sku, String price) {
        if (price == null) {
            listed.remove(sku);
        } else {
            listed.put(sku, price);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        packageName = ctx.getPackageName();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /** Play's purchase screen answers through the activity's onActivityResult, which hands it to handleActivityResult. */
    public void launchPurchaseFlow(final Activity act, String sku, final int requestCode, String itemType,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        this.requestCode = requestCode;
        this.purchasingItemType = itemType;
        this.purchaseListener = listener;
        final Intent data = new Intent();
        final int resultCode;
        if (owned.containsKey(sku)) {
            data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            data.putExtra("INAPP_PURCHASE_DATA", purchaseJson(sku, extraData));
            data.putExtra("INAPP_DATA_SIGNATURE", "");
            resultCode = Activity.RESULT_OK;
        } else {
            data.putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
            resultCode = Activity.RESULT_CANCELED;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(act, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        try {
            Purchase purchase = new Purchase(purchasingItemType, data.getStringExtra("INAPP_PURCHASE_DATA"),
                    data.getStringExtra("INAPP_DATA_SIGNATURE"));
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public void flagEndAsync() {
    }

    /** A consumed one-time item can be bought again; subscriptions are not consumed. */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase != null && !ITEM_TYPE_SUBS.equals(owned.get(purchase.sku))) {
            owned.remove(purchase.sku);
        }
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume"));
        }
    }

    /** Google Play here lists only the products a test listed. */
    public SkuDetails getSKUDetails(String sku) {
        if (!listed.containsKey(sku)) {
            return null;
        }
        try {
            return new SkuDetails(new JSONObject().put("productId", sku).put("price", listed.get(sku)).toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** The purchase data of every subscription Google Play holds for the user. */
    public ArrayList<String> querySubscriptions() throws JSONException, RemoteException {
        ArrayList<String> subs = new ArrayList<>();
        for (Map.Entry<String, String> e : owned.entrySet()) {
            if (ITEM_TYPE_SUBS.equals(e.getValue())) {
                subs.add(purchaseJson(e.getKey(), ""));
            }
        }
        return subs;
    }

    public void dispose() {
        purchaseListener = null;
    }

    private String purchaseJson(String sku, String developerPayload) {
        Map<String, Object> p = new HashMap<>();
        p.put("orderId", "GPA.stand-in." + sku);
        p.put("packageName", packageName);
        p.put("productId", sku);
        p.put("purchaseTime", System.currentTimeMillis());
        p.put("purchaseState", 0);
        p.put("developerPayload", developerPayload);
        p.put("purchaseToken", "stand-in-token." + sku);
        return new JSONObject(p).toString();
    }
}
