/*
 * Runs one blocking request for the given RequestPackage on the loader's worker thread and turns
 * the body into Speaker objects through ParseUtil.parseSpeakers.
 */
package com.garbera.digitalworld2016.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garbera.digitalworld2016.model.Speaker;
import com.garbera.digitalworld2016.network.EzzeNetworkHelpher;
import com.garbera.digitalworld2016.network.RequestPackage;
import com.garbera.digitalworld2016.util.ParseUtil;

import java.util.ArrayList;

/**
 * Fetches the speakers feed in the background; the result is null when the fetch or the parse
 * fails.
 */
public class SpeakersLoader extends AsyncTaskLoader<ArrayList<Speaker>> {

    private final RequestPackage rp;

    public SpeakersLoader(Context context, RequestPackage rp) {
        super(context);
        this.rp = rp;
    }

    @Override
    public ArrayList<Speaker> loadInBackground() {
        // A failed request returns null from get, and parseSpeakers maps null to null, so callers
        // need only one null check; a feed of [] yields an empty list instead.
        return ParseUtil.parseSpeakers(EzzeNetworkHelpher.get(rp));
    }
}
