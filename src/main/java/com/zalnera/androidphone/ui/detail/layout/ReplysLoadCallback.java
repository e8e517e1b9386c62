/*
 * Handles the results of reply page loads for an AllReplysView, writing pageInfo, replyList and
 * loaded straight into the view and driving its pull-to-refresh list. The view's loaded flag
 * separates the first load, which ends a refresh, from later loads, which end a load-more. The
 * first success or error sets the flag to true.
 */
package com.zalnera.androidphone.ui.detail.layout;

import com.zalnera.android.data.commentsv3.CommentCallback;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.android.data.commentsv3.model.CommentListResult;
import com.zalnera.android.data.commentsv3.model.CommentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复加载结束之后回调
 *
 */
class ReplysLoadCallback implements CommentCallback {

	final AllReplysView view;
	
	ReplysLoadCallback(AllReplysView view) {
		this.view = view;
	}
	
	/**
	 * 将加载结果添加到原结果中
	 * @param result 需要添加的结果
	 */
	private void appendReplys(List<Comment> result) {
		// On the first load it creates the list if needed, and enables pull-to-load only when
		// there is at least one reply.
		if(!view.loaded){
			view.loaded = true;
			view.listView.stopRefresh();
			if(view.replyList == null){
				view.replyList = new ArrayList<Comment>();
			}
			if(result != null && !result.isEmpty()){
				view.replyList.addAll(result);
			}
			if(view.replyList.isEmpty()){
				view.listView.setPullLoadEnable(false);
			}else{
				view.adapter.notifyDataSetChanged();
				view.listView.setPullLoadEnable(true);
			}
		}else{
			// Later loads expect replyList to exist already; an empty or null page turns load-more
			// off.
			view.listView.stopLoadMore();
			if(result != null && !result.isEmpty()){
				view.replyList.addAll(result);
				view.adapter.notifyDataSetChanged();
			}else{
				view.listView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * 错误时调用
	 */
	@Override
	public void onError(int errorCode) {
		if(!view.loaded){
			view.loaded = true;
			// The adapter is null-checked on a first-load error, unlike in appendReplys.
			if(view.adapter != null){
				view.adapter.notifyDataSetChanged();
			}
			view.listView.stopRefresh();
			view.listView.setPullLoadEnable(false);
		}else{
			view.listView.stopLoadMore();
		}
	}

	/**
	 * 加载成功时的回调
	 */
	@Override
	public void onSuccess(CommentResult result) {
		// Null results and results that are not a CommentListResult are ignored, and neither
		// pageInfo nor the list view is touched.
		if(result != null && result instanceof CommentListResult){
			view.pageInfo = ((CommentListResult)result).getPageInfo();
			appendReplys(((CommentListResult)result).getCommentList());
		}
	}

}
