/*
 * Holds a file path and an insertion-ordered map of key/value pairs. The public constants supply
 * key names such as INSTANCE_NAME and PORT_NUM for reading from and writing to that map. The class
 * itself only stores the map; it neither parses nor checks values.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class DmIni extends BaseModel {

    public static final String INSTANCE_NAME = "INSTANCE_NAME";

    public static final String PORT_NUM = "PORT_NUM";
    public static final String DW_PORT = "DW_PORT";

    public static final String INST_UDP_PORT = "INST_UDP_PORT";

    public static final String MAL_INI = "MAL_INI";
    public static final String MPP_INI = "MPP_INI";
    public static final String ARCH_INI = "ARCH_INI";
    public static final  String TIMER_INI = "TIMER_INI";
    public static final String RACW_INI = "RACW_INI";
    public static final String SYSTEM_PATH = "SYSTEM_PATH";
    public static final String RAC_CTL_PATH = "RAC_CTL_PATH";
    public static final String RAC_SEQNO = "RAC_SEQNO";

    public static final String DW_MAX_SVR_WAIT_TIME= "DW_MAX_SVR_WAIT_TIME";

    public static final String HA_INST_CHECK_FLAG = "HA_INST_CHECK_FLAG";


    private String dmIniPath;

    /**
     * Created as a LinkedHashMap so iteration follows insertion order; setDmIniAttrMap replaces it
     * with the caller's map, and after that the order depends on the map given.
     */
    private Map<String,String> dmIniAttrMap;


    /**
     * Ensures the map is non-null and empty for a new instance, so callers can put keys at once.
     */
    public DmIni(){
        dmIniAttrMap = new LinkedHashMap<>();
    }
    public String getDmIniPath() {
        return dmIniPath;
    }

    public void setDmIniPath(String dmIniPath) {
        this.dmIniPath = dmIniPath;
    }

    public Map<String, String> getDmIniAttrMap() {
        return dmIniAttrMap;
    }

    public void setDmIniAttrMap(Map<String, String> dmIniAttrMap) {
        this.dmIniAttrMap = dmIniAttrMap;
    }
}
