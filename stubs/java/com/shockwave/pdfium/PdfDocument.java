// Stand-in for PdfiumAndroid's PdfDocument (com.github.barteksc:pdfium-android): the document
// information the PDF view hands out (metadata and the bookmark tree).
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    /**
     * Only the title and author are here; the library's Meta also gives the subject, keywords,
     * creator, producer and dates.
     */
    public static class Meta {
        String title;
        String author;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return pageIdx;
        }
    }
}
