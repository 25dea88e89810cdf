package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One template rendered into one output file, with the data model lists (keyed by name) and the
 * variables it receives.
 */
@SuppressWarnings("rawtypes")
public class CodeInput {

	private Map<String, List> components;
	private String template;
	private String outputFile;
	private List<Variable> variables;

	public CodeInput(Map<String, List> components, String template, String outputFile, List<Variable> vars) {
		this.components = components == null ? new HashMap<String, List>() : components;
		this.template = template;
		this.outputFile = outputFile;
		this.variables = vars == null ? new ArrayList<Variable>() : vars;
	}

	public CodeInput(Map<String, List> components, String template, String outputFile) {
		this(components, template, outputFile, null);
	}

	public String getTemplate() {
		return template;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public Map<String, List> getComponents() {
		return components;
	}

	public List<Variable> getVariables() {
		return variables;
	}

	/**
	 * Appends, per key, the other input's list to this input's list.
	 */
	@SuppressWarnings("unchecked")
	public void addComponents(Map<String, List> other) {
		if (other == null)
			return;
		for (Map.Entry<String, List> e : other.entrySet()) {
			List mine = components.get(e.getKey());
			if (mine == null) {
				mine = new ArrayList();
				components.put(e.getKey(), mine);
			}
			mine.addAll(e.getValue());
		}
	}
}
