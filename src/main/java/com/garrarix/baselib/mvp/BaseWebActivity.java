package com.garrarix.baselib.mvp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens that host web pages.
 */
public abstract class BaseWebActivity<P extends BasePresenter> extends BaseActivity<P> {

    /**
     * PDF files already downloaded to local storage, keyed by the URL they came from; the PDF
     * viewer opens the local copy when its URL is found here.
     */
    public static final Map<String, File> localPDF = new HashMap<>();
}
