// Stand-in for okhttputils (com.zhy): cookies per host, kept in SharedPreferences across restarts.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("okhttp_cookies", Context.MODE_PRIVATE);
        for (String host : prefs.getAll().keySet()) {
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(host).build();
            Map<String, Cookie> m = new LinkedHashMap<>();
            for (String s : prefs.getStringSet(host, new HashSet<String>())) {
                Cookie c = Cookie.parse(url, s);
                if (c != null) {
                    m.put(key(c), c);
                }
            }
            cookies.put(host, m);
        }
    }

    private static String key(Cookie c) {
        return c.name() + "@" + c.domain() + c.path();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> list) {
        Map<String, Cookie> m = cookies.get(url.host());
        if (m == null) {
            m = new LinkedHashMap<>();
            cookies.put(url.host(), m);
        }
        for (Cookie c : list) {
            if (c.expiresAt() < System.currentTimeMillis()) {
                m.remove(key(c));
            } else {
                m.put(key(c), c);
            }
        }
        save(url.host(), m);
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        Map<String, Cookie> m = cookies.get(url.host());
        if (m == null) {
            return out;
        }
        boolean expired = false;
        for (Iterator<Cookie> it = m.values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.expiresAt() < System.currentTimeMillis()) {
                it.remove();
                expired = true;
            } else if (c.matches(url)) {
                out.add(c);
            }
        }
        if (expired) {
            save(url.host(), m);
        }
        return out;
    }

    private void save(String host, Map<String, Cookie> m) {
        Set<String> set = new HashSet<>();
        for (Cookie c : m.values()) {
            // Cookies are saved as their header text; the library's store saves them serialized as
            // hex strings instead.
            set.add(c.toString());
        }
        prefs.edit().putStringSet(host, set).apply();
    }
}
