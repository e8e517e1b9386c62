/*
 * Builds a dialog that lists the commentator names, one row each. Tapping a row calls the listener
 * with the dialog and the row's position, then dismisses the dialog. A null names array shows an
 * empty list.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalnera.hebdai.xkj.androidphone.R;

/** Lists the commentators of the match; choosing one tells the listener its index and closes. */
class CommentatorDialog extends SportLayoutHelper implements AdapterView.OnItemClickListener {
    private final DialogInterface.OnClickListener listener;

    CommentatorDialog(Context context, String[] options, DialogInterface.OnClickListener listener) {
        super(context);
        this.listener = listener;
        View root = View.inflate(context, R.layout.live_commentator_dialog, null);
        ListView list = (ListView) root.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                options == null ? new String[0] : options));
        list.setOnItemClickListener(this);
        setContentView(root);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The position is the index into the names array as passed in, because the
            // ArrayAdapter keeps that order.
            listener.onClick(this, position);
        }
        dismiss();
    }
}
