package com.renralin.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renralin.util.RandomUtils;

/**
 * A dialog made from a layout and a style given by name; its views are found by id name.
 */
public class AdvBaseDialog extends Dialog {
    public AdvBaseDialog(Context context, String layoutName, String styleName) {
        super(context, RandomUtils.getResourceId(context, "style", styleName));
        setContentView(RandomUtils.getResourceId(context, "layout", layoutName));
    }

    public View findView(String idName) {
        return findViewById(RandomUtils.getResourceId(getContext(), "id", idName));
    }
}
