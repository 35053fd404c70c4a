/*
 * Defines a low-priority Volley GET request that saves the response body to a given path.
 * parseNetworkResponse writes the bytes to disk, and deliverResponse then hands the resulting File
 * to the listener. A failed write becomes a Volley error instead.
 */
package com.alvovia.james.ft.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;

public class SmallFileRequest extends Request<File> {
    private final Response.Listener<File> mListener;
    private final String mPath;

    public SmallFileRequest(String url, String path,
                            Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mListener = listener;
        mPath = path;
    }

    @Override
    public Priority getPriority() {
        // Low priority lets other queued requests be dispatched first.
        return Priority.LOW;
    }

    @Override
    protected void deliverResponse(File file) {
        mListener.onResponse(file);
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        // Only the path is used here, so this File names the same file the stream below writes.
        File file = new File(mPath);
        // A failed write goes to the error listener, so the listener never gets a missing or
        // partial file. The stream is closed either way.
        try (FileOutputStream outputStream = new FileOutputStream(mPath)) {
            outputStream.write(response.data);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new VolleyError(e));
        }

        // Cache headers from the response let Volley cache the result by its usual rules.
        return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
    }
}
