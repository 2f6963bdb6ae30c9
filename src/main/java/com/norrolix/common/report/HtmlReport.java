package com.norrolix.common.report;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTML报告：按报告编号加载类路径下的模板 /report/&lt;编号&gt;.ftlh (FreeMarker, HTML 转义)，用报告对象填充后写出。
 * 模板中可直接访问报告对象的公有字段和 getter。1001 为巡检报告。
 */
public class HtmlReport {

    private static final Configuration CONFIG = new Configuration(Configuration.VERSION_2_3_32);

    private static final Map<Integer, HtmlReport> INSTANCES = new ConcurrentHashMap<>();

    static {
        DefaultObjectWrapperBuilder wrapper = new DefaultObjectWrapperBuilder(Configuration.VERSION_2_3_32);
        wrapper.setExposeFields(true);
        CONFIG.setObjectWrapper(wrapper.build());
        CONFIG.setClassForTemplateLoading(HtmlReport.class, "/report");
        CONFIG.setDefaultEncoding("UTF-8");
        CONFIG.setOutputEncoding("UTF-8");
        CONFIG.setNumberFormat("0.##");
        CONFIG.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        CONFIG.setLogTemplateExceptions(false);
    }

    private final Template template;

    private HtmlReport(Template template) {
        this.template = template;
    }

    public static HtmlReport getInstance(int reportId) throws IOException {
        HtmlReport report = INSTANCES.get(reportId);
        if (report == null) {
            report = new HtmlReport(CONFIG.getTemplate(reportId + ".ftlh"));
            INSTANCES.put(reportId, report);
        }
        return report;
    }

    public void process(Object report, Writer writer) throws IOException, TemplateException {
        template.process(report, writer);
        writer.flush();
    }
}
