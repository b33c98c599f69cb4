/*
 * Shows an order's invoice PDF inside a WebView through an embedding viewer page, and lets the
 * user save the raw PDF with DownloadManager. onCreate reads the order and invoice ids from static
 * fields on OrderDetailActivity, asks for write-storage permission, loads the viewer and installs
 * a WebViewClient. That client shows the loading dialog when a page starts, then switches between
 * the WebView and the no-invoice text depending on whether an active network exists. Two flags
 * limit the title-check reload and the error recovery to one attempt each per activity instance.
 * The permission result is written back into OrderDetailActivity's static storagePermissionStatus,
 * which both download listeners read below Android 10.
 */
package com.Syvelix.UserApp.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.Syvelix.UserApp.R;

import app.ui.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class Invoice_Activity extends AppCompatActivity {
    public LinearLayout backLayout,downloadsLayout;
    public ImageView backButton, downloadButton;
    public TextView noInvoiceText;
    public LoadingDialog loadingDialog;
    public TextView orderIdText;
    public WebView webView;
    public String orderId,pdfViewerUrl,pdfDownloadUrl;
    /**
     * Both start false and are only ever set to true in this class. viewerRetried guards the
     * single title-check reload, and errorRetried is shared by all three error callbacks, so
     * whichever fires first uses up the one recovery attempt.
     */
    private boolean viewerRetried, errorRetried;
    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour, which finishes this activity; both back controls
        // route here.
        super.onBackPressed();
    }

    /**
     * Hands the file to the system download service, so the transfer continues outside this
     * activity and the method returns as soon as the request is queued. For orderId "1042" the
     * title is ShopApp_1042 and the file lands in the public Downloads folder as ShopApp_1042.pdf.
     * A null orderId yields ShopApp_null.pdf.
     */
    public void downloadPdf (String urls,String orderId)
    {
        DownloadManager.Request mRequest=new DownloadManager.Request(Uri.parse(urls));
        String rename="ShopApp_"+orderId;
        mRequest.setTitle(rename);
        mRequest.allowScanningByMediaScanner ();
        // The notification stays visible while downloading and after it completes.
        mRequest.setNotificationVisibility (DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        mRequest.setDestinationInExternalPublicDir (Environment.DIRECTORY_DOWNLOADS,rename+".pdf");
        DownloadManager manager=(DownloadManager)
                getSystemService (DOWNLOAD_SERVICE);
        mRequest.setMimeType("application/pdf");
        mRequest.allowScanningByMediaScanner();
        // Both mobile data and Wi-Fi are allowed, so the download is not held back waiting for
        // Wi-Fi.
        mRequest.setAllowedNetworkTypes (DownloadManager.Request.NETWORK_MOBILE| DownloadManager.Request.NETWORK_WIFI);
        manager.enqueue (mRequest);
    }
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.invoice_downloadbox);
        loadingDialog = new LoadingDialog (Invoice_Activity.this);
        // A colour value of 0 is fully transparent, so only the dialog's own content is drawn over
        // the screen.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        backLayout = findViewById(R.id.invoice_back);
        backButton = findViewById(R.id.invoice_backbutton);
        downloadsLayout = findViewById(R.id.downloads_layout);
        downloadButton = findViewById(R.id.download);
        orderIdText=findViewById (R.id.invoice_order_id);
        noInvoiceText = this.findViewById(R.id.no_invoice);
        webView= findViewById (R.id.webview);

        // Read from a static field, so OrderDetailActivity must have set it before this activity
        // starts; it is used only for the saved file name.
        orderId=OrderDetailActivity.orderId;
        // The viewer URL wraps the download URL, so both always point at the same file. If
        // invoiceId is null, Java string concatenation yields a file name of "null.pdf".
        pdfViewerUrl="https://docs.google.com/gview?embedded=true&url=" + "https://invoices.example/store_admin/Invoice/" + OrderDetailActivity.invoiceId+".pdf";
        pdfDownloadUrl="https://invoices.example/store_admin/Invoice/" + OrderDetailActivity.invoiceId+".pdf";
        Log.d("OMG","Data_url == "+pdfViewerUrl+" , , UURLS == "+pdfDownloadUrl);

        orderIdText.setText("Invoice");
        // Hardware layers are used from API 22 up and software rendering below that.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){
            webView.setLayerType (View.LAYER_TYPE_HARDWARE,null);
        } else {
            webView.setLayerType (View.LAYER_TYPE_SOFTWARE,null);
        }

        // The request is asynchronous and its answer arrives in onRequestPermissionsResult under
        // request code 1. The viewer is loaded below without waiting for it.
        ActivityCompat.requestPermissions(Invoice_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        webView.loadUrl (pdfViewerUrl);

        final WebSettings webSettings=webView.getSettings ();
        webSettings.setJavaScriptEnabled (true);
        webSettings.setLoadWithOverviewMode (true);
        webSettings.setLoadsImagesAutomatically (true);
        // Passing null restores the WebView's default user agent.
        webSettings.setUserAgentString(null);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setBuiltInZoomControls(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(true);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient (new WebViewClient ()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                Pattern  emailPattern = Pattern.compile ("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                boolean isInternet;
                try {
                    ConnectivityManager cm = (ConnectivityManager) Invoice_Activity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // This only checks that some network is active, not that the invoice host can
                    // be reached. Any exception during the lookup is treated as offline.
                    isInternet= activeNetwork != null;
                } catch (Exception e) {
                    isInternet= false;
                }
                if (isInternet)
                {
                    // Both branches close the dialog that onPageStarted opened, so it never
                    // outlives a finished page.
                    dismissLoading(Invoice_Activity.this);
                    webView.setVisibility(View.VISIBLE);
                    noInvoiceText.setVisibility(View.GONE);
                }
                else {
                    dismissLoading(Invoice_Activity.this);
                    noInvoiceText.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
                Log.d("OMG"," onPageFinished url == "+url+" , webview = "+ webView.getTitle());

                // Reload the viewer once if the page does not show the invoice
                String title = webView.getTitle();
                // The check fails when the page title is null or does not contain the invoice id.
                // For example, with invoiceId "INV7", a title "INV7.pdf" passes, while any other
                // title triggers exactly one reload. When invoiceId is null no reload is
                // attempted.
                if (!viewerRetried && OrderDetailActivity.invoiceId != null && (title == null || !title.contains(OrderDetailActivity.invoiceId)))
                {
                    viewerRetried = true;
                    webView.loadUrl (pdfViewerUrl);
                }
                super.onPageFinished(view, url);
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Pattern emailPattern = Pattern.compile ("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

                boolean isInternet;
                try {
                    ConnectivityManager cm = (ConnectivityManager) Invoice_Activity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    isInternet= activeNetwork != null;
                } catch (Exception e) {
                    isInternet= false;
                }
                if (isInternet)
                {
                    // Checking isShowing first avoids calling show again while the dialog is
                    // already up, since a single load can start more than once.
                    if (!loadingDialog.isShowing())
                    {
                        loadingDialog.show ();
                    }
                    webView.setVisibility(View.VISIBLE);
                    noInvoiceText.setVisibility(View.GONE);
                }
                else {
                    dismissLoading(Invoice_Activity.this);
                    noInvoiceText.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }





            // For the first main-frame error on API 21 and above, this clears history, form data and
            // the WebView cache, turns caching off, deletes the app cache directory and then reloads
            // the viewer. Otherwise it only closes the dialog.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                dismissLoading(Invoice_Activity.this);
                // Only main-frame errors trigger recovery; failed sub-resources just close the
                // dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame() && !errorRetried) {
                    errorRetried = true;
                   Toast.makeText(getApplicationContext(),"Your Internet Connection May not be active or slow.please restart applications", Toast.LENGTH_LONG).show();

                    view.clearHistory();
                    view.clearFormData();
                    view.clearCache(true);
                    WebSettings webSetting = view.getSettings();

                    webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webSetting.setJavaScriptEnabled(true);
                    File dir = getCacheDir();
                    if (dir != null && dir.isDirectory()) {
                        try {
                            ArrayList<File> a = new ArrayList<>();
                            for (File f : dir.listFiles()) a.add(f);
                            // Depth-first deletion of the cache directory contents
                            while (a.size() > 0) {
                                Log.v("storefront", "LOG_STARTClearing the stack - " + a.size());
                                // The list works as a stack: the last entry is always handled
                                // first.
                                File di = a.get(a.size() - 1);
                                if (!di.isDirectory()) di.delete();
                                else {
                                    // A directory only deletes once it is empty. When that fails,
                                    // its children are pushed on top and the loop continues
                                    // without popping, so the directory is tried again once they
                                    // are gone. For cache/a/b.txt: a fails, b.txt is pushed,
                                    // deleted and popped, and then a deletes and is popped.
                                    if (!di.delete()) {
                                        File[] files = di.listFiles();
                                        if (files.length != 0) {
                                            for (File af : files) a.add(af);
                                        }
                                        continue;
                                    }
                                }
                                a.remove(a.size() - 1);
                            }
                        } catch (Exception ignored) {
                            Log.e("storefront", "LOG_STARTFailed to clean the cache");
                        }
                    }
                    // After the cache is cleared, the viewer page is requested again from the
                    // network.
                    view.loadUrl(pdfViewerUrl);
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            // This older callback takes raw error codes. On the first error, a host lookup failure
            // loads the current URL again, and any other error reloads the page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismissLoading(Invoice_Activity.this);
                String url = view.getUrl();
                // Handle the error
                if (!errorRetried && errorCode == -2)        //ERROR_HOST_LOOKUP -2
                {
                    errorRetried = true;
                    view.loadUrl(url);
                    view.loadUrl(url);
                }
                else if (!errorRetried) {
                    errorRetried = true;
                    view.reload();
                }
                // This toast appears on every error, including those after the single retry has
                // been used.
                Toast.makeText(getApplicationContext(),"Your Internet Connection May not be active Or " + description, Toast.LENGTH_LONG).show();

            }

            // The annotation only affects lint; the runtime check below keeps the API 23 calls off
            // older devices.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                dismissLoading(Invoice_Activity.this);
                // Handle the error
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M)
                {
                    String url = view.getUrl();
                    if (!errorRetried && rerr.getErrorCode() == -2)        //ERROR_HOST_LOOKUP -2
                    {
                        errorRetried = true;
                        view.loadUrl(url);
                        view.loadUrl(url);
                    }
                    else if (!errorRetried) {
                        errorRetried = true;
                        view.reload();
                    }
                    Toast.makeText(getApplicationContext(),"Your Internet Connection May not be active Or " + rerr.getDescription(), Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getApplicationContext(),"Your Internet Connection May not be active Or " + rerr.toString(), Toast.LENGTH_LONG).show();
                }
                super.onReceivedError(view, req, rerr);
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url)
            {
                dismissLoading(Invoice_Activity.this);
                view.loadUrl (url);
                return true;
            }
        });








        // Both back controls call onBackPressed, so any change to back handling applies to both.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        downloadsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below Android 10, the save is gated on the shared status string, compared without
                // regard to case, which onRequestPermissionsResult sets.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || OrderDetailActivity.storagePermissionStatus.equalsIgnoreCase("success")) {
                  downloadPdf(pdfDownloadUrl,orderId);
                } else {
                    Toast.makeText(Invoice_Activity.this, "Permission denied to save file", Toast.LENGTH_SHORT).show();
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || OrderDetailActivity.storagePermissionStatus.equalsIgnoreCase("success")) {
                    downloadPdf(pdfDownloadUrl,orderId);
                } else {
                    Toast.makeText(Invoice_Activity.this, "Permission denied to save file", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the storage request made in onCreate, is handled; other codes are
        // ignored.
        switch (requestCode) {
            case 1: {

                // An empty grantResults array, as when the request is interrupted, is recorded as
                // "fail", the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    OrderDetailActivity.storagePermissionStatus = "success";
                    // Once permission is granted, the viewer is loaded again.
                    webView.loadUrl (pdfViewerUrl);
                } else {
                    OrderDetailActivity.storagePermissionStatus = "fail";
                }
            }
        }
    }


    /**
     * A static helper that takes the activity explicitly so the anonymous client can call it. It
     * needs loadingDialog to be non-null, which onCreate ensures before any page loads.
     */
    public static void dismissLoading(Invoice_Activity invoice_activity)
    {
        if (invoice_activity.loadingDialog.isShowing())
        {
            invoice_activity.loadingDialog.dismiss();
        }
    }





}
