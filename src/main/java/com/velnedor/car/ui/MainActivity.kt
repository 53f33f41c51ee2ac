/*
 * Hosts the station map and station-info screens and picks what to show from the launch intent's
 * "type" extra. It also runs a repeating location client that reports to the view model. Launcher
 * builds the intent used by the push receiver. handleLaunchIntent reads that intent on setup and
 * again in onNewIntent. setupContent creates the location client, adds the single StationFragment
 * and then handles the launch intent. showStationInfo and showStationFragmentInfo push and pop the
 * info fragment under a shared back-stack name.
 */
package com.velnedor.car.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.fensario.baselibrary.base.BaseActivity
import com.velnedor.car.R
import com.velnedor.car.binding.PaySuccessBaseBinding
import com.velnedor.car.entity.StationInfoBean
import com.velnedor.car.floatcontrol.FloatBallController

class MainActivity : BaseActivity<PaySuccessBaseBinding, MainViewModel>() {

    companion object Launcher {
        /**
         * NEW_TASK lets callers with a non-activity context, such as the broadcast receiver, start
         * this activity; a null data is still put as the "data" extra.
         */
        fun startActivityWith(context: Context, type: Int, data: StationInfoBean? = null) {
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.putExtra("type", type)
            mainIntent.putExtra("data", data)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(mainIntent)

        }

    }

    /**
     * Stays null until setupContent runs, so the null-safe start, stop and destroy calls do
     * nothing before then.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * One StationFragment per activity instance; it is created on first use and shared by
     * setupContent, refreshList and resetFilter.
     */
    private val stationFragment: StationFragment by lazy {
        StationFragment.newInstance()
    }

    private fun broadcastIntent(intent: Intent) {
        sendBroadcast(intent)
    }

    /**
     * Returns true only after starting the home intent; it returns false when no activity resolves
     * it or when starting throws.
     */
    private fun startHomeActivity(context: Context): Boolean {
        try {
            val mainIntent = Intent(Intent.ACTION_MAIN)
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mainIntent.addCategory(Intent.CATEGORY_HOME)
            if (canResolveIntent(context, mainIntent)) {
                context.startActivity(mainIntent)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Each call hides contentFrame and replaces contentInfo with a new StationInfoFragment,
     * recorded under the name that showStationFragmentInfo later pops.
     */
    private fun showStationInfo(data: StationInfoBean, isOnline: Int = 0) {
        binding?.contentFrame?.visibility = View.INVISIBLE
        supportFragmentManager.beginTransaction()
            .apply {
                replace(
                    R.id.contentInfo,
                    StationInfoFragment.newInstance(data, isOnline),
                )
                addToBackStack("stationInfoFragment")
            }
            .commit()
    }

    private fun handleLaunchIntent(intent: Intent?, isNewIntent: Boolean = false) {
        // A missing extra reads as 0 and a null intent gives null, so neither matches a branch.
        // Type 3, and the refresh in type 1, act only for a new intent and not on first setup.
        when (intent?.getIntExtra("type", 0)) {
            3 -> {
                if (isNewIntent) {
                    showInfoGroup()
                }
            }
            1 -> {
                showMapView()
                if (isNewIntent) {
                    showStationFragmentInfo()
                    stationFragment.refreshList()
                }
            }
            2 -> {
                // Type 2 needs a StationInfoBean under "data"; without one the intent is ignored.
                val data = intent?.getParcelableExtra<StationInfoBean>("data")
                if (data != null) {
                    showMapView()
                    showStationInfo(data)
                }
            }
        }
    }

    private fun initLocationClient() {
        val mLocationOption = AMapLocationClientOption()
        locationClient = AMapLocationClient(this.applicationContext)
        // The view model is cast to the location listener, so it has to implement
        // AMapLocationListener or this cast throws.
        locationClient?.setLocationListener(
            viewModel as AMapLocationListener,
        )
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Timeout and interval are both 10 000 ms; with once-location off the client keeps
        // reporting each interval until it is stopped in onPause.
        mLocationOption.httpTimeOut = 10 * 1000
        mLocationOption.interval = 10 * 1000L
        mLocationOption.isNeedAddress = false
        mLocationOption.isOnceLocation = false
        mLocationOption.isOnceLocationLatest = true
        locationClient?.setLocationOption(mLocationOption)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        super.initView()
        // The home button starts the floating ball with true before leaving for the home screen,
        // while onResume starts it with false.
        binding?.ivHome?.setOnClickListener {
            FloatBallController.startFloatBallAsync(application, true)
            startHomeActivity(this@MainActivity)
        }
        LocationPermissions.showLocationWithPermissionCheck(this)

        binding?.ivMainBack?.setOnClickListener {
            showMapView()
        }
    }

    override fun getBindingVariable(): Int {
        return 1
    }

    override fun onPostInit() {
        super.onPostInit()
        // Each event carries a pair: the station data and the isOnline value handed to
        // showStationInfo.
        viewModel?.selectedStationEvent?.observe(this) {
            showStationInfo(it.first, it.second)
        }
        viewModel?.reloadEvent?.observe(this) {
            showStationFragmentInfo()
        }
        viewModel?.stationListEvent?.observe(this) {

        }
        viewModel?.stationFocusEvent?.observe(this) {

        }
        viewModel?.stationDetailEvent?.observe(this) {

        }
        // A navigation intent from the view model is sent as a broadcast, and then the floating
        // ball starts with true, as on the home button.
        viewModel?.navigationIntentEvent?.observe(this) {
            broadcastIntent(it)
            FloatBallController.startFloatBallAsync(application, true)
        }
        viewModel?.favoriteEvent?.observe(this) {

        }
    }

    @SuppressLint("WrongConstant")
    fun canResolveIntent(context: Context, intent: Intent?): Boolean {
        val packageManager: PackageManager = context.packageManager
        // Returns true when at least one activity matches; a null intent throws on the !! before
        // any query.
        val list = packageManager.queryIntentActivities(intent!!, 1)
        return list.size > 0
    }

    fun setupContent() {
        initLocationClient()
        // The station list is added, not replaced, and put on the back stack; the launch intent is
        // handled only after this transaction is committed.
        supportFragmentManager.beginTransaction()
            .apply {
                add(
                    R.id.content,
                    stationFragment,
                )
                addToBackStack("stationFragment")
            }
            .commit()
        handleLaunchIntent(this.intent)
    }

    /**
     * Back never pops fragments or finishes here; it always tries to open the home screen instead.
     */
    override fun onBackPressed() {
        startHomeActivity(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("TAG", "onNewIntent: ")
        handleLaunchIntent(intent, true)

    }

    override fun onPause() {
        super.onPause()
        locationClient?.stopLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LocationPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        Log.d("TAG", "onResume: ")
        FloatBallController.startFloatBallAsync(application, false)
        locationClient?.startLocation()
    }

    private fun showInfoGroup() {
        // showStationFragmentInfo makes contentFrame visible, so it is hidden again afterwards and
        // only group shows; showMapView reverses this.
        showStationFragmentInfo()
        binding?.contentFrame?.visibility = View.INVISIBLE
        binding?.group?.visibility = View.VISIBLE
    }

    private fun showMapView() {
        binding?.contentFrame?.visibility = View.VISIBLE
        binding?.group?.visibility = View.GONE
    }

    private fun showStationFragmentInfo() {
        binding?.contentFrame?.visibility = View.VISIBLE
        // Inclusive popping removes the station-info entry and everything above it, so stacked
        // info screens close together; with no such entry nothing is popped.
        supportFragmentManager.popBackStack(
            "stationInfoFragment",
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )
        stationFragment.resetFilter()
    }

}
