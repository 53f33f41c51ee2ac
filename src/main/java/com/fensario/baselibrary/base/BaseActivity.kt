/*
 * Base activity that wires a data-binding layout to a ViewModel and turns the ViewModel's UI
 * events into activity actions. onCreate drives a fixed order. onPreInit runs first. Then
 * initDataBinding sets the content view, obtains the ViewModel, binds it to the layout variable
 * and runs initData. The ViewModel is either the customViewModel override or one created from the
 * second generic type argument. Then the status bar is configured, the ViewModel's event streams
 * are observed, and initView and onPostInit run. The loading dialog from showLoading is kept in a
 * field, and onDestroy dismisses it and unbinds the layout.
 */
package com.fensario.baselibrary.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.fensario.baselibrary.StyleIds
import com.fensario.baselibrary.ViewIds
import com.fensario.baselibrary.statusbar.StatusBarUtils
import java.lang.reflect.ParameterizedType

abstract class BaseActivity<V : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {
    /**
     * DataBinding 实例
     */
    protected var binding: V? = null // DataBinding 实例
        /**
         * Assigned only in initDataBinding, so it stays null until onCreate has set the content
         * view.
         */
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
     * 获取布局 id
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 获取 ViewModel 的变量 id
     */
    abstract fun getBindingVariable(): Int
    /**
     * 提供资源end=======================================================================================
     */
    /**
     * 初始化流程：
     * 1.DataBinding初始化（同时初始化ViewModel与Activity数据）
     * 2.初始化状态栏
     * 3.初始化UI事件订阅
     * 4.初始化子Activity的View
     * 5.初始化之后的处理
     */
    /**
     * 生命周期：初始化之前，需在初始化之前处理的一些逻辑，例如获取外部传递的参数等
     * DataBinding初始化前（setContentView）的工作
     */
    open fun onPreInit() {}
    /**
     * 初始化Activity中的View，例如[View.setOnClickListener] [View.setOnTouchListener] [View.setLayoutParams]
     * 等等
     */
    open fun initView() {}

    /**
     * 初始化DataBinding
     */
    private fun initDataBinding(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView<V>(this, getLayoutId())
        variableId = getBindingVariable()
        // A non-null customViewModel is used as is and skips both the reflective lookup and
        // ViewModelProviders below.
        viewModel = customViewModel
        if (viewModel == null) {
            val modelClass: Class<*>
            // genericSuperclass is a ParameterizedType only when the class extends BaseActivity
            // directly with type arguments. For LoginActivity : BaseActivity<ActivityLoginBinding,
            // LoginViewModel>() the arguments are [ActivityLoginBinding, LoginViewModel], and
            // index 1 gives LoginViewModel. A subclass of LoginActivity sees a plain Class and
            // falls back to BaseViewModel.
            val type = javaClass.genericSuperclass
            modelClass = if (type is ParameterizedType) {
                type.actualTypeArguments[1] as Class<*>
            } else {
                //如果没有指定泛型参数，则默认使用BaseViewModel
                BaseViewModel::class.java
            }
            // ViewModelProviders keeps one instance per activity and class, so the same ViewModel
            // is returned after a configuration change.
            viewModel = createViewModel(this, modelClass as Class<VM>)
        }
        // If the layout declares no variable with the id from getBindingVariable, setVariable
        // returns false and the layout gets no ViewModel.
        binding!!.setVariable(variableId, viewModel)
        //页面生命周期监听
        lifecycle.addObserver(viewModel!!)
        //初始化数据
        initData(savedInstanceState)
    }

    /**
     * 初始化数据
     */
    open fun initData(savedInstanceState: Bundle?) {}
    open val customViewModel: VM?
        get() = null

    /**
     * 生命周期：初始化之后，需要在初始化结束后做的一些事情，例如自动打开键盘等
     */
    open fun onPostInit() {}
    /**
     * 初始化状态栏
     */
    fun initStatusBar() {
        // Only subclasses that override isTranslucentStatusBar to return true get the status bar
        // placeholder resized.
        if (isTranslucentStatusBar()) {
            StatusBarUtils.setTranslucentStatus(this)
            //当前为沉浸式状态栏，需为状态栏占位view设置高度，否则内容会在状态栏下面
            applyStatusBarMargin()
        } else {
            StatusBarUtils.setContentFitsSystemWindows(this, true)
        }
        // When setStatusBarDarkModeAuto reports false, the fixed color value is applied instead of
        // transparent.
        val darkModeSet: Boolean = StatusBarUtils.setStatusBarDarkModeAuto(this, true)
        val statusColor = if (!darkModeSet) 0x55000000
        else ContextCompat.getColor(this, android.R.color.transparent)
        //另外部分手机不支持状态栏背景设置，虽然设置了属性，但白色的背景图标仍然无法看清。可以设置状态栏半透明
        StatusBarUtils.setStatusBarColor(this, statusColor)
    }
    /**
     * 设置状态栏背景透明（全屏）
     * @return boolean true 背景透明，false 非透明
     */
    open fun isTranslucentStatusBar(): Boolean {
        return false
    }

