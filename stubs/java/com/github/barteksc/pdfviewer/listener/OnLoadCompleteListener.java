// Stand-in for AndroidPdfViewer's load listener (com.github.barteksc:android-pdf-viewer).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    /**
     * @param nbPages pages of the loaded document
     */
    void loadComplete(int nbPages);
}
