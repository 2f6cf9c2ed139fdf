/*
 * Turns JSON text into model lists: three loaders read a bundled asset through readAsset and
 * readStream, and parseSpeakers is shared with the network path. Every list is all or nothing. An
 * unreadable file, bad JSON, or an entry missing a key returns null instead of a partial list.
 */
package com.garbera.digitalworld2016.util;

import android.content.Context;

import com.garbera.digitalworld2016.model.Event;
import com.garbera.digitalworld2016.model.Exibitor;
import com.garbera.digitalworld2016.model.Speaker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the data bundled in assets (events.json, speakers.json, exhibitors.json: JSON arrays whose
 * keys are the table columns). Each list is null when its file can't be read or parsed.
 */
public class ParseUtil {

    public static ArrayList<Event> getEventList(Context context) {
        try {
            // readAsset throws IOException for a missing asset; an empty file gives an empty
            // string, which JSONArray rejects, so both cases end as null.
            JSONArray arr = new JSONArray(readAsset(context, "events.json"));
            ArrayList<Event> events = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                // getString throws JSONException when a key is absent, discarding the entries
                // already built; non-string values such as numbers come back as their text.
                JSONObject obj = arr.getJSONObject(i);
                Event ev = new Event();
                ev.setId(obj.getString("id"));
                ev.setTitle(obj.getString("title"));
                ev.setmDate(obj.getString("mdate"));
                ev.setmTime(obj.getString("mtime"));
                ev.setVenue(obj.getString("venue"));
                ev.setType(obj.getString("type"));
                ev.setDatetime(obj.getString("datetime"));
                events.add(ev);
            }
            return events;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static ArrayList<Speaker> getSpeakerList(Context context) {
        try {
            // Only IOException is caught here, because parseSpeakers already turns JSON errors
            // into null.
            return parseSpeakers(readAsset(context, "speakers.json"));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Parses the speakers array of the bundled file and of the event server's feed; null for null
     * or malformed input.
     */
    public static ArrayList<Speaker> parseSpeakers(String json) {
        // Null arrives when the network helper failed, so the feed path needs no separate check.
        if (json == null) {
            return null;
        }
        try {
            JSONArray arr = new JSONArray(json);
            ArrayList<Speaker> speakers = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Speaker sp = new Speaker();
                sp.setId(obj.getString("id"));
                sp.setName(obj.getString("name"));
                sp.setDesignation(obj.getString("designation"));
                sp.setOrg(obj.getString("org"));
                sp.setImg(obj.getString("img"));
                speakers.add(sp);
            }
            // An input of [] returns an empty list, which callers can tell apart from the null of
            // a failure.
            return speakers;
        } catch (JSONException e) {
            return null;
        }
    }

    public static ArrayList<Exibitor> getExibList(Context context) {
        try {
            JSONArray arr = new JSONArray(readAsset(context, "exhibitors.json"));
            ArrayList<Exibitor> exibitors = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                Exibitor ex = new Exibitor();
                ex.setId(obj.getString("id"));
                ex.setName(obj.getString("name"));
                ex.setType(obj.getString("type"));
                ex.setStall(obj.getString("stall"));
                ex.setLogo(obj.getString("logo"));
                exibitors.add(ex);
            }
            return exibitors;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * AssetManager.open throws IOException when the named file is absent; readStream closes the
     * stream opened here.
     */
    private static String readAsset(Context context, String name) throws IOException {
        return readStream(context.getAssets().open(name));
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs even when a read throws, so the stream is closed on every path.
            in.close();
        }
    }
}
