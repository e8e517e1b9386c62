/*
 * Wires the radio buttons inside children added to a RadioGroupLayout to the group's shared
 * checked-change listener, and unwires them when those children are removed. On an add, each
 * button found through the owner's findRadioButtons gets the listener, and on API 17 and above a
 * button with no id first gets a generated one. On a removal, each found button has its listener
 * cleared. Events for other parents skip this wiring, but every event is then passed on to the
 * optional delegate.
 */
package cn.com.zalrivik.venvy.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.Iterator;
import java.util.List;

final class RadioGroupChildListener implements ViewGroup.OnHierarchyChangeListener{
     /**
      * Optional second listener that receives every add and remove event after this one has
      * handled it.
      */
     ViewGroup.OnHierarchyChangeListener delegate;
    final RadioGroupLayout owner;
    private RadioGroupChildListener(RadioGroupLayout owner) {
        this.owner = owner;
    }

    @SuppressLint("NewApi")
    public final void onChildViewAdded(View parent, View child) {
        if(parent == owner) {
            List buttons = owner.findRadioButtons(child);
            if(buttons != null && buttons.size() > 0) {
                Iterator iterator = buttons.iterator();

                while(iterator.hasNext()) {
                    RadioButton button = (RadioButton)iterator.next();
                    // Buttons without an id get a generated one so the group can track them
                    if(button.getId() == View.NO_ID && Build.VERSION.SDK_INT >= 17) {
                        button.setId(View.generateViewId());
                    }

                    button.setOnCheckedChangeListener(owner.checkedChangeListener);
                }
            }
        }

        if(delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }

    }

    public final void onChildViewRemoved(View parent, View child) {
        if(parent == owner) {
            List buttons = owner.findRadioButtons(child);
            if(buttons != null && buttons.size() > 0) {
                Iterator iterator = buttons.iterator();

                while(iterator.hasNext()) {
                    RadioButton button = (RadioButton)iterator.next();
                    button.setOnCheckedChangeListener(null);
                }
            }
        }

        if(delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }

    }

    /**
     * Package-visible constructor that forwards to the private one; the marker argument is not
     * read.
     */
    RadioGroupChildListener(RadioGroupLayout owner, byte marker) {
        this(owner);
    }
}
