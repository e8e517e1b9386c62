/*
 * Sends one HTTP request to a tracker URL and reads only the response code, which makes the
 * request go out; the card runs each one on its own thread.
 */
package cn.com.zalrivik.venvy.view;

import java.net.HttpURLConnection;
import java.net.URL;

public final class LinkPreloadTask implements Runnable
{

	final VenvyCardView owner;
	private String url;

	public LinkPreloadTask(VenvyCardView owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run()
	{
		try
		{
			URL urlBean = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) urlBean.openConnection();
			connection.getResponseCode();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
