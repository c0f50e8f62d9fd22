/*
 * Builds a URL from the webn string resource, appends the id, number and username extras as
 * encoded query parameters, and loads it in a WebView.
 */
package com.solmemex.user.solmemex;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the operator's plans page for the number typed on the recharge screen.
 */
public class webn extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webn);

        Bundle extras = getIntent().getExtras();
        String url = Uri.parse(getString(R.string.webn)).buildUpon()
                .appendQueryParameter("id", extras.getString("id"))
                .appendQueryParameter("number", extras.getString("number"))
                .appendQueryParameter("username", extras.getString("username"))
                .build().toString();

        WebView web = findViewById(R.id.web);
        // Without a client, clicked links would leave for an external browser; this default client
        // keeps navigation inside the view.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }
}
