/*
 * Starts the Cordova app, appends an app marker to the WebView user agent, then loads the
 * configured start page.
 */
package com.jallara.guahao.suzhouzhongxi;

import android.os.Bundle;
import android.webkit.WebSettings;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init();
        // 在UserAgent后追加应用标识
        WebSettings webSettings = appView.getSettings();
	    webSettings.setUserAgentString(webSettings.getUserAgentString() + "ZhiCall/5316");
	    // Load timeout in milliseconds: 10*1000 = 10000.
	    super.loadUrl(Config.getStartUrl(),10*1000);
    }
}
