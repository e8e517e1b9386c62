/*
 * Keeps RadioGroupLayout to a single choice. When a child's checked state changes outside an
 * update already in progress, it unchecks the previously recorded button and then records the
 * changed button's id.
 */
package cn.com.zalrivik.venvy.view;

import android.widget.CompoundButton;

final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {

    final RadioGroupLayout owner;

    private RadioCheckListener(RadioGroupLayout radioGroupLayout) {
        owner = radioGroupLayout;
    }

    /**
     * The byte argument only selects this constructor and is otherwise ignored.
     */
    RadioCheckListener(RadioGroupLayout radioGroupLayout, byte marker) {
        this(radioGroupLayout);
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!owner.ignoreChange) {
            // Setting the flag first makes the change event from the button being unchecked return
            // immediately.
            owner.ignoreChange = true;
            if (owner.checkedId != -1) {
                owner.clearRadioChecked(owner.checkedId);
            }
            owner.ignoreChange = false;
            int id = button.getId();
            owner.setCheckedId(id);
        }
    }

}
