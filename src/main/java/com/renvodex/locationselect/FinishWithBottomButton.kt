/*
 * Reports a bottom-button index to the presenter as JSON, e.g. 2 gives {"bottomButtonIndex":"2"},
 * then finishes the activity.
 */
package com.renvodex.locationselect

import com.alibaba.fastjson.JSONObject

internal fun finishWithBottomButton(jsonObject: JSONObject, index: Int, layout: LocationSelectLayout) {
    layout.mPresenter?.onJsCallback(0, "{\"bottomButtonIndex\":\"${index}\"}")
    layout.activity.finish()
}
