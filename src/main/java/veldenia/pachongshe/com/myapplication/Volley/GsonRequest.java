/*
 * Volley request that decodes a JSON response body into an object of the class given at
 * construction, using Gson. Volley calls parseNetworkResponse off the main thread to decode and
 * map the body, then passes the result to deliverResponse, which forwards it to the success
 * listener; failures go to the error listener held by the superclass.
 */
package veldenia.pachongshe.com.myapplication.Volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/*
把Json数据返回构建成一个javabean类
 */

public class GsonRequest<T> extends Request<T> {

    private Gson gson = new Gson();
    private Class<T> gClass;
    private Response.Listener<T> glistener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorlistener) {
        super(method, url, errorlistener);
        gClass = clazz;//目标javabean类
        glistener = listener;//volley的响应

    }

    /*解析服务器返回的结果
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the Content-Type header, so "application/json; charset=utf-8"
            // decodes the bytes as UTF-8.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry built from the response headers lets Volley cache this result.
            result = Response.success(gson.fromJson(jsonString, gClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    /*将解析的数据返回
     */
    @Override
    protected void deliverResponse(T response) {
        glistener.onResponse(response);
    }

}
