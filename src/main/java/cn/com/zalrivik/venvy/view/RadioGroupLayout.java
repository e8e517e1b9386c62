/*
 * Vertical LinearLayout that keeps at most one RadioButton checked among its descendants,
 * including buttons nested inside child groups. The checked button is tracked by view id in
 * checkedId, with -1 meaning none. ignoreChange blocks re-entry while the previous button is being
 * unchecked. The constructor creates a RadioCheckListener and installs a RadioGroupChildListener
 * as the real hierarchy listener. addView also scans each incoming subtree, so a button that
 * arrives already checked replaces the current choice.
 */
package cn.com.zalrivik.venvy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码实现用于判断是否有控件被选中(只支持单选)
 */
@SuppressWarnings("unused")
public class RadioGroupLayout extends LinearLayout {

    /**
     * Buttons are found again by their view id, so each needs a distinct id for the right one to
     * be cleared.
     */
    int checkedId = -1;
    /**
     * Set only around clearRadioChecked calls, so that unchecking does not count as a new
     * selection.
     */
    boolean ignoreChange = false;
    private RadioGroupListener listener;
    /**
     * One listener instance is shared by every button. It is package-visible so other classes in
     * the package can reach it.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private RadioGroupChildListener hierarchyListener;

    public RadioGroupLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        checkedChangeListener = new RadioCheckListener(this, (byte) 0);
        hierarchyListener = new RadioGroupChildListener(this, (byte) 0);
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    /**
     * Records the new checked id. It is called by RadioCheckListener and by addView.
     */
    final void setCheckedId(int id) {
        checkedId = id;
        if (listener != null) {
            RadioGroupListener groupListener = listener;
            int currentId = checkedId;
        }
    }

    final void clearRadioChecked(int id) {
        // findViewById searches this layout's whole subtree. A missing id, or a view that is not a
        // RadioButton, leaves everything unchanged.
        View radioButton = findViewById(id);
        if (radioButton != null && radioButton instanceof RadioButton) ((RadioButton) radioButton).setChecked(false);
    }

    /**
     * Depth-first and recursive: a RadioButton yields itself, a ViewGroup yields everything found
     * in its children, and any other view yields an empty list.
     */
    final List<RadioButton> findRadioButtons(View view) {
        List<RadioButton> buttons = new ArrayList<RadioButton>();
        if (view instanceof RadioButton) {
            buttons.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                buttons.addAll(findRadioButtons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return buttons;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When one added subtree holds several checked buttons, the last one in traversal order
        // wins, because each clears the one before it. For example, with buttons 5 and 7 both
        // checked, checkedId ends as 7.
        List<RadioButton> buttons = findRadioButtons(child);
        if (buttons != null && buttons.size() > 0) {
            for (RadioButton button : buttons) {
                if (button.isChecked()) {
                    ignoreChange = true;
                    if (checkedId != -1) {
                        clearRadioChecked(checkedId);
                    }
                    ignoreChange = false;
                    setCheckedId(button.getId());
                }
            }
        }

        // checkedId is updated before the child is attached, so clearRadioChecked cannot find the
        // new button itself.
        super.addView(child, index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only RadioLayoutParams pass this check.
        return params instanceof RadioLayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get WRAP_CONTENT in both directions.
        return new RadioLayoutParams();
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }

    @SuppressLint("NewApi")
    @Override
    public void onInitializeAccessibilityEvent(
            AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility events and node info report this class name instead of LinearLayout.
        event.setClassName(RadioGroupLayout.class.getName());
    }

    @SuppressLint("NewApi")
    @Override
    public void onInitializeAccessibilityNodeInfo(
            AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(RadioGroupLayout.class.getName());
    }

    @Override
    public void setOnHierarchyChangeListener(
            OnHierarchyChangeListener listener) {
        // The caller's listener becomes a delegate of the internal one, so the internal listener
        // set in the constructor stays installed.
        hierarchyListener.delegate = listener;
    }

}
