/*
 * Chooses one of three outcomes from the WEB_VIEW extra. It either sends a mail intent for the
 * address in URL and then closes, loads URL in the embedded WebView, or renders the WEB_VIEW text
 * itself as HTML.
 */
package com.example.hp.yaantrabuyback.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.hp.yaantrabuyback.Util.BuybackUtil;

import yaantra.phoneCash.app.R;

/**
 * Shows what its caller asks for in the extra WEB_VIEW: "OPEN_URL" loads the page at the extra
 * URL, "OPEN_MAIL" writes a mail to the address in URL, and any other value is the page's own
 * content, shown as HTML.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Links inside the page open here rather than in a browser.
        webView.setWebViewClient(new WebViewClient());

        String mode = getIntent().getStringExtra("WEB_VIEW");
        String url = getIntent().getStringExtra("URL");
        if ("OPEN_MAIL".equals(mode)) {
            try {
                // The screen closes whether or not a mail app opened, so no empty WebView is left
                // behind. Without a mail app, the toast at least shows the address.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + url)));
            } catch (ActivityNotFoundException e) {
                BuybackUtil.showToastSafe(this, "No mail app found, write to " + url);
            }
            finish();
        } else if ("OPEN_URL".equals(mode)) {
            webView.loadUrl(url);
        } else {
            // A missing WEB_VIEW extra renders an empty page instead of passing null as the
            // content.
            webView.loadDataWithBaseURL(null, mode == null ? "" : mode, "text/html", "utf-8", null);
        }
    }
}
