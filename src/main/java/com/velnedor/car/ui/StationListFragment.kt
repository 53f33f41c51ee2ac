/*
 * Shows a pull-to-refresh list of stations near the device's location. A refresh asks the
 * fragment's view model for a location, and each latitude and longitude pair it then emits through
 * nearbyLocationEvent makes loadStations request the list for this fragment's type. A successful
 * response fills the adapter and is handed to the activity-scoped MainViewModel. Clicking a row
 * posts a selection tagged with this fragment's index, while the adapter's lambda starts
 * navigation to the tagged station. initData must set up the list and refresh layout before
 * initListeners triggers the first refresh.
 */
package com.velnedor.car.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensario.baselibrary.base.BaseFragment
import com.fensario.baselibrary.network.retrofit.RetrofitClient
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velnedor.car.R
import com.velnedor.car.Request.APIInterface
import com.velnedor.car.Request.ResponseWrapper
import com.velnedor.car.binding.StationListBaseBinding
import com.velnedor.car.entity.StationInfoBean

class StationListFragment : BaseFragment<StationListBaseBinding, StationListViewModel>(), View.OnClickListener,
    OnRefreshListener, OnLoadMoreListener {

    /**
     * Set once a response succeeds and never cleared, so a later failure keeps the old list
     * visible instead of covering it with the retry layout.
     */
    private var hasData = false
    /**
     * Scoped to the host activity so other fragments share this instance; it needs the fragment
     * attached, since activity!! throws otherwise.
     */
    private val mainViewModel: MainViewModel by lazy {
        createActivityViewModel(activity!!, MainViewModel::class.java)
    }

    private val adapter: StationListAdapter by lazy {
        StationListAdapter(context!!, this, {
            val entity = it?.tag as? StationInfoBean
            if (entity != null) {
                mainViewModel.launchNavigation(entity.station_name, entity.latitude, entity.longitude)
            }
        }, -1)
    }
    /**
     * Both arguments come from newInstance; a fragment created without them throws on first
     * access.
     */
    private val type by lazy {
        arguments!!.get("type") as String
    }

    private val index by lazy {
        arguments!!.get("index") as Int
    }

    companion object {
        fun newInstance(index: Int, type: String): StationListFragment {
            val bundle = Bundle().apply {
                putString("type", type)
                putInt("index", index)
            }
            return StationListFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Each call sends a new request for the given coordinates; the refresh spinner stops when its
     * response arrives, whether it failed or not.
     */
    private fun loadStations(latitude: Double, longitude: Double) {
        val request = RetrofitClient.getInstance().create(APIInterface::class.java)
            .getStationList(viewModel!!.createStationListRequest(latitude, longitude, type))
        request.observe(
            this
        ) {
            // A null response or any nonzero resultCode counts as failure.
            if (null == it || it.resultCode != 0) {
                updateEmptyState(it)
            } else {
                hasData = true
                showStations(it.data)
            }
            binding?.refreshLayout?.finishRefresh()
        }
    }

    private fun updateEmptyState(response: ResponseWrapper<List<StationInfoBean>>?) {
        binding?.retryLayout?.visibility = if (!hasData) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    private fun showStations(data: List<StationInfoBean>) {
        binding?.retryText?.visibility = View.INVISIBLE
        adapter.setData(data)
        // The list is always stored and posted under 0, whatever this fragment's index or type.
        mainViewModel.putStations(0, data)
        mainViewModel.postStationList(0)
        // An empty success still shows the retry layout, but with the not_found text, so tapping
        // it searches again.
        if (data.isEmpty()) {
            binding?.failText?.setText(R.string.not_found)
            binding?.retryLayout?.visibility = View.VISIBLE
        } else {
            binding?.failText?.setText(R.string.refresh)
            binding?.retryLayout?.visibility = View.INVISIBLE
        }
    }

    private fun scrollToPosition(layoutManager: LinearLayoutManager, index: Int) {
        layoutManager.scrollToPositionWithOffset(index, 0)
    }

    /**
     * Passing -1 only clears the adapter's selection; any other index is also scrolled to the top
     * of the list with no offset.
     */
    fun selectPosition(index: Int) {
        adapter.setSelectedIndex(index)
        if (-1 != index) {
            val layoutManager = binding?.recyclerView?.layoutManager as LinearLayoutManager
            if (null != layoutManager) {
                scrollToPosition(layoutManager, index)
            }
        }
    }

    fun refresh() {
        binding?.refreshLayout?.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    // Refreshing asks for a new location; the stations are loaded once it arrives.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel?.requestLocation()
    }

    override fun onClick(v: View?) {
        val entity = v?.tag as? StationInfoBean
        if (entity != null) {
            mainViewModel.postStationSelection(entity, index)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int =
        R.layout.station_list_fragment

    override fun initData() {
        super.initData()
        viewModel?.setMainViewModel(mainViewModel)
        binding?.recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }

        binding?.refreshLayout?.apply {
            setRefreshHeader(ClassicsHeader(this@StationListFragment.context))
            setRefreshFooter(ClassicsFooter(this@StationListFragment.context))
            setEnableLoadMore(false)
            // autoRefresh starts nothing while refresh is disabled, so it stays enabled
            setEnableRefresh(true)
            setOnRefreshListener(this@StationListFragment)
        }
        // Hiding the retry layout first avoids a second tap while autoRefresh runs onRefresh and
        // asks for a new location.
        binding?.retryLayout?.setOnClickListener {
            it.visibility = View.INVISIBLE
            binding?.refreshLayout?.autoRefresh()
        }
    }

    override fun getBindingVariable(): Int {
        return 1
    }

    override fun initListeners() {
        super.initListeners()
        // Bound to the fragment's lifecycle, so every location the view model emits while it is
        // active reloads the stations.
        viewModel?.nearbyLocationEvent?.observe(this) {
            loadStations(it.first, it.second)
        }
        binding?.refreshLayout?.autoRefresh()
    }
}
