/*
 * Builds a filter panel for choosing MCUs. It has three cascading combo boxes (series, lines,
 * package) and four optional minimum-value sliders (IO, Flash, Ram, Eeprom) whose bounds come from
 * the family database. Picking a series refills the lines, picking a line refills the packages,
 * and picking a package resets every slider range. Moving one slider narrows the other sliders by
 * querying the database with the remaining requested values. Subscribers hear about changes
 * through property events, a popup menu chooses which sliders are laid out and that choice
 * persists in preferences, and text commands read and set the combos.
 */
package com.st.microxplorer.mcuselector;

import com.st.microxplorer.db.ApiDbFamilies;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.db.McuInfo;
import com.st.microxplorer.maingui.IconsList;
import com.st.microxplorer.maingui.ToolPreferences;
import com.st.microxplorer.util.CommandLineListener;
import com.st.microxplorer.util.CommandLineManager;
import com.st.microxplorer.util.NaturalOrderComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class McuFilterPanel extends JPanel {

	private JComboBox cbFamily;
	private JComboBox cbSubFamily;
	private JComboBox cbPackage;
	/**
	 * Last series selected in cbFamily, so updateFamilyCombo can reselect it after a refill. It
	 * stays null until the first selection event.
	 */
	private String strCurrentFamily;
	/**
	 * Sentinel entry placed first in every combo. The sub-family and package getters map it, like
	 * null, to an empty string, and the family getter maps it to a fixed default string.
	 */
	private String anyItem = "All";
	private ApiDbFamilies apiFamilyDB = null;
	/**
	 * Carries this panel's notifications. Every event passes two different dummy strings as old
	 * and new value, so PropertyChangeSupport never suppresses it as unchanged.
	 */
	private PropertyChangeSupport boundSupport;
	private FilterSlider sliderIO,sliderFlash,sliderRam,sliderE2prom;
	private JLabel  ioLabelNb, flashSizelabel,ramSizeLabel, e2promSizeLabel;
	/**
	 * One constraints object is reused for every component. setConstraints stores a copy, so each
	 * placement must set gridx, gridy and fill first, while insets, anchor and weightx carry over
	 * from the previous placement.
	 */
	private GridBagConstraints gridBagConstraints;
    private GridBagLayout layout;
    /**
     * Grid row of the optional filter captions; their sliders go on the next row (5).
     */
    private final int MORE_FILTER_LINE =4;
    /**
     * Shown or hidden state of each optional filter, keyed by menu item text. Only the four keys
     * put in the constructor exist, so lookups in showMoreFilters never see null, and
     * restorePreferences uses a null lookup to skip unknown names.
     */
    private Map<String, Boolean> otherFiltersMap;
    private JPopupMenu otherFilters;
    
    /**
     * Show All / Hide All handler. It flips only the checkboxes that differ from the target state
     * and records each change in otherFiltersMap. setState fires no ActionEvent, so no per-filter
     * show or hide property events are sent from here.
     */
    public class AllFiltersAction implements ActionListener {
		List<JCheckBoxMenuItem> menusToBeActivated;
		boolean show;
		
		public AllFiltersAction(List<JCheckBoxMenuItem> menus,boolean show) {
			this.show = show;
			// Keeps its own copy of the menu items, so later changes to the caller's list do not
			// reach this action.
			menusToBeActivated = new ArrayList<>();
			menusToBeActivated.addAll(menus);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			for (JCheckBoxMenuItem menu: menusToBeActivated) {
				if ((show && !menu.getState()) || (!show && menu.getState())) {
					menu.setState(show);
					otherFiltersMap.put(menu.getText(), show);
				}
			}
			// Lays the filters out once, after all items have been changed.
			showMoreFilters(MORE_FILTER_LINE);
		}

	}
    
    /**
     * JSlider holding a lower bound for one parameter. It remembers the user's chosen value
     * (lastUserValue, -1 for none) and the value saved when the range collapses to a single point
     * (frozenValue). It also keeps the widest min/max seen (minSize/maxSize); minSize is the
     * no-filter value reported while the slider is hidden.
     */
    public class FilterSlider extends JSlider {
    	//used to display messages when min=max point etc..
    	private  JLabel associatedLabel=null;
    	/**
    	 * Listeners detached by disableChangeListeners and re-added by restoreChangeListeners.
    	 * Value changes made between those two calls reach no listener.
    	 */
    	ChangeListener[] listeners;
    	/**
    	 * Value the user had when the range collapsed to one point; reset to -1 once the range
    	 * opens again.
    	 */
    	int frozenValue;
    	int lastUserValue=-1;

    	/**
    	 * Set by the constructor and only ever widened by updateIndex. Used as the no-filter value
    	 * and to size the caption.
    	 */
    	int maxSize,minSize;
    	/**
    	 * Fires a change event so listeners react when the slider appears or disappears.
    	 * lastUserValue is saved and restored around the event because the listener chain calls
    	 * changeUserValue, which would overwrite it with the current value once the slider is
    	 * visible.
    	 */
    	@Override
    	public void setVisible(boolean aFlag) {
    		super.setVisible(aFlag);
    		int userValue=lastUserValue;
    		fireStateChanged();
    		lastUserValue = userValue;
    	}
    	
    	/**
    	 * A hidden slider reports minSize, so it never constrains a query. For example, a hidden
    	 * Flash slider with bounds 16..2048 and thumb at 512 returns 16.
    	 */
    	@Override
    	public int getValue() {
    		if (isVisible()) {
    			return super.getValue();
    		}
    		else
    			return minSize;

    	}
    	
    	/**
    	 * Value used as a constraint when computing the other sliders' ranges. It is the frozen
    	 * value while the slider is disabled but visible, minSize while it is disabled and hidden,
    	 * and otherwise getValue (which is itself minSize when hidden).
    	 */
    	public int getRequestedValue() {
    		if (isEnabled()==false) {
    			if (isVisible()) {
    				return frozenValue;
    			}
    			else
    				return minSize;
    		}
    		else 
    			return getValue();
    	}
    	

    	/**
    	 * Built only by the enclosing panel. The first min and max become minSize and maxSize, and
    	 * a minor tick spacing of 1 is the mouse-wheel step unless changed later.
    	 */
    	private FilterSlider(int min, int max, int value) {
    		super(min, max, value);
    		maxSize=max;
    		minSize=min;
    		putClientProperty("Slider.paintThumbArrowShape", Boolean.TRUE);
    		setMinorTickSpacing(1);
    		//Mouse wheel support
    		this.addMouseWheelListener(new MouseWheelListener() {
    			@Override
    			public void mouseWheelMoved(MouseWheelEvent e) {
    				// A disabled slider, whose range has collapsed, ignores the wheel.
    				if (isEnabled()==false) {
    					return;
    				}
    				int notches = e.getWheelRotation();
    				// Wheel up (negative rotation) raises the value by one minor tick and wheel
    				// down lowers it. The model clamps the result to the range, so for Flash with
    				// spacing 16, a value of 64 becomes 80.
    				if (notches < 0) {
    					FilterSlider.this.setValue(FilterSlider.this.getValue() + FilterSlider.this.getMinorTickSpacing());
    				} else {
    					FilterSlider.this.setValue(FilterSlider.this.getValue() - FilterSlider.this.getMinorTickSpacing());
    				}
    			}       
    		});
    	}
    	
    	/**
    	 * Binds the caption label and fixes its minimum width. The label's name is a template such
    	 * as "Flash %s (KBytes)": its first word becomes this slider's name. The width is measured
    	 * on the template with " >= max" substituted, so the caption keeps a stable width as the
    	 * value changes.
    	 */
    	public void setLabel(JLabel label) {
    		associatedLabel = label;
    		// Gives an empty label some text, so the preferred height read below is the height of
    		// a line of text.
    		if (associatedLabel.getText().isEmpty()) {
    			associatedLabel.setText("Dummy");
    		}
    		String arr[] = associatedLabel.getName().split(" ", 2);
    		this.setName(arr[0]);
    		FontMetrics fm = associatedLabel.getFontMetrics(associatedLabel.getFont());
    		String maxString;
    		// Example: name "Ram %s (KBytes)" with maxSize 512 is measured as "Ram  >= 512
    		// (KBytes)". A name without %s is measured as just the digits of maxSize.
    		if (associatedLabel.getName().contains("%s")) {
    			maxString = associatedLabel.getName().replace("%s", " >= "+ maxSize);
    		}
    		else
    			maxString = "" + maxSize;
    		int size = fm.stringWidth(maxString);
    		
    		Dimension dim = associatedLabel.getPreferredSize();
    		dim.width = size;
    		associatedLabel.setMinimumSize(dim);
    	}
    	
    	/**
    	 * Rebuilds the tick labels: a number at min and at max, an icon at the user's last value,
    	 * and a placeholder at -1. A collapsed range goes to displayNoLongerEnabled instead. The
    	 * max number turns red when the thumb sits at max, and the min number turns red when the
    	 * user's value equals min.
    	 */
    	public void updateSliderLabels() {
    		if (getMinimum() == getMaximum()) {
    			// actualize label as well
    			displayNoLongerEnabled(getMaximum());
    		} else  {
    			// set new labels
    			Hashtable labelTable = new Hashtable(4);

    			// Keys are slider values, so later puts win. If lastUserValue is -1 the icon
    			// replaces the placeholder, and when it equals min or max the number label
    			// replaces the icon.
    			JLabel iconLabel = new JLabel(IconsList.Index.getIcon(15, 15),SwingConstants.CENTER);
    			JLabel max = new JLabel("" + getMaximum());
    			JLabel min = new JLabel("" + getMinimum());
    			JLabel dummy = new JLabel();
    			// Numbers take the icon's height so all labels sit on one row.
    			min.setPreferredSize(new Dimension(min.getPreferredSize().width,iconLabel.getPreferredSize().height));
    			max.setPreferredSize(new Dimension(max.getPreferredSize().width,iconLabel.getPreferredSize().height));
    			labelTable.put(new Integer(-1), dummy);
    			labelTable.put(new Integer(lastUserValue), iconLabel);
    			labelTable.put(new Integer(getMinimum()), min);
    			labelTable.put(new Integer(getMaximum()), max);
    			if (getValue() == getMaximum() ) {
    				max.setForeground(Color.red );
    			}
    			if ((lastUserValue != -1) && (lastUserValue == getMinimum()) ) {
    				min.setForeground(Color.red );
    				System.out.println(this.getName() + " fore ground red");
    			}
    			else {
    				System.out.println(this.getName() + " fore ground black");
    			}
    			// Re-enables a slider that displayNoLongerEnabled disabled earlier.
    			this.setEnabled(true);
    			// A caption with a %s template shows the value itself, as " = v" at max and " >=
    			// v" below it. In every other case the value is added to the table as its own
    			// label, replacing any entry already at that key.
    			if (associatedLabel == null) {
    				labelTable.put(new Integer(getValue()), new JLabel("" + getValue()));
    			}
    			else
    				if (associatedLabel.getName().contains("%s")) {
    					if (this.getValue() == this.getMaximum()) {
    						associatedLabel.setText(associatedLabel.getName().replace("%s", 
    								" = "+ getValue()));
    					}
    					else {
    						associatedLabel.setText(associatedLabel.getName().replace("%s", 
    								" >= "+ getValue()));
    					}
    				}
    				else
    					if (associatedLabel.getName().isEmpty()) {
    						labelTable.put(new Integer(getValue()), new JLabel("" + getValue()));
    					}
    					else {
    						associatedLabel.setText(associatedLabel.getName());
    						labelTable.put(new Integer(getValue()), new JLabel("" + getValue()));
    					}
    			setLabelTable(labelTable);
    			setPaintLabels(true);
    			// The range is open again, so no value stays frozen.
    			frozenValue=-1;
    		}
    	}
    	
    	/**
    	 * True only while the slider is shown and its value is above the no-filter value minSize.
    	 */
    	public boolean isFiltered() {
    		if (isVisible() && (getValue() != minSize)) {
    			return true;
    		}
    		return false;
    	}

    	/**
    	 * Applies a range computed from the other sliders without changing this slider's bounds. A
    	 * single-point range freezes the slider; otherwise the thumb moves to min, or stays at the
    	 * user's value if that is higher. Listeners are detached meanwhile so this does not loop
    	 * back into slidersStateChanged. Example: a computed range of 32..512 with lastUserValue
    	 * 128 leaves the value at 128.
    	 */
    	public void updateIndex(int min, int max) {
			disableChangeListeners();
    		if (min ==max) {
    			displayNoLongerEnabled(max);
    		} 
    		else {
    			// set new labels
    			if (min < lastUserValue) 
    				min= lastUserValue; //don't go below user choosen value

    			setValue(min);
    			setEnabled(true);
    			updateSliderLabels();
    			frozenValue=-1;
    		}
    		// The remembered bounds only grow here; they never shrink.
    		minSize = Math.min(minSize, min);
    		maxSize = Math.max(maxSize, max);
			restoreChangeListeners();
    	}

    	/**
    	 * Shows a range that allows only one value. It saves the user's value in frozenValue, puts
    	 * " = v" in the caption, hides the ticks and labels, disables the slider and moves it to
    	 * forceValue. With no caption bound, only the saving step runs.
    	 */
    	private void displayNoLongerEnabled(int forceValue) {
    		// Saves only while still enabled and not already forced to max, so repeated collapses
    		// keep the first saved value.
    		if (this.isEnabled() && (forceValue!=getMaximum())) {
    			System.out.println(getName() + " freeze:" +getValue());
    			frozenValue = getValue();
    		}
    		if (associatedLabel!= null) {
    			if (associatedLabel.getName().contains("%s")) {
    				associatedLabel.setText(associatedLabel.getName().replace("%s", 
    						" = "+ forceValue));
    			}
    			else
    				if (associatedLabel.getName().isEmpty()) {
    					associatedLabel.setText("Value must be " + getMaximum());
    				}
    				else
    					associatedLabel.setText(associatedLabel.getName() + " = " + getMaximum());
    			Hashtable labelTable = new Hashtable(3);

    			labelTable.put(new Integer(getMinimum()), new JLabel("" + getMinimum()));
    			labelTable.put(new Integer(getMaximum()), new JLabel("" + getMaximum()));
    			labelTable.put(new Integer(getMaximum()/2), new JLabel(""));
    			setPaintTicks(false);
    			setLabelTable(labelTable);
    			setPaintLabels(false);
    			setEnabled(false);
    			
    			setValue(forceValue);
    		}
    	}

    	
    	/**
    	 * Re-adds exactly the array saved by the last disableChangeListeners call. That call must
    	 * come first, since the array starts null.
    	 */
    	private void restoreChangeListeners() {
			for (ChangeListener list : listeners) {	
				addChangeListener(list);
			}
		}

		/**
		 * Saves and removes every current change listener. Each call must be paired with
		 * restoreChangeListeners.
		 */
		private void disableChangeListeners() {
			listeners = getChangeListeners();
			for (ChangeListener list : listeners) {	
				removeChangeListener(list);
			}
		}
		
    	/**
    	 * Resets the bounds to a fresh database range. The user's value is kept when it lies in
    	 * [min, max); otherwise it is forgotten (-1) and the thumb goes to min. Labels are rebuilt
    	 * after the listeners are back, so a setValue made during a collapse does reach them.
    	 */
    	public void changeRange(int min, int max) {
			disableChangeListeners();
    		setMinimum(min);
    		setMaximum(max);
    		// Example: with a new range of 16..1024, a user value of 512 is kept, while 1024 (not
    		// below max) resets to 16.
    		if ((lastUserValue<max)&&(lastUserValue>=min)) {
    			setValue(lastUserValue);
    		}
    		else {
    			lastUserValue=-1;
    			setValue(min);
 
    		}
			restoreChangeListeners();
    		updateSliderLabels();
    	}
    	
    	/**
    	 * Records the current value as the user's choice, but only while visible, so the minSize a
    	 * hidden slider reports is never taken as a choice.
    	 */
    	public void changeUserValue() {
       			if (this.isVisible()) {
       				lastUserValue = this.getValue();
       			}
    	}
    	
    }
    
    /**
     * Controls are created with the database's global ranges and the combos are filled before
     * createListeners runs, so the initial fill fires no package or slider events. Each text
     * command is then registered with its argument count.
     */
    McuFilterPanel(ApiDbFamilies familyDB) {
        super();
        
        apiFamilyDB  = familyDB;
        boundSupport = new PropertyChangeSupport(this);
        
    	// All four optional filters start hidden. The keys must match the strings showMoreFilters
    	// looks up.
    	otherFiltersMap = new HashMap<>();
    	otherFiltersMap.put("IO", false);
    	otherFiltersMap.put("Flash", false);
    	otherFiltersMap.put("Ram", false);
    	otherFiltersMap.put("Eeprom", false);
        createControls();		
		updateComboBoxes();
		createListeners();
		
    	CommandLineManager.addCommand("selector set family",
                "selector set family <familyName>",1,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                // args[0] is the single argument this command was registered with. The result
                // tells whether the combo ended on that item.
                return setCombo(cbFamily, args[0]);
            }
        });
    	CommandLineManager.addCommand("selector set subfamily",
                "selector set subfamily <familyName>",1,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return setCombo(cbSubFamily, args[0]);
            }
        });
    	CommandLineManager.addCommand("selector set package",
                "selector set package <packageName>",1,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return setCombo(cbPackage, args[0]);
            }
        });
    	CommandLineManager.addCommand("selector get family",
                "selector get family",0,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return getCombo(cbFamily);
            }
        });
    	CommandLineManager.addCommand("selector get subfamily",
                "selector get subfamily",0,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return getCombo(cbSubFamily);
            }
        });
    	CommandLineManager.addCommand("selector get package",
                "selector get package",0,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return getCombo(cbPackage);
            }
        });
    	CommandLineManager.addCommand("selector get families",
                "selector get families",0,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return listCombo(cbFamily);
            }
        });
    	CommandLineManager.addCommand("selector get subfamilies",
                "selector get subfamilies",0,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return listCombo(cbSubFamily);
            }
        });
    	CommandLineManager.addCommand("selector get packages",
                "selector get packages",0,
                new CommandLineListener() {
            @Override
            public boolean onCommandEntered(String[] args) {
                return listCombo(cbPackage);
            }
        });

    }

	/**
	 * Shared handler for slider moves. It records the moved slider's value as the user's choice,
	 * narrows the other sliders around it, and fires SliderChanged only when the drag has ended
	 * (getValueIsAdjusting false).
	 */
	private void slidersStateChanged(ChangeEvent evt) {
		if (evt.getSource() instanceof FilterSlider) {
        	((FilterSlider)evt.getSource()).changeUserValue();
			updateSliders( ((FilterSlider)evt.getSource()));
			
	        if (!((FilterSlider)evt.getSource()).getValueIsAdjusting()) {
	        	boundSupport.firePropertyChange("SliderChanged", "Don't care", "Never Mind");
	        }		
		}
	}


    
	/**
	 * Lays out the shown filters left to right with no gaps: captions on row lineNb and sliders on
	 * row lineNb + 1, each shown filter taking the next free column. Example: with only Ram and
	 * Eeprom shown, Ram lands in column 0 and Eeprom in column 1. Hidden filters stay in the panel
	 * but are invisible, and GridBagLayout skips them.
	 */
	private void showMoreFilters(int lineNb) {
		// The top gap separates the captions from the combo rows above.
		gridBagConstraints.insets= new Insets(15,0,0,15);
		int colNb=0;
		
		if (otherFiltersMap.get("IO")) {

			gridBagConstraints.gridx=colNb;
			gridBagConstraints.gridy=lineNb; 		
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(ioLabelNb, gridBagConstraints);
			ioLabelNb.setVisible(true);
			colNb++;
		}
		else {
			ioLabelNb.setVisible(false);
		}
		if (otherFiltersMap.get("Flash")) {

			gridBagConstraints.gridx=colNb;
			gridBagConstraints.gridy=lineNb; 		
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(flashSizelabel, gridBagConstraints);
			flashSizelabel.setVisible(true);
			colNb++;
		}
		else {
			flashSizelabel.setVisible(false);
		}
		
		if (otherFiltersMap.get("Ram")) {
			gridBagConstraints.gridx=colNb;
			gridBagConstraints.gridy=lineNb; 		
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(ramSizeLabel, gridBagConstraints);
			ramSizeLabel.setVisible(true);
			colNb++;			
		}
		else {
			ramSizeLabel.setVisible(false);
		}
		
		if (otherFiltersMap.get("Eeprom")) {
			gridBagConstraints.gridx=colNb;
			gridBagConstraints.gridy=lineNb; 		
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(e2promSizeLabel, gridBagConstraints);
			e2promSizeLabel.setVisible(true);
			colNb++;
		}
		else {
			e2promSizeLabel.setVisible(false);
		}
	
		// Sliders sit directly under their captions, so they get no top gap.
		gridBagConstraints.insets= new Insets(0,0,0,15);
		colNb=0;
		
		if (otherFiltersMap.get("IO")) {

			gridBagConstraints.gridx=colNb;
			gridBagConstraints.gridy=lineNb+1; 		
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(sliderIO, gridBagConstraints);
			// Making a slider visible fires a change event through FilterSlider.setVisible.
			sliderIO.setVisible(true);
			colNb++;
		}
		else {
			sliderIO.setVisible(false);
		}
		
		
		if (otherFiltersMap.get("Flash")) {

			gridBagConstraints.gridx=colNb;
			gridBagConstraints.gridy=lineNb+1; 		
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(sliderFlash, gridBagConstraints);
			sliderFlash.setVisible(true);
			colNb++;
		}
		else {
			sliderFlash.setVisible(false);
		}
		
		
		if (otherFiltersMap.get("Ram")) {
			gridBagConstraints.gridx=colNb;
			gridBagConstraints.gridy=lineNb+1; 		
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(sliderRam, gridBagConstraints);
			sliderRam.setVisible(true);
			colNb++;
		}
		else {
			sliderRam.setVisible(false);
		}
		
		
		if (otherFiltersMap.get("Eeprom")) {
			gridBagConstraints.gridx=colNb;
			gridBagConstraints.gridy=lineNb+1; 		
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			layout.setConstraints(sliderE2prom, gridBagConstraints);
			sliderE2prom.setVisible(true);
			// The Eeprom slider also rebuilds its labels when it is shown.
			sliderE2prom.updateSliderLabels();
			colNb++;
		}
		else {
			sliderE2prom.setVisible(false);
		}
		
	}
    
    /**
     * Builds the grid. Row 0 holds the captions, and row 1 holds the three combos plus the More
     * Filters button. The optional captions and sliders are placed by showMoreFilters, and each
     * slider starts at the database's global range with the thumb at its minimum.
     */
    private void createControls(){  
    	
        gridBagConstraints = new GridBagConstraints();
        layout = new GridBagLayout();
        this.setLayout(layout);
        
		// The right gap separates columns. This anchor and the weights carry over to later
		// components because the constraints object is reused.
		gridBagConstraints.insets= new Insets(0,0,0,10);
		JLabel label=new JLabel("Series :");
		
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;        
        layout.setConstraints(label, gridBagConstraints);
        this.add(label);

		label=new JLabel("Lines :");
		// The Lines and Package columns share extra width; the Series column, with weight 0, does
		// not grow.
		gridBagConstraints.weightx = 0.5;
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        layout.setConstraints(label, gridBagConstraints);
        this.add(label);
        
        label=new JLabel("Package :");
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=0; 
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;        
        layout.setConstraints(label, gridBagConstraints);
        this.add(label);
        
        cbFamily = new JComboBox();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=1;
        // Combos line up on their text baseline.
        gridBagConstraints.anchor = GridBagConstraints.BASELINE;
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        layout.setConstraints(cbFamily, gridBagConstraints);
        this.add(cbFamily);
        cbFamily.setName("Series");
        
        cbSubFamily = new JComboBox();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=1;     
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        layout.setConstraints(cbSubFamily, gridBagConstraints);
        this.add(cbSubFamily);
        cbSubFamily.setName("Lines");
        
        cbPackage = new JComboBox();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=1;     
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        layout.setConstraints(cbPackage, gridBagConstraints);
        this.add(cbPackage);
        cbPackage.setName("Package");
        
        JPanel menuPanel = new JPanel();
        menuPanel.setLayout(new BorderLayout());
        JComponent menu = createOtherFiltersComponent();
        // Pins the button's holder panel to the button's preferred size.
        menuPanel.setMinimumSize(menu.getPreferredSize());
        menuPanel.setMaximumSize(menu.getPreferredSize());
        menuPanel.add(menu,BorderLayout.CENTER);
        gridBagConstraints.gridx=3;
        gridBagConstraints.gridy=1;     
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        layout.setConstraints(menuPanel, gridBagConstraints);
        this.add(menuPanel);
            
		gridBagConstraints.insets= new Insets(15,0,0,15);
		ioLabelNb = new JLabel();
		// Caption names are templates: the first word names the slider, and %s is replaced by " >=
		// v" or " = v" in the visible text.
		ioLabelNb.setName("IO %s");
		ioLabelNb.setVisible(false);
		this.add(ioLabelNb);
		
		flashSizelabel = new JLabel();
		flashSizelabel.setName("Flash %s (KBytes)");
		flashSizelabel.setVisible(false);
		this.add(flashSizelabel);

		ramSizeLabel = new JLabel();
		ramSizeLabel.setName("Ram %s (KBytes)");
		ramSizeLabel.setVisible(false);
		this.add(ramSizeLabel);
		
		
		e2promSizeLabel = new JLabel();
		e2promSizeLabel.setName("Eeprom %s (Bytes)");
		e2promSizeLabel.setVisible(false);
		this.add(e2promSizeLabel);
		
		gridBagConstraints.insets= new Insets(0,0,0,15);

		sliderIO = new FilterSlider(apiFamilyDB.getMinIOCount(), apiFamilyDB.getMaxIOCount(), apiFamilyDB.getMinIOCount() );
		sliderIO.setLabel(ioLabelNb);
		sliderIO.setVisible(false);
		this.add(sliderIO);


		sliderFlash = new FilterSlider(apiFamilyDB.getMinFlashSize(), apiFamilyDB.getMaxFlashSize(), apiFamilyDB.getMinFlashSize() );
		// Flash moves in steps of 16, both when dragged (snap) and with the wheel.
		sliderFlash.setSnapToTicks(true);
		sliderFlash.setMinorTickSpacing(16);
		
		sliderFlash.setLabel(flashSizelabel);
		sliderFlash.setVisible(false);
		this.add(sliderFlash);

		sliderRam = new FilterSlider(apiFamilyDB.getMinRamSize(), apiFamilyDB.getMaxRamSize(), apiFamilyDB.getMinRamSize() );
		sliderRam.setLabel(ramSizeLabel);
		sliderRam.setVisible(false);
		this.add(sliderRam);

		
		sliderE2prom = new FilterSlider(apiFamilyDB.getMinE2PromSize(), apiFamilyDB.getMaxE2PromSize(), apiFamilyDB.getMinE2PromSize() );
		sliderE2prom.setLabel(e2promSizeLabel);
		sliderE2prom.setVisible(false);
		this.add(sliderE2prom);

		// Initial layout, with every optional filter hidden.
		showMoreFilters(MORE_FILTER_LINE);

    }

	/**
	 * Builds the More Filters popup. It holds one checkbox item per optional filter in the map's
	 * iteration order, a separator, and Show All / Hide All. Returns the button that opens the
	 * popup under itself.
	 */
	private JComponent createOtherFiltersComponent() {
		otherFilters = new JPopupMenu("More Filters");
		
		//create Menu for each available filter
		List<JCheckBoxMenuItem> tabsmenu = new ArrayList<>();
		for (String param : otherFiltersMap.keySet()) {
			final JCheckBoxMenuItem menu = new JCheckBoxMenuItem(param);
			menu.setToolTipText("Show/Hide " + param + " filter");
			
			menu.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					if (e.getSource() instanceof JCheckBoxMenuItem) {
						// Checking an item shows its filter and fires "show" plus the item name,
						// for example showRam. Unchecking hides it and fires "hide" plus the name,
						// for example hideIO.
						if (((JCheckBoxMenuItem)e.getSource()).getState()) {
							String tabname= ((JCheckBoxMenuItem)e.getSource()).getText();
							otherFiltersMap.put(((JCheckBoxMenuItem) e.getSource()).getText(), true);
							showMoreFilters(MORE_FILTER_LINE);
							boundSupport.firePropertyChange("show" + ((JCheckBoxMenuItem)e.getSource()).getText(), 
									"Don't care", 
									"Never Mind");
						}
						else {
							otherFiltersMap.put(((JCheckBoxMenuItem) e.getSource()).getText(), false);
							showMoreFilters(MORE_FILTER_LINE);
							boundSupport.firePropertyChange("hide" + ((JCheckBoxMenuItem)e.getSource()).getText(), 
									"Don't care", 
									"Never Mind");
						}
					}
				}
			});
			
			otherFilters.add(menu);
			tabsmenu.add(menu);
		}
		JMenuItem showAll = new JMenuItem("Show All");
		showAll.addActionListener(new AllFiltersAction(tabsmenu,true));
		JMenuItem hideAll = new JMenuItem("Hide All");
		hideAll.addActionListener(new AllFiltersAction(tabsmenu,false));
		final JButton button = new JButton("More Filters", IconsList.DownArrow.getIcon(8, 8));
		button.setHorizontalTextPosition(SwingConstants.LEADING);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the popup one button height below the button's offset within its holder
				// panel, in the button's coordinate space.
				otherFilters.show((JButton) e.getSource(), 
						((JButton)e.getSource()).getX(), 
						((JButton)e.getSource()).getY()+((JButton)e.getSource()).getHeight());
			}
		});
		otherFilters.addSeparator();
		otherFilters.add(showAll);
		otherFilters.add(hideAll);
		return button;
	}
    
    /**
     * Wires the cascade. A new series refills the lines, a new line refills the packages, and a
     * new package resets the slider ranges and fires PackageChanged. Only SELECTED events act, so
     * the DESELECTED event for the previous item is ignored.
     */
    private void createListeners(){    	
		cbFamily.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				String strNewFamily = (String) e.getItem();
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Remembered so a later updateFamilyCombo can restore it.
					strCurrentFamily = strNewFamily;
					updateSubFamilyCombo();
				}
			}
		});
		
		cbSubFamily.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updatePackageCombo();
				}
			}
		});
		
		cbPackage.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateSliders();
					boundSupport.firePropertyChange("PackageChanged", "Don't care", "Never Mind");
				}
			}
		});
		
		// Flash, IO and Ram share slidersStateChanged.
		sliderFlash.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				slidersStateChanged(e);
			}
		});
		
		sliderIO.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				slidersStateChanged(e);
			}
		});
		
		sliderRam.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				slidersStateChanged(e);
			}
		});
		
		// Eeprom also records its value and refreshes its own labels before calling the shared
		// handler.
		sliderE2prom.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				((FilterSlider)e.getSource()).changeUserValue();
				((FilterSlider)e.getSource()).updateSliderLabels();
				slidersStateChanged(e);
		        if (!((FilterSlider)e.getSource()).getValueIsAdjusting()) {
		        	boundSupport.firePropertyChange("SliderChanged", "Don't care", "Never Mind");
		        }
			}
		});
		
    }
    
    /**
     * A non-editable JComboBox ignores items it does not hold, so the equality test reports
     * whether the requested selection took effect.
     */
    private boolean setCombo(JComboBox cb,String arg){
        cb.setSelectedItem(arg);
		if (cb.getSelectedItem().equals(arg))
			return true;
		return false;
    }
    
    /**
     * Prints the current selection to standard output under a display name chosen by which combo
     * was passed. Always returns true.
     */
    private boolean getCombo(JComboBox cb){
        String str="";
        if (cb==cbFamily) str="Family";
        else if (cb==cbSubFamily) str="SubFamily";
        else if (cb==cbPackage) str="Package";
        
        System.out.println("Selected "+str+" "+cb.getSelectedItem());
        return true;
    }
    
    /**
     * Prints every entry of the combo's model, one per line. Always returns true.
     */
    private boolean listCombo(JComboBox cb){
        String str="";
        if (cb==cbFamily) str="Family";
        else if (cb==cbSubFamily) str="SubFamily";
        else if (cb==cbPackage) str="Package";
        
        System.out.println("Available "+str+":");
        ListModel model = cb.getModel();
        for(int i=0;i<model.getSize();i++){
            System.out.println(model.getElementAt(i));
        }
        return true;
    }
    
    /**
     * Replaces the items with a comma-separated list. A leading anyItem stays first and the rest
     * are sorted lexically, so "All,F4,F0,L1" gives All, F0, F4, L1. Adding the first element to
     * an empty DefaultComboBoxModel selects it, so once listeners exist a refill fires SELECTED
     * and runs the cascade below.
     */
    private void FillCombo(JComboBox cb,String strListOfItem){
        DefaultComboBoxModel model = (DefaultComboBoxModel) cb.getModel();
        
        model.removeAllElements();

        String str = strListOfItem;
        
        if (str.startsWith(anyItem)) {
        	model.addElement(anyItem);
        	// replace removes every "All," substring, not only the leading one.
        	str=str.replace(anyItem+",", "");
        }
        
        String [] st=str.split(",");
        Arrays.sort(st);
        for(int i=0;i<st.length;i++){
            model.addElement(st[i]);
        }
    }

    /**
     * Replaces the items with the list as given, keeping its order.
     */
    private void FillCombo(JComboBox cb,List<String> packList){
        DefaultComboBoxModel model = (DefaultComboBoxModel) cb.getModel();
        model.removeAllElements();
        
		for(String pack:packList) model.addElement(pack);
    }
    
    /**
     * Refills the series with anyItem followed by the database list, then reselects the remembered
     * series if there is one. A database error is logged before FillCombo runs, so the combo keeps
     * its old items.
     */
    private void updateFamilyCombo() {
    	try {
			String strList = apiFamilyDB.getFamiliesList();

			strList = anyItem+","+strList;

			FillCombo(cbFamily, strList);
			
			if (strCurrentFamily != null)
				cbFamily.setSelectedItem(strCurrentFamily);
			
		} catch (DbException ex) {
			Logger.getLogger(ConfDialog.class.getName()).log(Level.SEVERE, null, ex);
		}
    }
    
    /**
     * Queries lines for the current series, with All or no series sent as the family default.
     */
    private void updateSubFamilyCombo() {
    	try {
			String strList=apiFamilyDB.getSubFamiliesList(getFamilySelection());
			strList = anyItem+","+strList;
			FillCombo(cbSubFamily,strList);
		} catch (DbException ex) {
			Logger.getLogger(ConfDialog.class.getName()).log(Level.SEVERE, null, ex);
		}
    }
    
    /**
     * Refills the packages for the chosen series and line, sorted with NaturalOrderComparator and
     * with anyItem first. Keeps the previous package if it is still offered; otherwise selects
     * anyItem.
     */
    private void updatePackageCombo() {
    	try {
			// All or no line is sent to the database as an empty string.
			String subFamilyReq = (String) cbSubFamily.getSelectedItem();
			if (subFamilyReq == null)
				subFamilyReq = "";
			else if (subFamilyReq.compareTo(anyItem) == 0 )
				subFamilyReq = "";
			// Read before the refill, because filling the model changes the selection.
			String currentPack = getPackageSelection();
			
			final McuInfo requestedSet = new McuInfo(getFamilySelection(),subFamilyReq);
			List<String> packList = apiFamilyDB.getPackageListFromFamilyDB(requestedSet);
			Collections.sort(packList, new NaturalOrderComparator());
			packList.add(0, anyItem);
			FillCombo(cbPackage,packList);
			// For All, getPackageSelection returned "", which is never in the list, so that case
			// also ends on anyItem.
			if (packList.contains(currentPack)) {
				cbPackage.setSelectedItem(currentPack);
			}
			else {
				cbPackage.setSelectedItem(anyItem);
			}
		} catch (DbException ex) {
			Logger.getLogger(ConfDialog.class.getName()).log(Level.SEVERE, null, ex);
		}
    }
    
    /**
     * Initial fill in cascade order. Listeners are not attached yet, so each step is called
     * directly.
     */
    private void updateComboBoxes() {
    	updateFamilyCombo();
    	updateSubFamilyCombo();
    	updatePackageCombo();
    	updateSliders();
    }
    
    //Update all sliders but caller
    private void updateSliders(FilterSlider caller) {
    	
    	// For Flash, Ram and IO other than the caller, asks the database for that parameter's
    	// range given the combos and the other two sliders' requested values, then applies it with
    	// updateIndex. The caller only rebuilds its labels. Example: moving Ram to 256 requests
    	// the Flash range with Ram 256 and the current IO value.
    	try {
    		String subFamilyReq = (String) cbSubFamily.getSelectedItem();
    		if (subFamilyReq == null)
    			subFamilyReq = "";
    		else if (subFamilyReq.compareTo(anyItem) == 0 )
    			subFamilyReq = "";

    		String packReq = (String) cbPackage.getSelectedItem();
    		if (packReq == null)
    			packReq = "";
    		else if (packReq.compareTo(anyItem) == 0 )
    			packReq = "";

    		FilterSlider sliders[]={sliderFlash, sliderRam, sliderIO};
    		String updating= "Update:";
    		for (FilterSlider toupdate : sliders ) {
    			if (toupdate != caller) {
    				// A fresh request per slider, so each query carries only the two constraints
    				// that slider depends on.
    				final McuInfo requestedSet = new McuInfo(getFamilySelection(),subFamilyReq, packReq);
    				String param;

    				if (toupdate==sliderFlash) {
    					requestedSet.setRamSize(sliderRam.getRequestedValue());
    					requestedSet.setIOCount(sliderIO.getRequestedValue());
    					param="Flash";
    				}
    				else 
    					if (toupdate==sliderRam) {
    						requestedSet.setIOCount(sliderIO.getRequestedValue());
    						requestedSet.setFlashSize(sliderFlash.getRequestedValue());
    						param="Ram";
    					}
    					else {
    						requestedSet.setFlashSize(sliderFlash.getRequestedValue());
    						requestedSet.setRamSize(sliderRam.getRequestedValue());
    						param="IO";
    					}
    				Map<String, int[]> sliderRanges = apiFamilyDB.getParametersRangeFromFamilyDB(requestedSet);
    				// A null result leaves this slider unchanged.
    				if (sliderRanges != null) {

    					toupdate.updateIndex(sliderRanges.get(param)[0], sliderRanges.get(param)[1]);
    					updating += (" " + toupdate.getName() + " Range[0]=" + sliderRanges.get(param)[0] + " ReqValue=" + toupdate.getRequestedValue()); 
    				}
    			}
    			else {
    				System.out.println("updateSliders move " + toupdate.getName() + " Before=" + toupdate.getRequestedValue()); 
    				toupdate.updateSliderLabels();
    				System.out.println("updateSliders move " + toupdate.getName() + " After=" + toupdate.getRequestedValue()); 

    			}
    		}
    		System.out.println(updating);
    	} catch (DbException ex) {
    		Logger.getLogger(McuFilterPanel.class.getName()).log(Level.SEVERE, null, ex);
    	}
    }

    //Reset the ranges of all sliders from the current combo selection
    private void updateSliders() {

    	try {
    		String subFamilyReq = (String) cbSubFamily.getSelectedItem();
    		if (subFamilyReq == null)
    			subFamilyReq = "";
    		else if (subFamilyReq.compareTo(anyItem) == 0 )
    			subFamilyReq = "";

    		String packReq = (String) cbPackage.getSelectedItem();
    		if (packReq == null)
    			packReq = "";
    		else if (packReq.compareTo(anyItem) == 0 )
    			packReq = "";

    		McuInfo requestedSet = new McuInfo(getFamilySelection(),subFamilyReq, packReq);
    		Map<String, int[]> sliderRanges = apiFamilyDB.getParametersRangeFromFamilyDB(requestedSet);
    		if (sliderRanges != null) {

    			sliderFlash.changeRange(sliderRanges.get("Flash")[0], sliderRanges.get("Flash")[1]);
    			sliderRam.changeRange(sliderRanges.get("Ram")[0], sliderRanges.get("Ram")[1]);
    			sliderIO.changeRange(sliderRanges.get("IO")[0], sliderRanges.get("IO")[1]);
    			// The database range map names this parameter E2prom.
    			sliderE2prom.changeRange(sliderRanges.get("E2prom")[0], sliderRanges.get("E2prom")[1]);
    		}
    	} catch (DbException ex) {
    		Logger.getLogger(McuFilterPanel.class.getName()).log(Level.SEVERE, null, ex);
    	}
    }

	/**
	 * A separate support object, so subscribers receive only this panel's filter events, not
	 * JPanel's own bound properties.
	 */
	public void addMyPropertyChangeListener(PropertyChangeListener l) {
		boundSupport.addPropertyChangeListener(l);
	}
	
	public void removeMyPropertyChangeListener(PropertyChangeListener l) {
		boundSupport.removePropertyChangeListener(l);
	}

	/**
	 * Stores the shown filters as a semicolon-joined list, for example "Ram;IO", under
	 * masterKey.<panel name>.visible. The order follows the map's iteration order, and an empty
	 * string means none are shown.
	 */
	public void savePreferences(String masterKey, ToolPreferences prefs) {
		String preferences="";
		for (String param: otherFiltersMap.keySet()) {
			Boolean isUsed = otherFiltersMap.get(param);
			if (isUsed ) {
				if (!preferences.isEmpty())
					preferences +=";";
				preferences += param;
			}
		}
		prefs.writeString(masterKey + "." + getName() + ".visible", preferences);
	    
	}

	/**
	 * Reads that list back, turning on each known filter and ticking its menu item. Unknown names
	 * are skipped, and filters missing from the list keep their current state. setState fires no
	 * show events, so afterwards the layout is redone and the slider ranges are reset directly.
	 */
	public void restorePreferences(String masterKey, ToolPreferences prefs) {
		String preferences=prefs.readString(masterKey + "." + getName() + ".visible", "");
		
		StringTokenizer strtoken=new StringTokenizer(preferences,";");
		while(strtoken.hasMoreTokens()) {
			String key = strtoken.nextToken();
			if (otherFiltersMap.get(key) != null) {
				otherFiltersMap.put(key,true);
				// The popup also holds a separator and the Show All / Hide All items, hence the
				// type check.
				for (Component child : otherFilters.getComponents()) {
					if ((child instanceof JCheckBoxMenuItem) && 
							((JCheckBoxMenuItem) child).getText().equals(key)) {
						((JCheckBoxMenuItem) child).setState(true);
					}
				}
			}
		}
		showMoreFilters(MORE_FILTER_LINE);
		updateSliders();
	}

	/**
	 * All or no series maps to a fixed default family string that the database queries accept.
	 */
	public String getFamilySelection() {
		String family = (String) cbFamily.getSelectedItem();
		if (family == null)
			family = "ST";
		else if (family.compareTo(anyItem) == 0 )
			family = "ST";
		return family;
	}
	
	/**
	 * All or no line maps to an empty string.
	 */
	public String getSubFamilySelection() {
		String subFamily = (String) cbSubFamily.getSelectedItem();
		if (subFamily == null)
			subFamily = "";
		else if (subFamily.compareTo(anyItem) == 0 )
			subFamily = "";
		return subFamily;
	}

	/**
	 * All or no package maps to an empty string.
	 */
	public String getPackageSelection() {
		String pack = (String) cbPackage.getSelectedItem();
		if (pack == null)
			pack = "";
		else if (pack.compareTo(anyItem) == 0 )
			pack = "";
		return pack;
	}
	
	/**
	 * A hidden slider reports its minimum through FilterSlider.getValue, so these getters return
	 * the no-filter value for hidden filters.
	 */
	public int getIOCountSelection() {
		return  sliderIO.getValue();
	}
	
	public int getFlashSizeSelection() {
		return  sliderFlash.getValue();
	}
	
	public int getRamSizeSelection() {
		return  sliderRam.getValue();
	}

	public int getE2promSelection() {
		return  sliderE2prom.getValue();
	}
	
	/**
	 * True when any combo is set to something other than All, or when any shown slider is above
	 * its minimum.
	 */
	public boolean isFiltered() {
		return ( (! ((String) cbPackage.getSelectedItem()).equals(anyItem)) ||
				 (! ((String) cbFamily.getSelectedItem()).equals(anyItem)) ||
				 (! ((String) cbSubFamily.getSelectedItem()).equals(anyItem)) ||
				 (sliderE2prom.isFiltered()) ||
				 (sliderFlash.isFiltered()) ||
				 (sliderIO.isFiltered()) ||
				 (sliderRam.isFiltered()) );
	}
}
