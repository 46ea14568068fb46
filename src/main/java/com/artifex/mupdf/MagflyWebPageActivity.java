package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.R;

@SuppressLint("SetJavaScriptEnabled")
public class MagflyWebPageActivity extends Activity {
    ImageView refresh;
    WebView mwebPage;
    ImageButton back;
    private ProgressBar mPayment_Progress;
    TextView title;
    String url;
    private FrameLayout mProgressLay;
    private TextView progresstxt;

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.magflywebview);
        mwebPage = (WebView) findViewById(R.id.webview);
        back = (ImageButton) findViewById(R.id.menuButton);
        refresh = (ImageView) findViewById(R.id.refresh);
        title = (TextView) findViewById(R.id.magfly_txtview);
        mProgressLay = (FrameLayout) findViewById(R.id.progressLay);
        mPayment_Progress = (ProgressBar) findViewById(R.id.payment_progressed);
        progresstxt = (TextView) findViewById(R.id.progress_txt);

        url = getIntent().getStringExtra("url");

        mwebPage.getSettings().setLoadsImagesAutomatically(true);
        mwebPage.getSettings().setJavaScriptEnabled(true);
        mwebPage.getSettings().setUserAgentString("1");
        mwebPage.getSettings().setBuiltInZoomControls(true);

        mwebPage.setWebViewClient(new MyBrowser());
        mwebPage.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                progresstxt.setText(Integer.toString(newProgress) + "%");

                if (newProgress < 100 && mProgressLay.getVisibility() == View.GONE) {
                    mProgressLay.setVisibility(View.VISIBLE);
                }

                if (newProgress == 100) {
                    mProgressLay.setVisibility(View.GONE);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mwebPage.loadUrl(url);
            }
        });

        mwebPage.loadUrl(url);
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            title.setText(view.getTitle());
        }

    }

}
