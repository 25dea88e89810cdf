/*
 * Keeps the DMA flows of the part, added through addFlow, and the user requests, each linking an
 * emitting IP instance and a request name to one flow. Queries filter the requests by emitter or
 * by flow, and the service counts as used once any request exists. Saving numbers the requests
 * from zero, and loading reads them until the first missing index, so both sides rely on the same
 * key scheme.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Service for the DMA controllers: the flows of the part (database DMA_Flow, e.g. DMA1_Stream5
 * or DMA1_Channel2) with the requests each can carry, and the requests the user configured.
 * Saved as Dma.Request&lt;k&gt;=&lt;emitter&gt;:&lt;request&gt;:&lt;flow&gt;.
 */
public class DMAService extends Service {

	public static final String memToMem = "MEMTOMEM";

	/**
	 * The LinkedHashMap keeps insertion order, which getInstanceValues returns.
	 */
	private Map<String, List<String>> flows = new LinkedHashMap<String, List<String>>();
	private List<UserDMARequest> userRequests = new ArrayList<UserDMARequest>();

	public DMAService(String serviceName, String instance, String version) {
		super(serviceName, instance, version);
	}

	void addFlow(String flowName, List<String> requests) {
		flows.put(flowName, requests);
	}

	/**
	 * Every flow name of the part, in database order.
	 */
	public List<String> getInstanceValues() {
		return new ArrayList<String>(flows.keySet());
	}

	public List<UserDMARequest> getUserRequests() {
		return userRequests;
	}

	public List<UserDMARequest> getUserPeripheralRequests(String ipInstance) {
		List<UserDMARequest> result = new ArrayList<UserDMARequest>();
		for (UserDMARequest r : userRequests)
			if (r.getEmitterName().equals(ipInstance))
				result.add(r);
		return result;
	}

	public List<String> getUsedFlowNames() {
		List<String> result = new ArrayList<String>();
		for (UserDMARequest r : userRequests)
			if (!result.contains(r.getFlowName()))
				result.add(r.getFlowName());
		return result;
	}

	/**
	 * The first request on the flow wins; the result is null when no request uses the flow.
	 */
	public DMARequestConfig getRequestConfig(String flowName) {
		for (UserDMARequest r : userRequests)
			if (r.getFlowName().equals(flowName))
				return new DMARequestConfig(r.getRequestName());
		return null;
	}

	@Override
	public boolean isUsed() {
		return !userRequests.isEmpty();
	}

	@Override
	public void saveConfigV3(Properties confSettings) {
		super.saveConfigV3(confSettings);
		for (int k = 0; k < userRequests.size(); k++) {
			UserDMARequest r = userRequests.get(k);
			confSettings.setProperty("Dma.Request" + k, r.getEmitterName() + ":" + r.getRequestName() + ":" + r.getFlowName());
		}
	}

	@Override
	public void loadConfigV3(Properties confSettings, Mcu loadedMcu) {
		super.loadConfigV3(confSettings, loadedMcu);
		// The list is cleared first so loading replaces the requests instead of appending to them.
		// A gap ends the loop: with Request0 and Request2 saved, only Request0 loads.
		userRequests.clear();
		for (int k = 0; confSettings.getProperty("Dma.Request" + k) != null; k++) {
			String[] r = confSettings.getProperty("Dma.Request" + k).split(":");
			// An entry that does not split into exactly three parts, or that names a flow the part
			// lacks, is skipped with a warning. For example, "USART2:USART2_RX:DMA1_Stream5" is
			// kept only when DMA1_Stream5 is a known flow.
			if (r.length != 3 || !flows.containsKey(r[2])) {
				Mcu.output().printWarning("DMA request " + confSettings.getProperty("Dma.Request" + k) + " cannot be loaded.");
				continue;
			}
			userRequests.add(new UserDMARequest(r[0], r[1], r[2]));
		}
	}
}
