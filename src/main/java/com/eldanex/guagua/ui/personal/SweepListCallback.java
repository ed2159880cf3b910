package com.eldanex.guagua.ui.personal;

import com.eldanex.guagua.model.PrizeItem;

import java.util.List;

/** Loads and receives the lucky draw's two lists (the user's prizes and the winners). */
public interface SweepListCallback {

	/** A tab shows its loading adapter: the lists are wanted. */
	void onListRequested(boolean mine);

	/** The lists came from the server. */
	void onListsLoaded(List<PrizeItem> mine, List<PrizeItem> winners);

	/** The lists could not be had (network or server error). */
	void onListsFailed();
}
