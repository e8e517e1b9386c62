/*
 * Section header for the comment list. It shows a type label and, for type 2, a count in
 * parentheses with an optional bottom divider.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

public class DramaCommentTypeView extends RelativeLayout {
	
	protected Context context;
	
	protected TextView typeText;
	protected TextView numText;
	protected View divider;
	
	public DramaCommentTypeView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	protected void initView() {
		inflate(context, R.layout.drama_comment_type_layout, this);
		typeText = (TextView) findViewById(R.id.type_text);
		numText = (TextView) findViewById(R.id.num);
		divider = findViewById(R.id.view);
	}
	
	/**
	 * Type 1 hides the count and divider. Type 2 with num above 0 shows the count, for example 7
	 * as "(7)", and shows the divider only when showBottomDivider is true. Type 2 with num 0 or
	 * below, and any other type, leave the earlier visibility as it was.
	 */
	public void bindType(int type, int num, boolean showBottomDivider){
		if(type == 1){
			typeText.setText("");
			numText.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}else if(type == 2){
			typeText.setText("");
			if(num >0){
				if(showBottomDivider){
					divider.setVisibility(View.VISIBLE);
				}else{
					divider.setVisibility(View.GONE);
				}
				numText.setVisibility(View.VISIBLE);
				numText.setText("(" + num + ")");
			}
		}
	}

}