    private fun applyStatusBarMargin() {
        try {
            // ViewIds.containerView is looked up in the layout just set, and a layout without that
            // id is left unchanged.
            val view: View? = findViewById<View>(ViewIds.containerView)
            if (view != null) {
                var params: ViewGroup.MarginLayoutParams
                // New params are built for the parent's type, with full width and a height equal
                // to the status bar height. A parent that is neither a RelativeLayout nor a
                // LinearLayout returns without touching the view.
                if (view.parent is RelativeLayout) {
                    params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            StatusBarUtils.getStatusBarHeight(this))
                } else if (view.parent is LinearLayout) {
                    params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            StatusBarUtils.getStatusBarHeight(this))
                } else {
                    return
                }
                view.layoutParams = params
            }
        } catch (e: Exception) {
            // Exceptions are only printed, so a failure here does not abort onCreate.
            e.printStackTrace()
        }
    }
    /**
     * 初始化观察者模式，viewModel与activity的交互使用
     */
    protected fun observeUiEvents() {
        // All streams are observed with this activity as lifecycle owner. stringEvent shows the
        // loading dialog with the sent text, and showEvent hides it.
        viewModel?.getEvents()?.stringEvent?.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                showLoading(s)
            }
        })
        viewModel?.getEvents()?.showEvent?.observe(this, object : Observer<Void?> {
            override fun onChanged(t: Void?) {
                dismissDialog()
            }
        })
        viewModel?.getEvents()?.mapEvent?.observe(this, object : Observer<Map<String, Any?>?> {
            override fun onChanged(t: Map<String, Any?>?) {
                // The map must hold the target Class under classKey and may hold a Bundle under
                // bundleKey; both are passed to navigate.
                val clsNm = t!![BaseViewModel.ExtraKeys.classKey] as Class<*>?
                val bundle = t[BaseViewModel.ExtraKeys.bundleKey] as Bundle?
                navigate(clsNm, bundle)
            }
        })
        viewModel?.getEvents()?.intentEvent?.observe(this, object : Observer<Intent?> {
            override fun onChanged(t: Intent?) {
                startActivity(t)
            }
        })
        viewModel?.getEvents()?.finishEvent?.observe(this, object : Observer<Void?> {
            override fun onChanged(t: Void?) {
                finish()
            }
        })
        viewModel?.getEvents()?.dismissEvent?.observe(this, object : Observer<Void?> {
            override fun onChanged(t: Void?) {
                // dismissEvent goes through onBackPressed rather than finish, so the activity's
                // back handling still applies.
                onBackPressed()
            }
        })
    }

    /**
     * 依据[ViewModel]的定义，创建一个ViewModel的实例
     */
    fun <T : ViewModel> createViewModel(activity: FragmentActivity, cls: Class<T>): T {
        return ViewModelProviders.of(activity).get(cls)
    }

    /**
     * 显示自定义Loading
     */
    open fun showLoading(text: String?) {
        try {
            // Any dialog still showing is closed before a new LoadingDialog replaces the field, so
            // repeated calls leave a single visible dialog.
            if (dialog != null) {
                if (dialog!!.isShowing()) {
                    dialog!!.dismiss()
                }
            }
            dialog = LoadingDialog(this@BaseActivity, StyleIds.loadingStyle)
            dialog!!.showMessage(text)
            dialog!!.setCancelable(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏自定义Loading
     */
    open fun dismissDialog() {
        // The reference is kept after dismissing, and the next showLoading call replaces it.
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * 定义页面跳转
     */
    fun navigate(clsNm: Class<*>?, mBundle: Bundle?) {
        // Builds an explicit intent for clsNm; extras are copied only when a bundle is given.
        val mIntent = Intent(this@BaseActivity, clsNm)
        if (mBundle != null) {
            mIntent.putExtras(mBundle)
        }
        startActivity(mIntent)
    }

    /**
     * load view
     */
    private var dialog: LoadingDialog? = null

    /**
     * =======生命周期函数=========================================================================================================
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onPreInit runs before setContentView, so binding and viewModel are still null inside it.
        onPreInit()
        //DataBinding 初始化流程 初始化DataBinding时会初始化ViewModel
        initDataBinding(savedInstanceState)
        // Status bar setup must follow setContentView because applyStatusBarMargin looks up a view
        // in the layout. observeUiEvents needs the ViewModel created just before.
        initStatusBar()
        observeUiEvents()
        initView()
        onPostInit()
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // The loading dialog is dismissed before unbinding so it is not left showing for a
        // destroyed activity.
        dismissDialog()
        if (binding != null) {
            binding!!.unbind()
        }
    }
}
