package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * One signal standing for several signals carried together by one pin.
 */
public class SharedSignal extends Signal {

	private List<Signal> friendSignals = new ArrayList<Signal>();

	public SharedSignal(Mcu mcu, String name, List<Signal> friends) {
		super(mcu, name, friends.isEmpty() ? "" : friends.get(0).getIpName());
		friendSignals.addAll(friends);
	}

	public List<Signal> getFriendSignals() {
		return friendSignals;
	}
}
