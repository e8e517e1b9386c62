/*
 * Base for the detail screen's popups: a dialog with its own style. When shown, it closes on an
 * outside touch and sits at the bottom of the window with a set window animation.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.zalnera.android.util.DisplayUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

public class PopupDialog extends Dialog {

	public PopupDialog(Context context) {
		super(context,R.style.detail_popup_dialog_style);
	}
	
	/**
	 * Lets callers supply a style other than the default popup style.
	 */
	public PopupDialog(Context context ,int theme) {
		super(context, theme);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		setCanceledOnTouchOutside(true);	// 设置点击Dialog外部任意区域关闭Dialog
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		int width = DisplayUtil.screenHeightPx(getContext());
		p.width = width; // 宽度设置为屏幕高度
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setWindowAnimations(R.style.detail_popwindow_anim_style);
		super.show();
	}

}
