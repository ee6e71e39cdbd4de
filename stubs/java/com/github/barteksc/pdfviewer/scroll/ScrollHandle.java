// Stand-in for AndroidPdfViewer's scroll handle contract (com.github.barteksc:android-pdf-viewer).
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * The library's contract also has methods to follow the scroll position, show, hide and remove the
 * handle.
 */
public interface ScrollHandle {
    /** Adds the handle to the view that shows the document. */
    void setupLayout(PDFView pdfView);

    /** Shows the page number, from 1. */
    void setPageNum(int pageNum);
}
