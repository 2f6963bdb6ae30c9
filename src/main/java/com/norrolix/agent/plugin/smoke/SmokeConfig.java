package com.norrolix.agent.plugin.smoke;

import com.norrolix.agent.plugin.AbstractXmlConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Element;

/**
 * smoke_config_path 所指的 smoke.xml：测试用例可用的数据库，按ID查找
 * <pre>
 * &lt;smoke&gt;
 *     &lt;database&gt;
 *         &lt;id&gt;DB1&lt;/id&gt;
 *         &lt;url&gt;jdbc:dm://localhost:5236&lt;/url&gt;
 *         &lt;user&gt;SYSDBA&lt;/user&gt;
 *         &lt;password&gt;SYSDBA&lt;/password&gt;
 *     &lt;/database&gt;
 * &lt;/smoke&gt;
 * </pre>
 */
public class SmokeConfig extends AbstractXmlConfig {

	/**
	 * In the order of the file; the first one is the default database of a test case.
	 */
	public final Map<String, Database> databases = new LinkedHashMap<String, Database>();

	public SmokeConfig(String path) throws Exception {
		load(path);
	}

	@Override
	protected void decodeConfig(Element root) throws Exception {
		for (Element element : root.elements("database")) {
			Database database = new Database();
			database.id = getElementTrimText(element, "id");
			database.url = getElementTrimText(element, "url");
			database.user = getElementTrimText(element, "user");
			database.password = getElementTrimText(element, "password");
			databases.put(database.id, database);
		}
	}

	public static class Database {
		public String id;
		public String url;
		public String user;
		public String password;
	}
}
