package com.evrorex.motorcyclistmagazine;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvalix.db.DbHelper;
import com.garvalix.db.DbStructure;
import com.garvalix.model.RedeemCoupons;
import com.garvalix.model.Status;
import com.garvalix.model.UserDetails;
import com.garvalix.utils.Constants;
import com.garvalix.utils.Utility;
import com.talvarex.evrorex.apis.EvrorexService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings: redeem a coupon (also the one a push brings as "couponCode"), edit the profile, sign
 * in or out. MainActivity notices a changed user when it comes back.
 */
public class SettingsScreenNew extends Activity {

    private static final String magazine_id = "15537";
    private static final int LOGIN_REQUEST_CODE = 111;

    private DbHelper db;
    private UserDetails userDetails;
    private TextView mUser, mCouponMessage, mProfileMessage;
    private EditText mCoupon, mFirstName, mLastName, mPassword;
    private View mSignIn, mSignOut, mProfileLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_screen_new);
        db = new DbHelper(this);
        db.open();

        mUser = (TextView) findViewById(R.id.settings_user);
        mSignIn = findViewById(R.id.settings_sign_in);
        mSignOut = findViewById(R.id.settings_sign_out);
        mCoupon = (EditText) findViewById(R.id.settings_coupon);
        mCouponMessage = (TextView) findViewById(R.id.settings_coupon_message);
        mProfileLayout = findViewById(R.id.settings_profile);
        mFirstName = (EditText) findViewById(R.id.settings_first_name);
        mLastName = (EditText) findViewById(R.id.settings_last_name);
        mPassword = (EditText) findViewById(R.id.settings_password);
        mProfileMessage = (TextView) findViewById(R.id.settings_profile_message);

        mSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SettingsScreenNew.this, LoginActivity1.class), LOGIN_REQUEST_CODE);
            }
        });
        mSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOut();
            }
        });
        findViewById(R.id.settings_redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeemCoupon();
            }
        });
        findViewById(R.id.settings_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });

        showUser();
        String couponCode = getIntent().getStringExtra("couponCode");
        if (couponCode != null && !couponCode.isEmpty()) {
            mCoupon.setText(couponCode);
            redeemCoupon();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == 111) {
            showUser();
            if (!mCoupon.getText().toString().trim().isEmpty()) {
                redeemCoupon();
            }
        }
    }

    private boolean isSignedIn() {
        return userDetails.getUserID() != null && !userDetails.getUserID().isEmpty() && !userDetails.getUserID().equals("0");
    }

    private void showUser() {
        userDetails = db.getUserDetails();
        boolean signedIn = isSignedIn();
        mUser.setText(signedIn ? userDetails.getUsrEmail() : getString(R.string.settings_not_signed_in));
        mSignIn.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        mSignOut.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        mProfileLayout.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        mFirstName.setText(userDetails.getUsrFName());
    }

    private void redeemCoupon() {
        String couponCode = mCoupon.getText().toString().trim();
        if (couponCode.isEmpty()) {
            mCouponMessage.setText(R.string.settings_enter_coupon);
        } else if (!isSignedIn()) {
            mCouponMessage.setText(R.string.settings_sign_in_first);
            startActivityForResult(new Intent(this, LoginActivity1.class), LOGIN_REQUEST_CODE);
        } else {
            mCouponMessage.setText(R.string.settings_please_wait);
            EvrorexService.getNormalServicess().redeemCoupon(userDetails.getUserID(), couponCode, userDetails.getUuID(),
                    "en", "1", magazine_id).enqueue(new Callback<RedeemCoupons>() {
                @Override
                public void onResponse(Call<RedeemCoupons> call, Response<RedeemCoupons> response) {
                    RedeemCoupons coupon = response.body();
                    if (coupon != null && coupon.getStatus().equals("1")) {
                        // the coupon's issues or subscription are in the cloud now: fetch them
                        new SyncUserData(SettingsScreenNew.this).getDDB();
                        mCoupon.setText("");
                    }
                    // status 1: redeemed, -1: already used by this user, otherwise not valid
                    String status = coupon == null ? "" : coupon.getStatus();
                    mCouponMessage.setText(status.equals("1") ? R.string.settings_coupon_redeemed
                            : status.equals("-1") ? R.string.settings_coupon_used : R.string.settings_coupon_failed);
                }

                @Override
                public void onFailure(Call<RedeemCoupons> call, Throwable t) {
                    mCouponMessage.setText(R.string.please_check_your_internet);
                }
            });
        }
    }

    private void updateProfile() {
        final String firstName = mFirstName.getText().toString().trim();
        if (firstName.isEmpty()) {
            mProfileMessage.setText(R.string.login_enter_name);
            return;
        }
        EvrorexService.getNormalServicess().updateUserDet(mPassword.getText().toString(), firstName,
                mLastName.getText().toString().trim(), userDetails.getGender(), userDetails.getYear(),
                userDetails.getCountry_Code(), "android", "" + Utility.getAppVersion(this),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                userDetails.getUserID()).enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                Status status = response.body();
                if (status != null && status.getStatus().equals("1")) {
                    ContentValues values = new ContentValues();
                    values.put(DbStructure.GetUserDetails.USR_F_NAME, firstName);
                    db.insert_UserDetails(values);
                    mPassword.setText("");
                    mProfileMessage.setText(R.string.settings_profile_saved);
                } else {
                    mProfileMessage.setText(R.string.settings_profile_failed);
                }
            }

            @Override
            public void onFailure(Call<Status> call, Throwable t) {
                mProfileMessage.setText(R.string.please_check_your_internet);
            }
        });
    }

    private void signOut() {
        Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility.getInstance(this);
        sharePref.putString("uid", "");
        sharePref.putString("uuid", "");
        sharePref.putString("email", "");
        sharePref.putString(Constants.isNewUser, "0");
        ContentValues values = new ContentValues();
        values.put(DbStructure.GetUserDetails.USER_ID, "");
        values.put(DbStructure.GetUserDetails.UUID, "");
        values.put(DbStructure.GetUserDetails.USR_EMAIL, "");
        values.put(DbStructure.GetUserDetails.USR_F_NAME, "");
        db.insert_UserDetails(values);
        finish();
    }
}
