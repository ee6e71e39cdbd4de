/*
 * Hosts the place picker: onCreate builds the layout from the saved state, makes it the content
 * view, then creates the presenter over that layout and a repository.
 */
package com.renvodex.locationselect

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import org.jetbrains.anko.setContentView

/**
 * 选择门店/地点（dortaren://page/ChooseLocation）：界面是 Anko 写的 LocationSelectLayout，
 * 逻辑在 LocationSelectPresenter；结果以 "choose_location" 本地广播回传。
 */
class LocationSelectActivity : AppCompatActivity() {

    private lateinit var layout: LocationSelectLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout = LocationSelectLayout(savedInstanceState)
        layout.setContentView(this)
        val presenter = LocationSelectPresenter(this, layout, LocationSelectRepository(this))
        // The layout gets its presenter before start() runs.
        layout.setPresenter(presenter)
        presenter.start()
    }

    override fun onBackPressed() {
        // super is not called, so the default finish is skipped and the layout's own onBackPressed
        // decides what Back does.
        layout.onBackPressed()
    }
}
