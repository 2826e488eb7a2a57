/*
 * Registers the app's generated Glide module and turns off reading extra Glide modules declared in
 * the manifest.
 */
package cn.braletor.ott.education.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideConfigModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
