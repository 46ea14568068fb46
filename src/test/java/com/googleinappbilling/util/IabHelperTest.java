package com.googleinappbilling.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The billing stand-in answers unpaid unless a test sets a purchase, through the activity as MainActivity wires it. */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

    /** Wired like MainActivity: results go to the helper, which calls the purchase listener. */
    public static class ShopActivity extends Activity {
        IabHelper mHelper;
        int lastResultCode;
        IabResult result;
        Purchase purchase;

        final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult r, Purchase p) {
                result = r;
                purchase = p;
                mHelper.consumeAsync(p, null);
            }
        };

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            lastResultCode = resultCode;
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @After
    public void forgetPurchase() {
        IabHelper.setPurchase("com.evrorex.gold.1year", null);
    }

    private ShopActivity shopWithHelperSetUp() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.mHelper = new IabHelper(shop, "key");
        IabResult[] setup = new IabResult[1];
        shop.mHelper.startSetup(r -> setup[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup[0].isSuccess());
        return shop;
    }

    @Test
    public void purchaseFlowEndsNotPurchasedAndNoSubscriptionIsOwned() throws Exception {
        ShopActivity shop = shopWithHelperSetUp();
        shop.mHelper.launchPurchaseFlow(shop, "com.evrorex.gold.1year", 10001, "subs", shop.mPurchaseFinishedListener, "42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shop.lastResultCode);
        assertTrue(shop.result.isFailure());
        assertNull(shop.purchase);
        assertTrue(shop.mHelper.querySubscriptions().isEmpty());
        assertNull(shop.mHelper.getSKUDetails("com.evrorex.gold.1year"));
    }

    @Test
    public void aPurchaseSetByTheTestIsBoughtAndOwned() throws Exception {
        IabHelper.setPurchase("com.evrorex.gold.1year", IabHelper.ITEM_TYPE_SUBS);
        ShopActivity shop = shopWithHelperSetUp();
        shop.mHelper.launchPurchaseFlow(shop, "com.evrorex.gold.1year", 10001, "subs", shop.mPurchaseFinishedListener, "42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shop.lastResultCode);
        assertTrue(shop.result.isSuccess());
        assertEquals("com.evrorex.gold.1year", shop.purchase.sku);
        JSONObject owned = new JSONObject(shop.mHelper.querySubscriptions().get(0));
        assertEquals("com.evrorex.gold.1year", owned.getString("productId"));
        assertFalse(shop.mHelper.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));
    }
}
