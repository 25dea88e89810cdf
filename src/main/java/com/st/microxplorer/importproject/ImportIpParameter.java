package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;

import java.util.Properties;

/**
 * The generic parameter importer: every required parameter of the imported IP is copied by name
 * and id to its destination IP, then checked. ImportDACParameter holds that body.
 */
public class ImportIpParameter extends ImportDACParameter {

	public ImportIpParameter(IP importIp, IP destIp, Properties confProperties) {
		super(importIp, destIp, confProperties);
	}
}
