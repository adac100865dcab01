// Stand-in for Glide's DataFetcher type.
package com.bumptech.glide.load.data;

/**
 * Empty here; Glide's DataFetcher declares loadData, cleanup, cancel, getDataClass and
 * getDataSource.
 */
public interface DataFetcher {
}
