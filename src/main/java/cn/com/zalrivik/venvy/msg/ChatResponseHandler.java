/*
 * Handles the reply to a posted chat message: on status 0 it parses a CardItem, gives it the chat
 * image at IdUtils' current index, wraps it in a CardTitleView and appends that to the
 * controller's chat item layouts. Text that is not JSON is only logged.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.model.chat.CardItem;
import cn.com.zalrivik.venvy.net.ResponseCallback;
import cn.com.zalrivik.venvy.util.IdUtils;
import cn.com.zalrivik.venvy.util.ResponseParser;
import cn.com.zalrivik.venvy.view.CardTitleView;

import org.json.JSONException;
import org.json.JSONObject;

final class ChatResponseHandler extends ResponseCallback {

	final SendChatCallback outer;

	ChatResponseHandler(SendChatCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void onResponse(String text) {
		try {
			JSONObject obj = new JSONObject(text);
			// optInt gives 0 when status is absent, so a missing status counts as success.
			int status = obj.optInt("status");
			if (status == 0) {
				CardItem mCardItem = ResponseParser.parseCardItem(text).build();
				mCardItem.setImage(outer.controller.mResChatImage[IdUtils.getIndex()]);
				CardTitleView view = new CardTitleView(outer.controller.mContext, mCardItem);
				outer.controller.mChatItemLayouts.add(view);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
