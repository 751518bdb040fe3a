/*
 * Sets the title text in a bold asset font and loads the about page into a WebView.
 */
package com.alvanor.designcase.app.about;

import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvanor.designcase.app.BaseActivity;
import com.alvanor.designcase.app.R;

/*
* IntroductionActivity show about app (html source)
*
* */
public class IntroductionActivity extends BaseActivity {
    TextView mTextViewTitle;
    String fontPath;
    Typeface tf;
    /**
     * This constant is never loaded as it stands; it is first passed through
     * com.fenvaRix.Utils.serverAddress.
     */
    private static final String URL = "https://app-info.example/api/post/about";
    private WebView about_webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        fontPath = "fonts/UTM-BryantLG_B.ttf";
        tf = Typeface.createFromAsset(this.getAssets(), fontPath);
        mTextViewTitle = (TextView) findViewById(R.id.text_about);
        mTextViewTitle.setTypeface(tf);
        about_webview = (WebView)findViewById(R.id.about_webview);
        // Whatever address serverAddress returns is what the WebView loads.
        about_webview.loadUrl(com.fenvaRix.Utils.serverAddress(URL));
    }
}
