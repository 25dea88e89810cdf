/*
 * Builds the body of a plug-in window, with the parameter view in the centre and a right-aligned
 * row of four buttons below it. Restore Default and Apply pass straight to the view. OK first
 * commits any cell still being edited and then closes the plug-in's window only when the view's
 * save returns true. Cancel discards that edit, asks the view to cancel and closes only on true.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Content of a plug-in window: the parameter view above the buttons Restore Default, Apply, OK
 * and Cancel. OK and Cancel close the plug-in's window.
 */
public class MainPanel extends JPanel implements ButtonStateConstants {

	private static final long serialVersionUID = 1L;

	public MainPanel(IPUIPlugin plugin, ParamManager manager, IpParametersView view) {
		super(new BorderLayout());
		add(view, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		add(buttons, BorderLayout.SOUTH);

		JButton restore = new JButton(RESTORE_DEFAULT_BUTTON);
		restore.addActionListener(e -> view.restoreDefaultValues());
		buttons.add(restore);

		JButton apply = new JButton(APPLY_BUTTON);
		apply.addActionListener(e -> view.apply());
		buttons.add(apply);

		JButton ok = new JButton(OK_BUTTON);
		ok.addActionListener(e -> {
			// Without this commit, a value still in the cell editor would not yet be in the table
			// when save runs.
			stopEditing(view);
			if (view.save()) {
				close(plugin);
			}
		});
		buttons.add(ok);

		JButton cancel = new JButton(CANCEL_BUTTON);
		cancel.addActionListener(e -> {
			// The edit is dropped rather than committed, so a half-typed value never reaches the
			// table before cancel.
			if (view.getTable().isEditing()) {
				view.getTable().getCellEditor().cancelCellEditing();
			}
			if (view.cancel()) {
				close(plugin);
			}
		});
		buttons.add(cancel);
	}

	/** A value still being typed is taken before OK. */
	private static void stopEditing(IpParametersView view) {
		if (view.getTable().isEditing()) {
			view.getTable().getCellEditor().stopCellEditing();
		}
	}

	private static void close(IPUIPlugin plugin) {
		// getParent is null while no window has been set, and then nothing is disposed.
		Window window = plugin.getParent();
		if (window != null) {
			window.dispose();
		}
	}
}
