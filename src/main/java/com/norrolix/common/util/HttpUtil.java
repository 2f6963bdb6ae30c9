package com.norrolix.common.util;

import com.norrolix.common.util.msg.MSG;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP消息发送：以表单 msg=&lt;消息的JSON&gt;&amp;token=&lt;令牌&gt; POST到url，应答体为JSON，解码为clazz。
 */
public class HttpUtil {

    public static final String CHARSET = "UTF-8";

    /**
     * msg为MSG时使用其token（为空时新生成），否则新生成令牌。应答体为空时返回null；
     * 连接失败或状态码不是200时抛出异常。
     */
    public static <T> T request(String url, Object msg, Class<T> clazz) throws Exception {
        String token = msg instanceof MSG ? ((MSG) msg).token : null;
        if (StringUtil.isEmpty(token)) {
            token = MSG.calcToken();
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("msg", MSG.encode(msg)));
        params.add(new BasicNameValuePair("token", token));

        HttpPost post = new HttpPost(url);
        post.setHeader("Connection", "close");
        post.setEntity(new UrlEncodedFormEntity(params, CHARSET));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), CHARSET);
            if (status != HttpStatus.SC_OK) {
                throw new IOException("Post to (" + url + ") fail, status: " + status);
            }
            body = StringUtil.trimToEmpty(body);
            return StringUtil.isEmpty(body) ? null : MSG.decode(body, clazz);
        }
    }
}
