// Stand-in for the Android-PickerView library: a Dialog holding the app's custom header layout
// above a NumberPicker that lists the items.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OnOptionsSelectListener listener;
    private final Dialog dialog;
    private final LinearLayout root;
    private final NumberPicker picker;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder builder) {
        listener = builder.selectListener;
        root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        // The library shows options on its own WheelView, whereas this stub uses a platform
        // NumberPicker.
        picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        root.addView(picker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(builder.context);
        dialog.setContentView(root);
    }

    public void setPicker(List<T> list) {
        items = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            picker.setDisplayedValues(labels);
        }
    }

    public void setSelectOptions(int option) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(option, picker.getMaxValue())));
    }

    public void show() {
        dialog.show();
    }

    /** Reports the currently selected index to the select listener (nothing when there are no items). */
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            // With a single column, the second and third indexes are always 0 here, while the
            // library reports each wheel's index.
            listener.onOptionsSelect(picker.getValue(), 0, 0, root);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
