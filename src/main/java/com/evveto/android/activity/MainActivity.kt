/*
 * Hosts the bottom-navigation shell: a NavHostFragment declared in the layout decides which
 * fragment is shown, and the bottom navigation view is bound to its NavController. initData runs
 * AppInitializer.initialize, and initView only wires the navigation. The binding is inflated
 * lazily and sets the content view on first use. setupNavigation reads binding before it looks up
 * the nav host fragment, so the layout that holds that fragment is already in place.
 */
package com.evveto.android.activity

import android.view.LayoutInflater
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.blankj.utilcode.util.ActivityUtils
import com.evveto.android.R
import com.evveto.common.ui.base.BaseActivity
import databinding.ActivityMainBinding
import utils.AppInitializer

class MainActivity : BaseActivity() {
    /**
     * Assigned in setupNavigation; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navHostFragment: NavHostFragment

    // 通过反射创建视图绑定并设置为内容视图
    private val binding: ActivityMainBinding by lazy {
        val inflated = ActivityMainBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityMainBinding
        setContentView(inflated.root)
        inflated
    }

    private fun setupNavigation() {
        // 底部导航栏样式
        binding.bottomNavigationView.itemIconTintList = null  // 不着色，显示图标原色
        binding.bottomNavigationView.itemBackground = null    // 移除默认背景
        
        // The id must name a NavHostFragment in the inflated layout; the cast throws if the lookup
        // finds nothing or finds a different fragment type.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment

        // Selecting a menu item navigates to the destination with the matching id, and the
        // selected item follows the controller's current destination.
        binding.bottomNavigationView.setupWithNavController(navHostFragment.navController)
        
        // 设置底部导航图标大小
        binding.bottomNavigationView.setItemIconSize(
            resources.getDimensionPixelSize(R.dimen.bottom_nav_icon_size)
        )
    }

    override fun initData() {
        AppInitializer.initialize()
    }

    override fun initView() {
        setupNavigation()
    }

    companion object {
        fun startMainActivity() {
            ActivityUtils.startActivity(MainActivity::class.java)
        }
    }
}
