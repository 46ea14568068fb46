package com.evrorex.motorcyclistmagazine;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvalix.db.DbHelper;
import com.garvalix.db.DbStructure;
import com.garvalix.model.User;
import com.garvalix.model.UserDetails;
import com.garvalix.model.UserExists;
import com.garvalix.utils.Constants;
import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexProgress;
import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.talvarex.evrorex.jncrypt.Security;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign in with e-mail and password, or create an account (a guest's id is carried over). The
 * user is stored, the cloud data synced, and the screen closes with result 111.
 */
public class LoginActivity1 extends Activity {

    private static final int LOGIN_RESULT_CODE = 111;

    private EditText mEmail, mPassword, mFirstName, mLastName;
    private TextView mError, mSwitchMode;
    private Button mSubmit;
    private boolean isRegister;
    private DbHelper db;
    private Utility.SharedPreferenceUtility sharePref;
    private EvrorexProgress mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        db = new DbHelper(this);
        db.open();
        sharePref = Utility.SharedPreferenceUtility.getInstance(this);
        mProgress = new EvrorexProgress(this, false);

        mEmail = (EditText) findViewById(R.id.login_email);
        mPassword = (EditText) findViewById(R.id.login_password);
        mFirstName = (EditText) findViewById(R.id.login_first_name);
        mLastName = (EditText) findViewById(R.id.login_last_name);
        mError = (TextView) findViewById(R.id.login_error);
        mSwitchMode = (TextView) findViewById(R.id.login_switch_mode);
        mSubmit = (Button) findViewById(R.id.login_submit);

        // Coming from an issue (buying or reading), a new account is what is needed most.
        setRegister("IssueScreen".equals(getIntent().getStringExtra("fromIssueActivity")));

        mSwitchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRegister(!isRegister);
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void setRegister(boolean register) {
        isRegister = register;
        int nameVisibility = register ? View.VISIBLE : View.GONE;
        mFirstName.setVisibility(nameVisibility);
        mLastName.setVisibility(nameVisibility);
        mSubmit.setText(register ? R.string.login_register : R.string.login_sign_in);
        mSwitchMode.setText(register ? R.string.login_have_account : R.string.login_new_account);
        mError.setVisibility(View.GONE);
    }

    private void submit() {
        final String email = mEmail.getText().toString().trim();
        final String password = mPassword.getText().toString();
        if (email.isEmpty()) {
            showError(getString(R.string.login_enter_email));
        } else if (password.isEmpty()) {
            showError(getString(R.string.login_enter_password));
        } else if (isRegister && mFirstName.getText().toString().trim().isEmpty()) {
            showError(getString(R.string.login_enter_name));
        } else if (!Utility.isOnline(this)) {
            showError(getString(R.string.please_check_your_internet));
        } else {
            mError.setVisibility(View.GONE);
            mProgress.show();
            if (isRegister) {
                register(email, password);
            } else {
                signIn(email, password, guestId());
            }
        }
    }

    /** A guest's id (set by a purchase made before signing in) goes along so the purchase stays. */
    private String guestId() {
        return sharePref.getString(Constants.isNewUser, "0").equals("1") ? sharePref.getString("uid", "") : "";
    }

    private void signIn(final String email, String password, String uid) {
        UserDetails userDetails = db.getUserDetails();
        Call<User> call = EvrorexService.getNormalServicess().getUser(email, password, "0", "", "",
                Build.DEVICE, Build.MODEL, Build.MANUFACTURER, Build.HARDWARE, Build.FINGERPRINT, "",
                Build.VERSION.RELEASE, "en", androidId(), "android", "newsstand",
                userDetails.getCountry_Code(), userDetails.getCountry_Code(), "android", "", uid, "");
        call.enqueue(new UserCallback(email));
    }

    private void register(final String email, final String password) {
        final String uid = guestId();
        if (uid.isEmpty()) {
            userReg(email, password, "");
            return;
        }
        EvrorexService.getNormalServicess().isUserExists(uid).enqueue(new Callback<UserExists>() {
            @Override
            public void onResponse(Call<UserExists> call, Response<UserExists> response) {
                boolean exists = response.body() != null && "1".equals(response.body().getStatus());
                userReg(email, password, exists ? uid : "");
            }

            @Override
            public void onFailure(Call<UserExists> call, Throwable t) {
                onNetworkFailure();
            }
        });
    }

    private void userReg(String email, String password, String uid) {
        UserDetails userDetails = db.getUserDetails();
        String firstName = mFirstName.getText().toString().trim();
        ApiServices ap = EvrorexService.getNormalServicess();
        ap.userReg(email, password, firstName, mLastName.getText().toString().trim(), "0", "", "",
                Build.DEVICE, Build.MODEL, Build.MANUFACTURER, Build.HARDWARE, Build.FINGERPRINT, "",
                Build.VERSION.RELEASE, "en", androidId(), "android", "newsstand",
                userDetails.getCountry_Code(), userDetails.getCountry_Code(), "android",
                "" + Utility.getAppVersion(this), uid).enqueue(new UserCallback(email));
    }

    private class UserCallback implements Callback<User> {
        private final String email;

        UserCallback(String email) {
            this.email = email;
        }

        @Override
        public void onResponse(Call<User> call, Response<User> response) {
            User user = response.body();
            String uid = user == null ? null : Security.getD(user.getUserId(), "");
            String uuid = user == null ? null : Security.getD(user.getUuid(), "");
            if (uid != null && !uid.isEmpty() && !uid.equals("0") && !uid.equals("-1") && !uid.equals("-2") && !uid.equals("-3")) {
                storeUser(uid, uuid, email, user.getFirst_name(), user.getIs_publisher());
            } else {
                mProgress.dismiss();
                // the server answers status 0 (wrong e-mail or password, or a failed registration)
                // or -1 (registering an e-mail that has an account)
                String status = user == null ? "" : user.getStatus();
                showError(getString(status.equals("-1") ? R.string.login_email_taken
                        : isRegister ? R.string.login_failed : R.string.login_wrong_password));
            }
        }

        @Override
        public void onFailure(Call<User> call, Throwable t) {
            onNetworkFailure();
        }
    }

    private void storeUser(String uid, String uuid, String email, String firstName, String isPublisher) {
        sharePref.putString("uid", uid);
        sharePref.putString("uuid", uuid);
        sharePref.putString("email", email);
        sharePref.putString(Constants.isNewUser, "0");
        ContentValues initialValues = new ContentValues();
        initialValues.put(DbStructure.GetUserDetails.USER_ID, uid);
        initialValues.put(DbStructure.GetUserDetails.UUID, uuid);
        initialValues.put(DbStructure.GetUserDetails.USR_EMAIL, email);
        initialValues.put(DbStructure.GetUserDetails.IS_PUBLISHER, isPublisher);
        if (!firstName.isEmpty()) {
            initialValues.put(DbStructure.GetUserDetails.USR_F_NAME, firstName);
        }
        db.insert_UserDetails(initialValues);

        SyncUserData syncUserData = new SyncUserData(this);
        syncUserData.onCompleteListener(new SyncUserData.onCompleteListener() {
            @Override
            public void onSyncCompleted() {
                if (!isFinishing()) {
                    mProgress.dismiss();
                    setResult(LOGIN_RESULT_CODE, new Intent());
                    finish();
                }
            }
        });
        syncUserData.getDDB();
    }

    private void onNetworkFailure() {
        mProgress.dismiss();
        showError(getString(R.string.please_check_your_internet));
    }

    private void showError(String message) {
        mError.setText(message);
        mError.setVisibility(View.VISIBLE);
    }

    private String androidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
