// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), which renders
// with native Pdfium: this one draws the pages with Android's own PdfRenderer into a vertical
// scrolling list and reports page changes and load completion as the library does.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages are laid out as fixed-width bitmaps in a ScrollView, so there is no pinch or double-tap
 * zoom and no swipe paging, which the library offers.
 */
public class PDFView extends RelativeLayout {

    /** Widest a page bitmap is drawn, whatever the view width. */
    private static final int MAX_PAGE_WIDTH = 1440;

    private final ScrollView scrollView;
    private final LinearLayout pagesLayout;
    private final List<ImageView> pageViews = new ArrayList<>();
    private OnPageChangeListener onPageChangeListener;
    private ScrollHandle scrollHandle;
    private int currentPage = -1;
    private int pageCount = 0;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        scrollView = new ScrollView(context);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout, new ScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateCurrentPage);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** PdfRenderer exposes no document information, so the fields are empty. */
    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    /** PdfRenderer exposes no outline, so the tree is empty. */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return new ArrayList<>();
    }

    /** Scrolls so page (from 0) starts at the top. */
    private void jumpTo(int page) {
        if (page < 0 || page >= pageViews.size()) {
            return;
        }
        final ImageView target = pageViews.get(page);
        scrollView.post(() -> {
            scrollView.scrollTo(0, target.getTop());
            updateCurrentPage();
        });
    }

    private void load(Configurator config) {
        pagesLayout.removeAllViews();
        pageViews.clear();
        currentPage = -1;
        pageCount = 0;
        onPageChangeListener = config.onPageChangeListener;
        if (scrollHandle != null) {
            removeView((android.view.View) scrollHandle);
        }
        scrollHandle = config.scrollHandle;
        int spacingPx = (int) (config.spacing * getResources().getDisplayMetrics().density);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        width = Math.min(width, MAX_PAGE_WIDTH);
        // Every page is opened and drawn to a full bitmap on the calling thread before load
        // returns, while the library decodes in a background task and calls onLoad later.
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(config.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = Math.max(1, (int) ((float) page.getHeight() * width / Math.max(1, page.getWidth())));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, config.annotationRendering
                        ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView pageView = new ImageView(getContext());
                pageView.setAdjustViewBounds(true);
                pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pageView.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = spacingPx;
                pagesLayout.addView(pageView, params);
                pageViews.add(pageView);
            }
        } catch (Exception e) {
            // Unreadable or not a PDF: nothing is shown, as with the library's error case.
            e.printStackTrace();
            // On failure the onLoad listener below still runs, with 0 pages, while the library
            // reports the error and does not call onLoad.
            pageCount = 0;
        }
        if (scrollHandle != null) {
            scrollHandle.setupLayout(this);
        }
        if (config.onLoadCompleteListener != null) {
            config.onLoadCompleteListener.loadComplete(pageCount);
        }
        if (pageCount > 0) {
            int page = Math.min(Math.max(config.defaultPage, 0), pageCount - 1);
            setCurrentPage(page);
            if (page > 0) {
                jumpTo(page);
            }
        }
    }

    private void updateCurrentPage() {
        int scrollY = scrollView.getScrollY();
        int page = 0;
        for (int i = 0; i < pageViews.size(); i++) {
            if (pageViews.get(i).getTop() <= scrollY + scrollView.getHeight() / 2) {
                page = i;
            }
        }
        if (!pageViews.isEmpty()) {
            setCurrentPage(page);
        }
    }

    private void setCurrentPage(int page) {
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    /**
     * Options of one load, set fluently and applied by {@link #load()}.
     */
    public class Configurator {
        private final File file;
        private int defaultPage = 0;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private boolean annotationRendering = false;
        private ScrollHandle scrollHandle;
        private int spacing = 0;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
