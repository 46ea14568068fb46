package com.evrorex.motorcyclistmagazine;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvalix.db.DbHelper;
import com.garvalix.model.Clippings;
import com.garvalix.utils.ImageLoader;
import com.garvalix.utils.Utility;
import com.garvalix.view.EvrorexProgress;
import com.talvarex.evrorex.amazon.DynamoDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows one of the user's clips (extras "clipList" and "position"). Deleting it removes it from
 * the cloud, reloads the user's clips into the local database and returns 104.
 */
public class ClippingActivity extends Activity {

    private static final int CLIP_DELETED_RESULT_CODE = 104;

    private Clippings mClipping;
    private EvrorexProgress mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipping);
        mDialog = new EvrorexProgress(this, false);

        ArrayList<Clippings> clipList = getIntent().getParcelableArrayListExtra("clipList");
        mClipping = clipList.get(getIntent().getIntExtra("position", 0));

        new ImageLoader(this).displayImage("http://cdn.example/app/clip/" + mClipping.getMid() + "/" + mClipping.getIid()
                + "/" + mClipping.getCid() + ".jpg", (ImageView) findViewById(R.id.clipping_image));
        ((TextView) findViewById(R.id.clipping_notes)).setText(mClipping.getNotes());
        try {
            String date = new SimpleDateFormat("MMMM dd, yyyy").format(new Date(Long.parseLong(mClipping.getAd()) * 1000));
            ((TextView) findViewById(R.id.clipping_date)).setText(getString(R.string.clipping_saved_on, date, mClipping.getPage()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        findViewById(R.id.clipping_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isOnline(ClippingActivity.this)) {
                    deleteClipping();
                } else {
                    Toast.makeText(ClippingActivity.this, R.string.please_check_your_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void deleteClipping() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                DynamoDB dynamoDb = new DynamoDB(ClippingActivity.this);
                dynamoDb.deleteClipping(mClipping.getCid(), mClipping.getIid(), mClipping.getMid(), mClipping.getNotes(),
                        mClipping.getPage(), mClipping.getUid(), mClipping.getAd());
                DbHelper db = new DbHelper(ClippingActivity.this);
                db.open();
                db.insert_Clippings(dynamoDb.getClippings(db.getUserDetails().getUuID()));
                db.close();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                mDialog.dismiss();
                setResult(CLIP_DELETED_RESULT_CODE, new Intent());
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
