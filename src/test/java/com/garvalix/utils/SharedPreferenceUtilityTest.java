package com.garvalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two SharedPreferenceUtility names are one settings file. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilityTest {

    @Test
    public void valuesSetUnderOneNameAreReadUnderTheOther() {
        Context context = RuntimeEnvironment.getApplication();
        Utility.SharedPreferenceUtility nested = Utility.SharedPreferenceUtility.getInstance(context);
        SharedPreferenceUtility topLevel = SharedPreferenceUtility.getInstance(context);

        assertTrue(topLevel.getBoolean("install_first_time"));
        assertEquals("", nested.getString(Constants.isNewUser));

        nested.putString("purchase_type", "subscription");
        nested.putInt("textSize", 4);
        nested.setBoolean("install_first_time", false);
        topLevel.setBoolean("collection_store_instance", false);
        topLevel.putString(Constants.registrationId, "token-1");

        assertEquals("subscription", topLevel.getString("purchase_type", ""));
        assertEquals(4, topLevel.getInt("textSize", 0));
        assertFalse(topLevel.getBoolean("install_first_time"));
        assertFalse(nested.getBoolean("collection_store_instance", true));
        assertEquals("token-1", nested.getString(Constants.registrationId, ""));
    }
}
