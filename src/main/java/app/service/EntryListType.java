package app.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import model.CampaignEntry;

/** Gson type of a stored campaign list. */
public final class EntryListType extends TypeToken<List<CampaignEntry>> {
}
