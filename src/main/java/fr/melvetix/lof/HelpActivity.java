/*
 * Loads a bundled HTML page from the asset folder into the help layout's web view, and the Done
 * button closes the screen.
 */
package fr.melvetix.lof;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

/** Shows one of the app's help pages (extra "requested_page_key"), what's new by default. */
public final class HelpActivity extends Activity {

    static final String REQUESTED_PAGE_KEY = "requested_page_key";
    private static final String DEFAULT_PAGE = "whatsnew.html";

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.help);
        String page = getIntent().getStringExtra(REQUESTED_PAGE_KEY);
        WebView webView = (WebView) findViewById(R.id.help_contents);
        // A missing extra gives the default page; an extra of x.html is read from the root of the
        // assets.
        webView.loadUrl("file:///android_asset/" + (page == null ? DEFAULT_PAGE : page));
        Button doneButton = (Button) findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
