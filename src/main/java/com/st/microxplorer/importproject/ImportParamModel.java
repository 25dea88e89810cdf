package com.st.microxplorer.importproject;

import java.util.Set;

/**
 * Imports the parameters of one IP instance of the imported project into its destination IP.
 */
public interface ImportParamModel {

	void importParameter();

	Set<String> checkImportConfig();
}
