/*
 * Reads this package's own version name from the package manager and shows it, formatted, in the
 * version text each time the page is created.
 */
package com.evveto.common.activity

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.evveto.common.R
import com.evveto.common.ui.base.BaseActivity

/** The app's name and version. */
class AboutActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_about)
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.tvAboutVersion)!!.text = getString(R.string.mine_version, version)
    }

    override fun initData() {
    }

    companion object {
        fun start() {
            ActivityUtils.startActivity(AboutActivity::class.java)
        }
    }
}
