// Stands in for emoji2's MetadataRepoLoaderCallback (R8 name): keeps what the loader reported,
// the loaded repository (i) or the failure (h).
package com.google.android.gms.internal.measurement;

import workdata.Repository;

public class I1_2 {
    public volatile Repository repository;
    public volatile Throwable error;

    public void i(Repository loaded) {
        repository = loaded;
    }

    public void h(Throwable failure) {
        error = failure;
    }
}
