/*
 * Rewrites request URLs so that, on a mobile network with the data setting on and a carrier IP
 * configured, traffic goes to that IP instead of the original host, while the original host
 * travels in a Host header. Every public builder follows the same steps. It falls back to
 * ContextHolder.appContext when no context is given, checks useUnicomIp, parses the host and asks
 * needsUnicomRedirect. It then appends the port if there is one and swaps host for IP. When any
 * check fails, the request is built from the URL unchanged.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class UnicomHttpUtil
{
  // Hosts that are never redirected to the unicom IP
  private static final String[] unicomHosts = { "billing.uc.video.example", "livecenter.video.example", "cover.api.video.example", "so.api.video.example", "app.aplus.video.example", "way.video.example", "mtbu.api.video.example" };

  /**
   * True only for a non-null host when no proxy is open, the host is not made only of digits and
   * dots (an IPv4 literal or an empty host), and it is not in unicomHosts.
   */
  private static boolean needsUnicomRedirect(String paramString)
  {
    return (paramString != null) && (!ProxySettings.isProxyOpened()) && (!paramString.matches("[0-9\\.]*")) && (!isUnicomHost(paramString));
  }

  /**
   * Linear scan with exact, case-sensitive comparison; null entries are skipped.
   */
  private static boolean isUnicomHost(String paramString)
  {
    int i = 0;
    String[] arrayOfString = unicomHosts;
    for (int j = arrayOfString.length; i < j; i++)
    {
      String str = arrayOfString[i];
      if ((str != null) && (str.equals(paramString)))
        return true;
    }
    return false;
  }

  /**
   * Changes the given HttpGet in place instead of building a new one; without a redirect the
   * request is left untouched.
   */
  public static void fixHttpGet(HttpGet paramHttpGet, Context paramContext, String paramString)
  {
    if (paramContext == null)
      paramContext = ContextHolder.appContext;
    if ((paramString != null) && (paramContext != null) && (useUnicomIp(paramContext)))
    {
      Uri localUri = Uri.parse(paramString);
      String str1 = localUri.getHost();
      if (needsUnicomRedirect(str1))
      {
        if (localUri.getPort() > 0)
          str1 = str1 + ":" + localUri.getPort();
        String str2 = paramString.replaceFirst(str1, ConfigUtil.getUnicomIP(paramContext));
        // The Host header and URI are updated only when the replacement actually changed the URL.
        if ((str2 != null) && (!str2.equals(paramString)))
        {
          paramHttpGet.setHeader("Host", str1);
          try
          {
            paramHttpGet.setURI(new URI(str2));
          }
          catch (Exception localException)
          {
          }
        }
      }
    }
  }

  /**
   * Returns a connection object that is not yet connected; MalformedURLException and IOException
   * from URL and openConnection reach the caller.
   */
  public static URLConnection getConntion(String paramString, Context paramContext)
    throws MalformedURLException, IOException
  {
    String str = null;
    if (paramContext == null)
      paramContext = ContextHolder.appContext;
    if ((paramString != null) && (paramContext != null) && (useUnicomIp(paramContext)))
    {
      Uri localUri = Uri.parse(paramString);
      str = localUri.getHost();
      if (needsUnicomRedirect(str))
      {
        if (localUri.getPort() > 0)
          str = str + ":" + localUri.getPort();
        paramString = paramString.replaceFirst(str, ConfigUtil.getUnicomIP(paramContext));
        LogUtils.error("url fixtounicom:" + paramString);
      }
      else
      {
        // A host that must not be redirected gets a plain connection with no Host property.
        return new URL(paramString).openConnection();
      }
    }
    URLConnection localURLConnection = new URL(paramString).openConnection();
    // str is non-null here only after a redirect, because the non-redirect branch has already
    // returned; when useUnicomIp fails it stays null and no Host property is added.
    if (str != null)
      localURLConnection.addRequestProperty("Host", str);
    return localURLConnection;
  }

  /**
   * Same pattern as getHttpGet and getHttpPost below; a null URL or missing context falls through
   * to the final constructor with the URL as given.
   */
  public static HttpDelete getHttpDelete(String paramString, Context paramContext)
  {
    if (paramContext == null)
      paramContext = ContextHolder.appContext;
    String str;
    if ((paramString != null) && (paramContext != null))
    {
      Uri localUri;
	  if (!useUnicomIp(paramContext)){
	      return new HttpDelete(paramString);
	  }else{
		  localUri = Uri.parse(paramString);
	      str = localUri.getHost();
	      if (needsUnicomRedirect(str))
	      {
	        if (localUri.getPort() > 0)
	          str = str + ":" + localUri.getPort();
	        paramString = paramString.replaceFirst(str, ConfigUtil.getUnicomIP(paramContext));
	        HttpDelete localHttpDelete = new HttpDelete(paramString);
	        // The Host header carries the original host, with port if any, because the URL now
	        // names only the carrier IP.
	        localHttpDelete.addHeader("Host", str);
	        LogUtils.error("url fixtounicom:" + paramString);
	        return localHttpDelete;
	      }
	   }
    }
    return new HttpDelete(paramString);

  }

  public static HttpGet getHttpGet(String paramString, Context paramContext)
  {
    if (paramContext == null)
      paramContext = ContextHolder.appContext;
    String str;
    if ((paramString != null) && (paramContext != null))
    {
      Uri localUri;
	  if (!useUnicomIp(paramContext)){
	      return new HttpGet(paramString);
	  }else{
		  localUri = Uri.parse(paramString);
	      str = localUri.getHost();
	      if (needsUnicomRedirect(str))
	      {
	        if (localUri.getPort() > 0)
	          str = str + ":" + localUri.getPort();
	        paramString = paramString.replaceFirst(str, ConfigUtil.getUnicomIP(paramContext));
	        HttpGet localHttpGet = new HttpGet(paramString);
	        localHttpGet.addHeader("Host", str);
	        LogUtils.error("url fixtounicom:" + paramString);
	        return localHttpGet;
	      }
	    }
    }
    return new HttpGet(paramString);
  }

  public static HttpPost getHttpPost(String paramString, Context paramContext)
  {
    if (paramContext == null)
      paramContext = ContextHolder.appContext;
    String str;
    if ((paramString != null) && (paramContext != null))
    {
      Uri localUri;
	  if (!useUnicomIp(paramContext)){
	      return new HttpPost(paramString);
	  }else{
		  localUri = Uri.parse(paramString);
	      str = localUri.getHost();
	      if (needsUnicomRedirect(str))
	      {
	        if (localUri.getPort() > 0)
	          str = str + ":" + localUri.getPort();
	        paramString = paramString.replaceFirst(str, ConfigUtil.getUnicomIP(paramContext));
	        HttpPost localHttpPost = new HttpPost(paramString);
	        localHttpPost.addHeader("Host", str);
	        LogUtils.error("url fixtounicom:" + paramString);
	        return localHttpPost;
	      }
	    }
    }
    return new HttpPost(paramString);
  }

  /**
   * All four must hold: a context, the mobileNetwork flag on AsyncImageView, DataSettings enabled
   * for this context, and a non-empty carrier IP from ConfigUtil.
   */
  public static boolean useUnicomIp(Context paramContext) {
    return (paramContext != null) && (AsyncImageView.mobileNetwork) && (DataSettings.isEnabled(paramContext)) && (!TextUtils.isEmpty(ConfigUtil.getUnicomIP(paramContext)));
  }
}
