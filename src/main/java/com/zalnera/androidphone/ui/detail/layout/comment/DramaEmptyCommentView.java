/*
 * A vertical LinearLayout holding the empty_comment_view layout; it keeps no state, and clear has
 * no effect.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.content.Context;
import android.widget.LinearLayout;

import com.zalnera.hebdai.xkj.androidphone.R;

public class DramaEmptyCommentView extends LinearLayout {

	protected Context context;
	
	public DramaEmptyCommentView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		initView();
	}

	private void initView() {
		inflate(context, R.layout.empty_comment_view, this);
	}
	
	public void clear(){
		
	}
}
