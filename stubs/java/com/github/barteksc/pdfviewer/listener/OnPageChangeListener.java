// Stand-in for AndroidPdfViewer's page-change listener (com.github.barteksc:android-pdf-viewer).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /**
     * @param page      the page now shown, from 0
     * @param pageCount pages of the document
     */
    void onPageChanged(int page, int pageCount);
}
