/*
 * Registers a loader for GlideUrl requests. It passes each URL through KamoApplication.route and
 * then fetches it with Glide's own HttpUrlFetcher, so images follow whichever server is in use.
 * applyOptions leaves the builder's defaults. The factory returns a new loader for each build
 * call, and that loader keeps no state, so teardown has nothing to release.
 */
package com.draverel.driver.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.draverel.driver.application.KamoApplication;

import java.io.InputStream;

/** Glide's network images go where the server setting points (KamoApplication.route), as the app's other HTTP code does. */
public class KamoGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // The width and height are not used by the fetch; only the rerouted URL
                        // matters.
                        return new HttpUrlFetcher(new GlideUrl(KamoApplication.route(url.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
