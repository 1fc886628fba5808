/*
 * Shows dialogs built by RandomUtils.createDialog on a given Activity. showLoading and dismiss
 * work as a pair on one instance: showLoading stores a loading dialog and a spinner animator in
 * fields, and dismiss cancels and clears both. showTips is static and builds a separate message
 * dialog whose button runs an optional callback and then closes it.
 */
package com.renralin.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralin.base.AdvBaseDialog;

/**
 * describe: 弹窗管理类
 */
public class AlertManager {
    private AdvBaseDialog dialog;

    private static AlertManager instance;
    private ValueAnimator animator;

    public interface ClickCallback {
        void onConfirm();
    }


    public void showLoading(Activity activity, String msg) {
        dialog = RandomUtils.createDialog(activity, "p_loading", "p_dialog");
        ImageView loadingIcon = (ImageView) dialog.findView("p_loading_iv");
        TextView content = (TextView) dialog.findView("play800_loading_tv");
        content.setText(msg);
        // Values 0 through 12 at 30 degrees each turn the icon in 30-degree steps, one full turn
        // per 960 ms; for example, the value 3 gives 90 degrees.
        animator = ValueAnimator.ofInt(0, 12);
        animator.setDuration(960);
        animator.setInterpolator(new LinearInterpolator());
        // The animation repeats indefinitely, so dismiss must cancel it.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed Integer, so it is converted through its string
                // form into a float.
                float step = Float.parseFloat(animation.getAnimatedValue() + "");
                loadingIcon.setRotation(30 * step);
            }
        });
        animator.start();
        dialog.show();
    }

    public void dismiss() {
        // Both fields are checked and nulled, so calling dismiss again, or before showLoading,
        // does nothing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    public static void showTips(Activity activity, String msg, final ClickCallback callback) {
        // A null activity or an empty message shows nothing and never calls the callback.
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final AdvBaseDialog dialog = RandomUtils.createDialog(activity, "p_tips", "p_tip_dialog");
        if (dialog != null) {
            TextView p_tips_text = (TextView) dialog.findView("p_tips_text");
            TextView p_tips_button = (TextView) dialog.findView("p_tips_button");
            p_tips_text.setText(msg);
            p_tips_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    // The callback runs before the dialog closes.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
