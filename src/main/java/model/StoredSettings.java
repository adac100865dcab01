package model;

/** A customer record stored under PreferenceStore.KEY_CUSTOMER; the logs stop when one is found. */
public final class StoredSettings {
}
