package com.velnedor.car.floatball;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.velnedor.car.R;
import com.velnedor.car.floatcontrol.StateCodes;
import com.velnedor.car.ui.MainActivity;

/**
 * The floating ball: icon_float_ball drawn in the colour of its state. A tap reports 0 to the
 * listener and brings MainActivity back to the front.
 */
public final class FloatBallView extends ImageView {

    public interface Listener {
        void onStateChange(int arg);
    }

    private Listener listener;
    private int floatBallState = StateCodes.getInactiveState();

    public FloatBallView(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        setImageResource(R.drawable.icon_float_ball);
        setState(floatBallState);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FloatBallView.this.listener != null) {
                    FloatBallView.this.listener.onStateChange(0);
                }
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getContext().startActivity(intent);
            }
        });
    }

    public int getFloatBallState() {
        return floatBallState;
    }

    /**
     * Active shows the icon as it is; inactive greys it, paused tints it amber, stopped red.
     */
    public void setState(int state) {
        floatBallState = state;
        if (state == StateCodes.getActiveState()) {
            clearColorFilter();
        } else if (state == StateCodes.getPausedState()) {
            setColorFilter(0xFFFFB300, PorterDuff.Mode.SRC_IN);
        } else if (state == StateCodes.getStoppedState()) {
            setColorFilter(0xFFE53935, PorterDuff.Mode.SRC_IN);
        } else {
            setColorFilter(0xFF9E9E9E, PorterDuff.Mode.SRC_IN);
        }
    }

    public void release() {
        listener = null;
        setOnClickListener(null);
    }
}
