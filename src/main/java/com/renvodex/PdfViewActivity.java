/*
 * Shows a PDF named by the url route argument. initPages opens a local file when
 * BaseWebActivity.localPDF already maps that url. Otherwise loadUrl downloads it on an IO thread,
 * sending sid and uid cookies, into files/shared_pdf/temp.pdf and renders it on the main thread.
 * Page changes update pageNumber and the title, and the load callback walks the table of contents.
 */
package com.renvodex;

import android.database.Cursor;
import android.net.Uri;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.garrarix.baselib.mvp.BaseActivity;
import com.garrarix.baselib.mvp.BasePresenter;
import com.garrarix.baselib.mvp.BaseWebActivity;
import com.garrarix.baselib.tools.DeviceUtil;
import com.garrotra.compiler.parceler.annotation.Arg;
import com.garrotra.nonview.router.anno.RouterRule;
import com.shockwave.pdfium.PdfDocument;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Callable;

@RouterRule("dortaren://page/pdfView")
public class PdfViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener {
    /**
     * Filled by PdfViewActivity$$Injector from the launching bundle; it serves both as the key
     * into localPDF and as the download address.
     */
    @Arg
    String url;

    PDFView pdfView;

    /**
     * Zero-based; it is passed as defaultPage on every render and kept current by onPageChanged.
     */
    Integer pageNumber = 0;
    String pdfFileName;

    @Override
    public void initPages() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        if (BaseWebActivity.localPDF != null && BaseWebActivity.localPDF.containsKey(url)) {
            String local_url = BaseWebActivity.localPDF.get(url).getPath();
            displayFromUri(new File(local_url));
        } else {
            loadUrl(url);
        }

    }

    /**
     * Renders the file starting at pageNumber, with this activity as the page-change and load
     * listener and 10 dp between pages.
     */
    private void displayFromUri(File f) {
        pdfView.fromFile(f)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // page is zero-based, so the first page of a 12-page file shows "pdf 1 / 12".
        setTitle(String.format("pdf %s / %s", page + 1, pageCount));
    }

    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex("_display_name"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Walks the bookmark tree depth first, adding one dash to sep for each level it descends.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    private void loadUrl(final String pdfurl) {
        setTitle(getResources().getString(R.string.loading));
        // The download runs on the IO scheduler, and its result is delivered on the main thread,
        // where the view can be touched.
        Observable.fromCallable(new Callable<File>() {
                    @Override
                    public File call() throws Exception {
                        // getSharedPdfFile returns null on an IOException; RxJava 2's fromCallable
                        // turns a null result into an error, so that case ends in onError as well.
                        return getSharedPdfFile(pdfurl);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        displayFromUri(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any download failure replaces the loading title with a failure title.
                        setTitle("加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private File getSharedPdfFile(String pdfurl) {
        try {
            URL url = new URL(pdfurl);
            URLConnection conn = url.openConnection();
            // The session cookie is built from DeviceUtil's stored sid and uid, so the request
            // carries the signed-in user.
            conn.addRequestProperty("Cookie", "sid=" + DeviceUtil.getSsid() + ";uid=" + DeviceUtil.getUid());
            conn.connect();
            InputStream input = new BufferedInputStream(conn.getInputStream());

            // Always the same path inside the app's files dir, so each download overwrites the
            // previous temp.pdf.
            File dir = new File(getFilesDir(), "/shared_pdf");

            dir.mkdir();
            File pdf = new File(dir, "temp.pdf");
            OutputStream output = new FileOutputStream(pdf);

            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                // writing to file
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            return pdf;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_view;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is needed; the activity does its own loading.
        return null;
    }

    @Override
    public boolean hideToolbar() {
        // The toolbar stays visible because the loading, failure and page titles are shown through
        // setTitle.
        return false;
    }
}
