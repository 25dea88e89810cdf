package com.st.microxplorer.db;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the database folders: the patch folder, whose files add to or override the installed
 * database, and the folders a database part is looked for in.
 */
public class DbFinder {

	/**
	 * Name of the patch folder inside the database folder.
	 */
	public static final String PATCH_DIR = "patch";

	/**
	 * @return the patch folder of the database set with ApiDbFamilies.setDataBasePath, or "" (not
	 *         a directory) while no database path is set
	 */
	public static String getPatchDir() {
		String dbPath = ApiDbFamilies.getDataBasePath();
		if (dbPath == null)
			return "";
		return new File(dbPath, PATCH_DIR).getPath() + File.separator;
	}

	/**
	 * @param baseDir database folder
	 * @param subDir  part of the database, e.g. "/plugins/boardmanager/"
	 * @return subDir in the patch folder, when there is one, then subDir in baseDir
	 */
	public static List<String> getDirectories(String baseDir, String subDir) {
		List<String> dirs = new ArrayList<String>();
		File patch = new File(getPatchDir(), subDir);
		if (patch.isDirectory())
			dirs.add(patch.getPath() + File.separator);
		dirs.add(baseDir + subDir);
		return dirs;
	}
}
