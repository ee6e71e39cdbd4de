/*
 * Clickable span that carries a table's HTML; subclasses supply newInstance to create copies, and
 * the HTML is set separately.
 */
package com.syvinia.utils.htmltaghander;

import android.text.style.ClickableSpan;

public abstract class ClickableTableSpan extends ClickableSpan {

    public abstract ClickableTableSpan newInstance();

    protected String tableHtml;

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }

    public String getTableHtml() {
        return tableHtml;
    }
}
