/*
 * Reuses SimpleDialog's setup with the tms_simple_dialog_activity layout, which must also contain
 * the four dialog ids. It then adds the check box and its label on top.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A SimpleDialog with a check box under the text ("extra_choice_info" is its label); each change of
 * the box goes to the choice listener.
 */
public class TMSSimpleDialog extends SimpleDialog implements CompoundButton.OnCheckedChangeListener {

    public interface OnDialogChoiceChangedListener {
        void onChoiceChanged(boolean checked);
    }

    /**
     * Optional and may be set after the dialog is shown.
     */
    private OnDialogChoiceChangedListener choiceListener;

    public TMSSimpleDialog(Context context, OnCustomDialogListener listener, Bundle args) {
        super(context, listener, args);
    }

    public void setChoiceListener(OnDialogChoiceChangedListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tms_simple_dialog_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view from getLayoutId, so the check box can only be
        // found after this call.
        super.onCreate(savedInstanceState);
        CheckBox choice = (CheckBox) findViewById(R.id.simple_dialog_choice_radio);
        ((TextView) findViewById(R.id.simple_dialog_choice_tv)).setText(args.getString("extra_choice_info"));
        // The box starts in the state the layout gives it. Only later changes are reported.
        choice.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes made before setChoiceListener, or while no listener is set, are dropped.
        if (choiceListener != null) {
            choiceListener.onChoiceChanged(isChecked);
        }
    }
}
