/*
 * Base screen for in-app pages. onCreate finds the web view and the two buttons, wires both
 * buttons to onClick, calls setupScreen, and then shows the page unless awaitingDocument was
 * cleared. unregisterLocalReceiver reads the intent each time it runs, so a subclass can change
 * the extras and call it again to replace the page and buttons. registerLocalReceiver,
 * handleUpNavigation and onToolbarNavigation all end in finish, while Back first walks the web
 * view's history.
 */
package com.syvadex.drivewise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewisemobile.R;

/**
 * In-app web page. The intent names what to show: a page by its address ("WEBSITE_URL") or an
 * HTML text ("HTML_CONTENT"), a title ("PAGE_TITLE") and up to two buttons below the page
 * ("FIRST_BUTTON_TEXT" / "FIRST_BUTTON_BACKGROUND", "SECOND_BUTTON_TEXT" /
 * "SECOND_BUTTON_BACKGROUND"; a button without text is hidden). Subclasses fill the intent in
 * setupScreen and handle the buttons in onClick.
 */
public class WebContentActivity extends BaseActivity implements View.OnClickListener {

    protected WebView webView;
    /**
     * The first button below the page.
     */
    protected Button retryButton;
    protected Button secondaryButton;
    /**
     * True while the intent holds a page to show. A subclass clears it in setupScreen when it has
     * nothing to show, and the page is then not loaded.
     */
    protected boolean awaitingDocument = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        webView = (WebView) findViewById(R.id.webContent_webView);
        retryButton = (Button) findViewById(R.id.webContent_firstBtn);
        secondaryButton = (Button) findViewById(R.id.webContent_secondBtn);
        // Listeners are set before setupScreen, so a subclass can show working buttons from it
        // right away.
        retryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Must come after the views are found, since a subclass may call unregisterLocalReceiver
        // from it.
        setupScreen();
        // Checked after setupScreen, so a subclass's change to the flag takes effect.
        if (awaitingDocument) {
            unregisterLocalReceiver();
        }
    }

    /**
     * Lets a subclass put the page and buttons into the intent before they are shown.
     */
    protected void setupScreen() {
    }

    /**
     * Shows what the intent holds now: the title, the page and the buttons. Called again after
     * the intent was changed, it replaces the page on screen.
     */
    protected void unregisterLocalReceiver() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("PAGE_TITLE");
        // A missing title leaves the current one in place.
        if (title != null) {
            applyTitle(title);
        }
        String url = intent.getStringExtra("WEBSITE_URL");
        String html = intent.getStringExtra("HTML_CONTENT");
        // A URL wins over HTML when both are set, and an empty URL counts as absent. With neither,
        // the web view keeps what it already shows.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (html != null) {
            // With a null base URL, relative links in the text have no site to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        showButton(retryButton, intent.getStringExtra("FIRST_BUTTON_TEXT"),
                intent.getIntExtra("FIRST_BUTTON_BACKGROUND", 0));
        showButton(secondaryButton, intent.getStringExtra("SECOND_BUTTON_TEXT"),
                intent.getIntExtra("SECOND_BUTTON_BACKGROUND", 0));
    }

    private void showButton(Button button, String text, int backgroundRes) {
        // Null or empty text hides the button. This runs on every show, so a later intent without
        // the text hides a button that was shown before.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // 0 is getIntExtra's default, and it keeps the layout's background.
        if (backgroundRes != 0) {
            button.setBackgroundResource(backgroundRes);
        }
        // Re-enabled on every show in case it was turned off earlier.
        button.setEnabled(true);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * The first button closes the page. Subclasses give the buttons their own meaning.
     */
    @Override
    public void onClick(View v) {
        // The second button does nothing here.
        if (v.getId() == R.id.webContent_firstBtn) {
            finish();
        }
    }

    /**
     * Leaves the screen.
     */
    protected void registerLocalReceiver() {
        finish();
    }

    /**
     * The toolbar's up button leaves the screen.
     */
    protected void handleUpNavigation() {
        registerLocalReceiver();
    }

    @Override
    public void onToolbarNavigation() {
        handleUpNavigation();
    }

    /**
     * Back steps back through the pages opened inside the web view, then leaves.
     */
    @Override
    public void onBackPressed() {
        // Each Back undoes one link followed inside the web view; with no history left, the screen
        // closes as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
