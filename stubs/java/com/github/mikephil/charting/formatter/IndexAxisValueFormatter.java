// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting): a plain line-chart renderer with the API the app calls.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Labels an axis index with the string at that index. */
public class IndexAxisValueFormatter extends ValueFormatter {
    private List<String> mValues = new ArrayList<>();

    public IndexAxisValueFormatter() {
    }

    public IndexAxisValueFormatter(String[] values) {
        if (values != null) for (String v : values) mValues.add(v);
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        if (values != null) mValues.addAll(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.size() || index != (int) value) return "";
        return mValues.get(index);
    }

    /**
     * A live List here; the library's getValues and setValues use String arrays.
     */
    public List<String> getValues() { return mValues; }

    public void setValues(List<String> values) { mValues = values == null ? new ArrayList<String>() : values; }
}
