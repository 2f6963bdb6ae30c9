/*
 * Sends a request message to a URL as a form POST and turns the reply body into a response
 * message. post and postWithoutLog differ only in whether a failure is logged. Both go through
 * postInner, which encodes the message, adds a token field, runs the request on a new client and
 * decodes the body. A failed execute or a non-200 reply yields null rather than an exception.
 */
package com.norrolix.agent.dem.util;

import com.norrolix.agent.dem.model.Msg;
import com.norrolix.agent.dem.model.ReqMsg;
import com.norrolix.agent.dem.model.RespMsg;
import com.norrolix.common.log.Log;
import com.norrolix.common.log.LogFactory;
import com.norrolix.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpClientUtil
{

    private final static String     CHAR_SET = "utf-8";

    private static final Log    log        = LogFactory
        .getLog(HttpClientUtil.class);

    public static RespMsg postWithoutLog(String url, ReqMsg msg)
            throws HttpException, IOException
    {
        return postInner(url, msg, false);
    }

    public static RespMsg post(String url, ReqMsg msg) throws HttpException,
            IOException
    {
        return postInner(url, msg, true);
    }

    private static RespMsg postInner(String url, ReqMsg msg, boolean printLog)
            throws HttpException, IOException
    {
        HttpPost post = new HttpPost(url);
        // Each call uses its own client and asks the server to close the connection afterwards.
        post.setHeader("Content-Type",
                "application/x-www-form-urlencoded;charset=" + CHAR_SET);
        post.setHeader("Connection", "close");
        List<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>();
        // The form carries two fields: msg with the encoded request and token from Msg.calcToken.
        // This runs before the try, so any exception from encoding goes straight to the caller.
        formParams.add(new BasicNameValuePair("msg", Msg.encode(msg)));
        formParams
                .add(new BasicNameValuePair("token", Msg.calcToken()));
        HttpEntity entity = new UrlEncodedFormEntity(formParams, CHAR_SET);
        post.setEntity(entity);
        HttpResponse response = null;
        try
        {
            response = new DefaultHttpClient().execute(post);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
            {
                // A non-200 status is turned into an exception so it takes the same abort, log and
                // null-return path as a network error.
                throw new RuntimeException();
            }
        }
        catch (Exception e)
        {
            try
            {
                post.abort();
            }
            catch (Exception ee)
            {
            }
            if (printLog)
            {
                log.warn(new StringBuilder().append("Post to (").append(url)
                    .append(") fail!").toString(), e);
            }
            // Callers must handle null, which here covers both a failed execute and a non-200
            // status.
            return null;
        }
        try
        {
            StringBuilder sb = new StringBuilder();

            // readLine drops line terminators, so a multi-line body is joined into one string
            // before trimming and decoding. Read errors are not caught here and reach the caller
            // as IOException.
            BufferedReader br = new BufferedReader(new InputStreamReader(
                response.getEntity().getContent(), CHAR_SET));
            String str = null;
            while ((str = br.readLine()) != null)
            {
                sb.append(str);
            }
            br.close();
            
            String responseStr = StringUtil.trimToEmpty(sb.toString());
            if (StringUtil.isNotEmpty(responseStr))
            {
                return Msg.decode(responseStr, RespMsg.class);
            }
            else
            {
                // An empty body yields a default RespMsg, not null, so callers can tell an empty
                // reply from a failed request.
                return new RespMsg();
            }
        }
        finally
        {
            // Runs after the body is read or decoded, whether that returns or throws.
            try
            {
                // 关闭连接，释放资源
                post.abort();
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void downloadFile(String url, String requstFileName,
            File localSaveFile) throws Exception
    {
    }

}
