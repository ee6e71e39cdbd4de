// Stand-in for com.contrarywind.interfaces.IPickerViewData of the Android-PickerView wheel library, not served for support library 28.
package com.contrarywind.interfaces;

/**
 * An item a picker wheel can show: the wheel displays getPickerViewText() for each row.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
