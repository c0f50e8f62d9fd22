package com.solmemex.user.solmemex;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one request queue that every screen adds to. Each queue starts its own dispatcher threads
 * that run until it is stopped, so screens share this one instead of starting a queue per request.
 */
public class request_queue {
    private static RequestQueue queue;

    static synchronized RequestQueue get(Context context) {
        if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
        return queue;
    }
}
