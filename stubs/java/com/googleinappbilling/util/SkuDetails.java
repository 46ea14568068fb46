// Stand-in for com.googleinappbilling.util.SkuDetails (the app's copy of Google's in-app billing helper).
package com.googleinappbilling.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String price;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        price = new JSONObject(jsonSkuDetails).optString("price");
    }

    public String getPrice() {
        return price;
    }
}
