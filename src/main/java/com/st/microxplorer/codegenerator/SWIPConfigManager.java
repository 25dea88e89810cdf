package com.st.microxplorer.codegenerator;

import com.st.microxplorer.mcu.Middleware;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Middleware counterpart of IPConfigManager: the code inputs of a middleware, one per template
 * of the middleware's template folder {@code <templates>/<middleware name>/}, each rendered into
 * the source (".c") or include folder under the template's name ("app_fatfs_c.ftl" gives
 * "app_fatfs.c"), with the middleware's configuration (component "IPdatas").
 */
@SuppressWarnings("rawtypes")
public class SWIPConfigManager {

	/** Configuration of the middleware handled last. */
	private static IPConfigModel lastConfigModel;

	public SWIPConfigManager() {
	}

	public List<CodeInput> getSpecificCodeInputList(Middleware middleware) {
		List<CodeInput> result = new ArrayList<CodeInput>();
		ConfigModel model = IPConfigManager.getIpInstanceConfigModel(middleware.getInstanceName());
		List<ConfigModel> models = new ArrayList<ConfigModel>();
		if (model != null)
			models.add(model);
		lastConfigModel = new IPConfigModel(models);
		ProjectSettings settings = CodeGenerator.getProjectSettings();
		File[] templates = new File(settings.getTemplateDirectory(), middleware.getName()).listFiles();
		if (templates == null)
			return result;
		for (File tpl : templates) {
			String name = tpl.getName();
			int ind = name.lastIndexOf('_');
			if (!name.endsWith(".ftl") || ind <= 0)
				continue;
			String ext = name.substring(ind + 1, name.length() - 4);
			String out = settings.getWorkSpace() + File.separator
					+ (ext.equals("c") ? settings.getSourceCodeDir() : settings.getIncludeDir()) + File.separator
					+ name.substring(0, ind) + "." + ext;
			Map<String, List> data = new HashMap<String, List>();
			data.put("IPdatas", models);
			result.add(new CodeInput(data, tpl.getPath(), out));
		}
		return result;
	}

	/** Configuration of the middleware last given to getSpecificCodeInputList; null before. */
	public IPConfigModel getIpInstanceConfigModel() {
		return lastConfigModel;
	}
}
