/*
 * Each load method starts its own thread, downloads JSON text through get, parses it, saves the
 * result with DatabaseHandler and posts the answer to the main looper. Failures go to
 * ErrorReporter and never reach the caller as exceptions; the listener is answered once, after
 * success or failure. Relative paths, including thumbnail paths, become absolute URLs through
 * resolve. Each call runs on its own thread, so answers may arrive in any order.
 */
package com.dalsarix.logomaker.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalsarix.logomaker.R;
import com.dalsarix.logomaker.create.DatabaseHandler;

import models.Design;
import models.Industry;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches from the template server (R.string.template_server_url) on a background thread, stores
 * what it got in the database and answers on the main thread.
 */
public class TemplateLoader {

    public enum Status { RELEASED }

    public interface OnIndustriesLoadedListener {
        void onIndustriesLoaded();
    }

    public interface OnDesignsLoadedListener {
        void onDesignsLoaded(List<Design> designs);
    }

    public interface OnTemplateLoadedListener {
        /** -1 when the download failed. */
        void onTemplateLoaded(int templateId);
    }

    private final Context context;
    private final URI server;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TemplateLoader(Context context) {
        // Only the application context is kept, so a running thread holds no reference to the
        // calling screen.
        this.context = context.getApplicationContext();
        this.server = URI.create(context.getString(R.string.template_server_url));
    }

    /** Answers after a failure too; the database then keeps its old list. */
    public void loadIndustries(final String status, final OnIndustriesLoadedListener listener) {
        new Thread(() -> {
            try {
                // The status is URL-encoded, so spaces or ampersands in it cannot break the query.
                JSONArray array = new JSONArray(get("industries?status=" + URLEncoder.encode(status, "UTF-8")));
                List<Industry> industries = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    industries.add(new Industry(o.getString("name"), o.getInt("designCount"), resolve(o.getString("thumb"))));
                }
                // Saving happens only after the whole array has parsed, so a malformed entry
                // leaves the stored list as it was.
                DatabaseHandler.getInstance(context).saveIndustries(industries);
            } catch (Exception e) {
                new ErrorReporter().report(e, "TemplateLoader");
            }
            // Posted outside the try, so the listener runs on the main thread after success or
            // failure. It receives no data and finds the list in DatabaseHandler.
            mainHandler.post(listener::onIndustriesLoaded);
        }).start();
    }

    /** Answers an empty list after a failure. */
    public void loadDesignsByIndustry(final String industry, final OnDesignsLoadedListener listener) {
        new Thread(() -> {
            ArrayList<Design> designs = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(get("designs?industry=" + URLEncoder.encode(industry, "UTF-8")));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    designs.add(new Design(o.getInt("id"), o.getString("name"), o.getString("category"), resolve(o.getString("thumb"))));
                }
                DatabaseHandler.getInstance(context).saveDesigns(industry, designs);
            } catch (Exception e) {
                new ErrorReporter().report(e, "TemplateLoader");
                // Clearing drops the designs parsed before the failure, so a failure answers an
                // empty list and never a partial one.
                designs.clear();
            }
            mainHandler.post(() -> listener.onDesignsLoaded(designs));
        }).start();
    }

    public void loadTemplate(final int templateId, final OnTemplateLoadedListener listener) {
        new Thread(() -> {
            int loaded = -1;
            try {
                // The raw JSON is stored unparsed. On success the listener gets templateId back,
                // and the template is then in the templates table.
                DatabaseHandler.getInstance(context).saveTemplate(templateId, get("templates/" + templateId));
                loaded = templateId;
            } catch (Exception e) {
                new ErrorReporter().report(e, "TemplateLoader");
            }
            // A final copy is needed because loaded is reassigned, and the lambda can capture only
            // effectively final locals.
            final int result = loaded;
            mainHandler.post(() -> listener.onTemplateLoaded(result));
        }).start();
    }

    private String resolve(String path) {
        // URI.resolve leaves absolute URLs unchanged and resolves relative ones against the server
        // URI. A relative path replaces the server URI's last path segment unless that URI ends
        // with a slash.
        return server.resolve(path).toString();
    }

    /** An error answer (e.g. 404) throws. */
    private String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(path)).openConnection();
        // The whole body is buffered in memory in 8 KB reads and decoded as UTF-8; disconnect in
        // finally releases the connection even when reading throws.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
