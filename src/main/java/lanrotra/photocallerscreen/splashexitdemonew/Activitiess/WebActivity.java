/*
 * Shows one fixed web page in a full-screen WebView with JavaScript on, hands links with non-web
 * schemes to other apps and reports load errors in a toast.
 */
package lanrotra.photocallerscreen.splashexitdemonew.Activitiess;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lanrotra.photocallerscreen.R;

public class WebActivity extends AppCompatActivity {
    /**
     * Found in onCreate; the client set there handles errors and link routing.
     */
    public WebView webView;

    @Override
    public void onBackPressed() {
        // Back closes the screen at once instead of stepping back through pages visited in the
        // WebView.
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.webView = (WebView) this.findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Non-web schemes are handed to another app; with none to take one, the page stays.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        WebActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }
                // Returning false lets the WebView load http and https links itself.
                return false;
            }
        });
        // Loaded last, after the client is set, so the first page already goes through it.
        this.webView.loadUrl("https://policy.example/");
    }
}
