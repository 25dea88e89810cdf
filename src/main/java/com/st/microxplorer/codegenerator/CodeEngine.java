package com.st.microxplorer.codegenerator;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Renders one FreeMarker template with the components and variables of a CodeInput into its
 * output file. With "keep user code" set, the USER CODE sections of an existing output file (or
 * of the file at the same place under the project settings' user code folder) are carried into
 * the new one.
 */
@SuppressWarnings("rawtypes")
public class CodeEngine {

	private static final Pattern USER_SECTION = Pattern.compile(
			"/\\* USER CODE BEGIN (.+?) \\*/(.*?)/\\* USER CODE END \\1 \\*/", Pattern.DOTALL);

	private Map components;
	private String templatePath;
	private String outputPath;
	private List<Variable> vars;

	public CodeEngine(Map components, String templatePath, String outputPath, List<Variable> vars) {
		this.components = components;
		this.templatePath = templatePath;
		this.outputPath = outputPath;
		this.vars = vars;
	}

	@SuppressWarnings("unchecked")
	public void genCode() throws Exception {
		File tplFile = new File(templatePath);
		Configuration cfg = new Configuration(Configuration.VERSION_2_3_32);
		cfg.setDirectoryForTemplateLoading(tplFile.getAbsoluteFile().getParentFile());
		cfg.setDefaultEncoding("UTF-8");
		cfg.setNumberFormat("computer");
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		cfg.setLogTemplateExceptions(false);

		Map<String, Object> root = new HashMap<String, Object>();
		if (components != null)
			root.putAll(components);
		if (vars != null)
			for (Variable v : vars)
				root.put(v.getName(), v.getValue());

		Template template = cfg.getTemplate(tplFile.getName());
		StringWriter out = new StringWriter();
		template.process(root, out);
		String code = out.toString();

		File outFile = new File(outputPath);
		if (outFile.getParentFile() != null)
			outFile.getParentFile().mkdirs();
		File userFile = outFile;
		ProjectSettings settings = CodeGenerator.getProjectSettings();
		if (settings.getUserCodeDir() != null && outputPath.startsWith(settings.getWorkSpace()))
			userFile = new File(settings.getUserCodeDir(), outputPath.substring(settings.getWorkSpace().length()));
		if (CodeGenerator.isKeepUserCode() && userFile.isFile())
			code = keepUserCode(new String(Files.readAllBytes(userFile.toPath()), StandardCharsets.UTF_8), code);
		Files.write(outFile.toPath(), code.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Puts the content of each USER CODE section of the old file into the section of the same
	 * name in the new code.
	 */
	static String keepUserCode(String oldCode, String newCode) {
		Map<String, String> sections = new HashMap<String, String>();
		Matcher m = USER_SECTION.matcher(oldCode);
		while (m.find())
			sections.put(m.group(1), m.group(2));
		StringBuffer sb = new StringBuffer();
		m = USER_SECTION.matcher(newCode);
		while (m.find()) {
			String kept = sections.containsKey(m.group(1)) ? sections.get(m.group(1)) : m.group(2);
			m.appendReplacement(sb, Matcher.quoteReplacement(
					"/* USER CODE BEGIN " + m.group(1) + " */" + kept + "/* USER CODE END " + m.group(1) + " */"));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
