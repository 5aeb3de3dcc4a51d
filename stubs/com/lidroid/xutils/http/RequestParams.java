// Stand-in for xUtils 2, written for this project: form body parameters of a request.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] {name, value});
    }

    public void addBodyParameter(NameValuePair pair) {
        addBodyParameter(pair.getName(), pair.getValue());
    }

    /** The parameters as an application/x-www-form-urlencoded string; null values become empty. */
    public String toFormString(String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] param : bodyParams) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param[0], charset)).append('=');
            if (param[1] != null) {
                sb.append(URLEncoder.encode(param[1], charset));
            }
        }
        return sb.toString();
    }
}
