package com.fensario.baselibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensario.baselibrary.DrawableIds;
import com.fensario.baselibrary.LayoutIds;
import com.fensario.baselibrary.ViewIds;

/**
 * 显示加载动画的Dialog
 */

public class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private TextView messageView;
    private AnimationDrawable animation;
    /**
     * Handler() binds to the Looper of the constructing thread, so construct the dialog on a
     * looper thread.
     */
    private Handler handler = new Handler();
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                dismiss();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The views are looked up here so the fields are set before showMessage uses them.
        initViews();
    }

    private void initViews() {
        setContentView(LayoutIds.loadingLayout);
        loadingImage = findViewById(ViewIds.loadingImage);
        messageView = findViewById(ViewIds.loadingMessage);
    }

    public void showMessage(String message) {
        loadingImage.setImageResource(DrawableIds.loadingIcon);
        // A null or empty message leaves the message view unchanged, so text from an earlier call
        // may stay visible.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        // The loadingIcon drawable must be an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) loadingImage.getDrawable();
        animation.start();
        // Back and outside touches are ignored; only dismiss() closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any queued dismissRunnable so it cannot run after the dialog has stopped.
        handler.removeCallbacks(dismissRunnable);
    }
}
