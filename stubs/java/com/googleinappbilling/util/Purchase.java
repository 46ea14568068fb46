// Stand-in for com.googleinappbilling.util.Purchase (the app's copy of Google's in-app billing helper):
// a purchase as Google Play reports it (item type, purchase JSON, signature).
package com.googleinappbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    final String itemType;
    final String sku;
    final String originalJson;
    final String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.sku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }
}
