/*
 * Grades the INI parameter WORKER_THREADS against the machine's CPU core count instead of a fixed
 * threshold. check stores the core count passed as its first extra argument, and compare reads it
 * back to test the range.
 */
package com.norrolix.agent.plugin.inspect.grade.items.db;

import com.norrolix.agent.plugin.inspect.grade.GradeNoValueItem;
import com.norrolix.common.cutil.CMiscUtil;
import com.norrolix.common.cutil.CStringUtil;

/**
 *
 * @see dmini: WORKER_THREADS
 */
public class IniWorkerThreadsGradeItem extends GradeNoValueItem {
    private static final long serialVersionUID = 1822288079827123891L;
    
    public static final IniWorkerThreadsGradeItem DEFAULT_1 = new IniWorkerThreadsGradeItem("WORKER_THREADS配置不合理", 2, "当前值: %s, 建议WORKER_THREADS的取值范围[CPU核心数/2, CPU核心数]");
    
    /**
     * Written by check and read by compare; DEFAULT_1 is one shared static instance, so every
     * check on it overwrites this field.
     */
    private int cpuCores;
    
    IniWorkerThreadsGradeItem() {
        super();
    }
    
    public IniWorkerThreadsGradeItem(String desc, int score, String suggest) {
        super(3011, "c2_dmini", desc, score, suggest);
    }
    
    @Override
    public String getName() {
        return "INI参数WORKER_THREADS";
    }
    
    @Override
    public boolean check(Object value, Object ...objs) {
        // If objs is empty, the earlier core count stays (0 on a new instance); objs[0] must unbox
        // to an int.
        if (CMiscUtil.isNotEmpty(objs)) {
            cpuCores = (int) objs[0];
        }
        return super.check(value, objs);
    }
    
    @Override
    protected boolean compare() {
        // Integer.parseInt throws NumberFormatException if value is not a whole number.
        int workerThreads = Integer.parseInt(value);
        // True means misconfigured: with 8 cores the range is 4..8, so 3 or 9 is flagged; with 5
        // cores, (5+1)/2 gives 3..5.
        if (workerThreads < (cpuCores + 1) / 2 || workerThreads > cpuCores) {
            return true;
        }
        return false;
    }
    
    @Override
    public String[] toFrontend() {
        // Returns group, desc, score as text, and suggest with the current thread count placed in
        // its %s.
        return new String[] { group, desc, String.valueOf(score), CStringUtil.format(suggest, value) };
    }
}
