/*
 * Base fragment that inflates a data-binding layout and binds a fragment-scoped ViewModel to it,
 * following both the fragment and view lifecycles. onCreate runs initParams, and onCreateView
 * inflates the binding from getLayoutId. onViewCreated then obtains the ViewModel, binds it and
 * subscribes to its events, then calls initData and initListeners in that order. The ViewModel is
 * either customViewModel or one built from the second generic type argument. onDestroyView unbinds
 * the layout and calls releaseResources, so every recreated view goes through the onViewCreated
 * steps again.
 */
package com.fensario.baselibrary.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<V : ViewDataBinding, VM : BaseViewModel> : Fragment() {
    /**
     * DataBinding 实例
     */
    protected var binding: V? = null // DataBinding 实例
        private set

    /**
     * ViewModel 实例
     */
    protected var viewModel: VM? = null // ViewModel 实例
        private set

    /**
     * BR_==(BR类中id)
     */
    private var variableId = 0 // BR_==(BR类中id)

    /**
     * 提供资源start=====================================================================================
     */
    /**
     * 获取 ViewModel 的变量 id
     */
    abstract fun getBindingVariable(): Int

    /**
     * 获取布局 id
     */
    @LayoutRes
    abstract fun getLayoutId(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int

    /**
     * 提供资源end=======================================================================================
     */
    private fun initBinding() {
        variableId = getBindingVariable()
        // Runs on each onViewCreated. ViewModelProviders returns the same instance for this
        // fragment and class, so a recreated view is bound to the existing ViewModel.
        viewModel = customViewModel
        if (viewModel == null) {
            val modelClass: Class<*>
            val type = javaClass.genericSuperclass
            // For HomeFragment : BaseFragment<FragmentHomeBinding, HomeViewModel>() this yields
            // HomeViewModel. A class extending HomeFragment falls back to BaseViewModel because
            // its generic superclass is not parameterized.
            modelClass = if (type is ParameterizedType) {
                type.actualTypeArguments[1] as Class<*> //取第二个
            } else {
                //如果没有指定泛型参数，则默认使用BaseViewModel
                BaseViewModel::class.java
            }
            viewModel = createFragmentViewModel(this, modelClass as Class<VM>)
        }
        // binding is set here because onCreateView runs before onViewCreated.
        binding!!.setVariable(variableId, viewModel)
        //页面生命周期监听
        lifecycle.addObserver(viewModel!!)
    }

    /**
     * 依据[ViewModel]的定义，创建一个ViewModel的实例
     */
    fun <T : ViewModel> createFragmentViewModel(fragment: Fragment, cls: Class<T>): T {
        return ViewModelProviders.of(fragment).get(cls)
    }

    /**
     * 依据[ViewModel]的定义，创建一个ViewModel的实例（activity范畴）
     */
    fun <T : ViewModel> createActivityViewModel(activity: FragmentActivity, cls: Class<T>): T {
        // Scoped to the host activity, so fragments of the same activity asking for the same class
        // share one instance.
        return ViewModelProviders.of(activity).get(cls)
    }

    /**
     * 初始化数据
     */
    open fun initData() {}
    open val customViewModel: VM?
        get() = null
    /**
     * 需要释放的onDestroyView资源
     */
    open fun releaseResources() {}
    /**
     * 初始化监听
     */
    open fun initListeners() {}
    /**
     * 初始化参数信息（在onCreate中执行）
     */
    open fun initParams() {}
    /**
     * 初始化订阅事件（订阅ViewModel的每一次事件，例如消息更新）
     */
    protected fun observeUiEvents() {
        // Observers use viewLifecycleOwner, so they are removed with the view and registered
        // afresh for the next view without accumulating.
        val events = viewModel!!.getEvents()
        // stringEvent and showEvent get no-op observers, so loading events have no effect in a
        // fragment; intentEvent is not observed here.
        events.stringEvent!!.observe(viewLifecycleOwner, EmptyStringObserver)
        events.showEvent!!.observe(viewLifecycleOwner, EmptyVoidObserver)
        // mapEvent, finishEvent and dismissEvent are observed only when the ViewModel provides
        // them; finish and back act on the host activity.
        if (events.mapEvent != null) events.mapEvent!!.observe(viewLifecycleOwner,
                object : Observer<Map<String, Any?>?> {
                    override fun onChanged(t: Map<String, Any?>?) {
                        val clsNm = t!![BaseViewModel.ExtraKeys.classKey] as Class<*>?
                        val bundle = t[BaseViewModel.ExtraKeys.bundleKey] as Bundle?
                        navigate(clsNm, bundle)
                    }
                })
        if (events.finishEvent != null) events.finishEvent!!.observe(viewLifecycleOwner,
                object : Observer<Void?> {
                    override fun onChanged(t: Void?) {
                        requireActivity().finish()
                    }
                })
        if (events.dismissEvent != null) events.dismissEvent!!.observe(viewLifecycleOwner,
                object : Observer<Void?> {
                    override fun onChanged(t: Void?) {
                        requireActivity().onBackPressed()
                    }
                })
    }

    /**
     * 定义页面跳转
     */
    fun navigate(clsNm: Class<*>?, mBundle: Bundle?) {
        // Explicit intent built from the fragment's context; extras are added only for a non-null
        // bundle.
        val mIntent = Intent(context, clsNm)
        if (mBundle != null) {
            mIntent.putExtras(mBundle)
        }
        startActivity(mIntent)
    }
    /**
     * =======生命周期函数=========================================================================================================
     */
    /**
     * 初始化参数信息
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParams()
    }

    /**
     * 初始化Binding
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = DataBindingUtil.inflate<V>(inflater, getLayoutId(inflater, container, savedInstanceState), container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is unbound before releaseResources, so subclass cleanup runs after the
        // layout has been detached from its views.
        if (binding != null) {
            binding!!.unbind()
        }
        releaseResources()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //DataBinding 初始化流程 初始化DataBinding时会初始化ViewModel
        initBinding()
        observeUiEvents()
        //DataBinding初始化后，进一步可以做数据初始化（例如current Activity中 getIntent获取相关的属性值设置到DataBinding）
        initData()
        //DataBinding初始化后，初始化监听
        initListeners()
    }

    /**
     * 空消息观察者
     */
    private object EmptyStringObserver : Observer<String?> {
        /**
         * Accepts and discards each value.
         */
        override fun onChanged(t: String?) {}
    }

    private object EmptyVoidObserver : Observer<Void?> {
        override fun onChanged(t: Void?) {}
    }
}
