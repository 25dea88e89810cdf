/*
 * Turns a ParamManager's parameters into report sections. The setters choose the tabs, the groups
 * and the underlined names, and getIPReport walks tab, then group, then the tab's top-level
 * parameters, so a parameter whose group is not walked is left out. Sub-parameters appear only
 * beneath an underlined parent, four spaces deeper per level. Labels, values and group titles pass
 * through plain, so HTML markup in parameter texts is stripped before it reaches the PDF.
 */
package com.st.microxplorer.plugins.ipmanager.util;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chapter;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;
import com.lowagie.text.Table;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the parameters of an IP instance into a report chapter: one section per tab, in it one
 * section per group (by default the parameter manager's groups), holding a table of parameter names and values. The parameters named in the
 * underline list are underlined and followed by their sub-parameters.
 */
public class IPReport {

	private static final Font NORMAL = FontFactory.getFont(FontFactory.HELVETICA, 9);
	private static final Font UNDERLINED = FontFactory.getFont(FontFactory.HELVETICA, 9, Font.UNDERLINE);

	private final Chapter chapter;
	private final IP ip;
	private final ParamManager paramManager;
	/**
	 * This list is empty by default, so getIPReport writes nothing until setListOfTabs is called.
	 */
	private List<String> listOfTabs = new ArrayList<String>();
	private List<String> listOfGroup = new ArrayList<String>();
	private List<String> underLineParamList = new ArrayList<String>();

	public IPReport(Chapter chapter, IP ip, ParamManager paramManager) {
		this.chapter = chapter;
		this.ip = ip;
		this.paramManager = paramManager;
	}

	public void setListOfTabs(List<String> listOfTabs) {
		this.listOfTabs = listOfTabs;
	}

	public void setListOfGroup(List<String> listOfGroup) {
		this.listOfGroup = listOfGroup;
	}

	public void setUnderLineParamList(List<String> underLineParamList) {
		this.underLineParamList = underLineParamList;
	}

	public void getIPReport() throws BadElementException {
		for (String tab : listOfTabs) {
			Section tabSection = chapter.addSection(new Paragraph(ip.getInstanceName() + " " + tab));
			List<Parameter> parameters = paramManager.getIpParameters(tab, false);
			// An empty group list falls back to the manager's groups, which are only as current as
			// its last updateGroups call.
			for (String group : listOfGroup.isEmpty() ? paramManager.getGroups() : listOfGroup) {
				Table table = new Table(2);
				table.setWidth(100);
				table.setPadding(2);
				for (Parameter param : parameters) {
					// The comparison is null-safe, so parameters with no group match a null group,
					// whose section title plain turns into an empty string.
					if (group == null ? param.getGroup() == null : group.equals(param.getGroup())) {
						addRow(table, param, "");
					}
				}
				// A group with no rows in this tab gets no section, for example a group whose
				// parameters all sit in another tab.
				if (table.size() > 0) {
					Section groupSection = tabSection.addSection(new Paragraph(plain(group)));
					groupSection.add(table);
				}
			}
		}
	}

	private void addRow(Table table, Parameter param, String indent) throws BadElementException {
		boolean underlined = underLineParamList.contains(param.getName());
		String label = param.getComment().isEmpty() ? param.getName() : param.getComment();
		table.addCell(new Cell(new Phrase(indent + plain(label), underlined ? UNDERLINED : NORMAL)));
		// The value's comment is preferred, so a value "1" listed with comment "Enabled" prints as
		// Enabled. A value not on the list falls back to the non-valid comment, and then to the
		// raw value.
		String value = param.getCurrentValueComment() != null ? param.getCurrentValueComment() : param.getCurrentValue();
		table.addCell(new Cell(new Phrase(value == null ? "" : plain(value), NORMAL)));
		if (underlined) {
			for (Parameter sub : param.getSubParameters()) {
				addRow(table, sub, indent + "    ");
			}
		}
	}

	/** Text without HTML tags and entities. */
	private static String plain(String text) {
		// Order matters: "<b>Fast</b>&nbsp;mode&amp;" loses its tags, then &nbsp becomes a space,
		// then the remaining entity is dropped, giving "Fast mode". Removing entities first would
		// join the two words.
		return text == null ? "" : text.replaceAll("<[^>]*>", "").replaceAll("&nbsp;?", " ").replaceAll("&#?[a-zA-Z0-9]+;", "").trim();
	}
}
