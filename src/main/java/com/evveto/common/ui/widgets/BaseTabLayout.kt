package com.evveto.common.ui.widgets

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.enums.CodeType
import com.google.android.material.tabs.TabLayout

/**
 * Base of the paid side's camera: builds the screen in [initViews], then [onAfterCreate]; the
 * document-scan tabs (single page, multi page) report to [onTabSelected]; [onFinishFlow] runs when
 * the screen finishes.
 */
abstract class BaseTabLayout : AppCompatActivity() {

    abstract fun initViews()

    abstract fun onAfterCreate()

    abstract fun onTabSelected(position: Int)

    abstract fun onFinishFlow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        onAfterCreate()
    }

    /** Document scan gets the single/multi page tabs; other types show no tabs. */
    fun initTabLayout(tabLayout: TabLayout, type: Int) {
        if (type != CodeType.ONE_CODE.code) {
            tabLayout.visibility = View.GONE
            return
        }
        tabLayout.addTab(tabLayout.newTab().setText("单页拍摄"))
        tabLayout.addTab(tabLayout.newTab().setText("多页拍摄"))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                this@BaseTabLayout.onTabSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) onFinishFlow()
    }
}
