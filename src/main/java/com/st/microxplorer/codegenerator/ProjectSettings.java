package com.st.microxplorer.codegenerator;

import java.io.File;

/**
 * Where the generated project goes: workspace, its source and include folders, the template
 * folder and the target IDE.
 */
public class ProjectSettings {

	private boolean done = false;
	private String templateDirectory;
	private String root;
	private String workSpace;
	private String userCodeDir;
	private String targetIDE;
	private String sourceCodeDir = "Src";
	private String includeDir = "Inc";

	public ProjectSettings() {
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public String getTemplateDirectory() {
		return templateDirectory;
	}

	public void setTemplateDirectory(String templateDirectory) {
		this.templateDirectory = templateDirectory;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getWorkSpace() {
		return workSpace;
	}

	public void setWorkSpace(String workSpace) {
		this.workSpace = workSpace;
	}

	/** Folder whose files give the user code to keep, instead of the files being replaced. */
	public String getUserCodeDir() {
		return userCodeDir;
	}

	public void setUserCodeDir(String userCodeDir) {
		this.userCodeDir = userCodeDir;
	}

	public void setTargetIDE(String targetIDE) {
		this.targetIDE = targetIDE;
	}

	/** Source folder, relative to the workspace. */
	public String getSourceCodeDir() {
		return sourceCodeDir;
	}

	/** Include folder, relative to the workspace. */
	public String getIncludeDir() {
		return includeDir;
	}

	/**
	 * Creates the workspace with its source and include folders; done becomes false when they
	 * can't be made.
	 */
	public void createApplicationRepositories() {
		File src = new File(workSpace, sourceCodeDir);
		File inc = new File(workSpace, includeDir);
		src.mkdirs();
		inc.mkdirs();
		done = src.isDirectory() && inc.isDirectory();
	}
}
