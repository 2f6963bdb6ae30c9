/*
 * Mutable bean for CSSM settings: an identifier, a list of IP strings, a log path, and log file
 * size and space limit with defaults of 64 and 0. Accessors read and write the fields directly,
 * with no checks or copying.
 */
package com.norrolix.agent.deploy.model.ini;

import com.norrolix.agent.deploy.model.BaseModel;

import java.util.List;

public class DmCssmIni extends BaseModel {
    /**
     * Sentinel value for the log path; cssmLogPath itself starts null, not this value, so it holds
     * the sentinel only once a caller stores it.
     */
    public static final String LOG_PATH_DEFAULT = "<-DEFAULT->";
    private String cssmOguid;

    /**
     * Null until set; the setter keeps the caller's list rather than a copy.
     */
    private List<String> cssmCssIps;

    private String cssmLogPath;
    private int cssmLogFileSize = 64;
    private int cssmLogSpaceLimt = 0;

    public String getCssmOguid() {
        return cssmOguid;
    }

    public void setCssmOguid(String cssmOguid) {
        this.cssmOguid = cssmOguid;
    }

    public List<String> getCssmCssIps() {
        return cssmCssIps;
    }

    public void setCssmCssIps(List<String> cssmCssIps) {
        this.cssmCssIps = cssmCssIps;
    }

    public String getCssmLogPath() {
        return cssmLogPath;
    }

    public void setCssmLogPath(String cssmLogPath) {
        this.cssmLogPath = cssmLogPath;
    }

    public int getCssmLogFileSize() {
        return cssmLogFileSize;
    }

    public void setCssmLogFileSize(int cssmLogFileSize) {
        this.cssmLogFileSize = cssmLogFileSize;
    }

    public int getCssmLogSpaceLimt() {
        return cssmLogSpaceLimt;
    }

    public void setCssmLogSpaceLimt(int cssmLogSpaceLimt) {
        this.cssmLogSpaceLimt = cssmLogSpaceLimt;
    }
}
